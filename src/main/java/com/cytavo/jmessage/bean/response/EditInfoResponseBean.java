/*
 * Response bean contributing a single int noUse beyond BaseResponseBean.
 */
package com.cytavo.jmessage.bean.response;

public class EditInfoResponseBean extends BaseResponseBean {
    public int noUse;
}
