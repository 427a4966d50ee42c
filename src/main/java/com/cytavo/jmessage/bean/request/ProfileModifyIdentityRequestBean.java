/*
 * Request bean carrying a single int identity code for a profile update.
 */
package com.cytavo.jmessage.bean.request;

public class ProfileModifyIdentityRequestBean {

    /**
     * 1应届生，2求职者
     */
    public int identity;
}
