/*
 * Request bean holding only the friendId; it does not extend BaseRequestBean.
 */
package com.cytavo.jmessage.bean.request;

public class DelFriendRequestBean {

    /**
     * 好友ID
     */
    public int friendId;
}
