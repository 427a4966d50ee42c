/*
 * Response bean adding just an int noUse to BaseResponseBean.
 */
package com.cytavo.jmessage.bean.response;

public class EditIdentityResponseBean extends BaseResponseBean {
    public int noUse;
}
