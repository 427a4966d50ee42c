/*
 * Response bean whose only added field is an int noUse.
 */
package com.cytavo.jmessage.bean.response;

public class SendFriendResponseBean extends BaseResponseBean {
    public int noUse;
}
