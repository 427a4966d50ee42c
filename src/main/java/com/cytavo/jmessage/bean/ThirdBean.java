package com.cytavo.jmessage.bean;

/**
 * One bound account of BindMapBean.
 */
public class ThirdBean {

    private String uid;

    private String token;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
