/*
 * Response bean extending BaseResponseBean with one int noUse field.
 */
package com.cytavo.jmessage.bean.response;

public class EditHeadResponseBean extends BaseResponseBean {
    public int noUse;
}
