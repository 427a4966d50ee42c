/*
 * Request bean carrying only the new display name string for the profile.
 */
package com.cytavo.jmessage.bean.request;

public class ProfileModifyNameRequestBean {

    /**
     * 名字
     */
    public String name;
}
