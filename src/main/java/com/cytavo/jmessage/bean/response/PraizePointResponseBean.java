/*
 * Response bean contributing only an int noUse field beyond BaseResponseBean.
 */
package com.cytavo.jmessage.bean.response;

public class PraizePointResponseBean extends BaseResponseBean {
    public int noUse;
}
