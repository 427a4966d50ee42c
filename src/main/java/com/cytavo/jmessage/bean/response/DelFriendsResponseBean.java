/*
 * Response bean adding one int field, noUse, to BaseResponseBean.
 */
package com.cytavo.jmessage.bean.response;

public class DelFriendsResponseBean extends BaseResponseBean {
    public int noUse;
}
