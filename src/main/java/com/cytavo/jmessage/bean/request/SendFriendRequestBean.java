/*
 * Request bean naming only the target user id, toId.
 */
package com.cytavo.jmessage.bean.request;

public class SendFriendRequestBean {
    public int toId;
}
