/*
 * Holds one third-party account for the login, bind and unbind calls. Callers fill it through
 * setters; only type and token have getters, and the remaining fields are set for sending and
 * never read in this class.
 */
package com.cytavo.jmessage.bean;

import java.io.Serializable;

/**
 * A third-party account as the login and unbind calls send it. type: 1 CYTAVO, 2 SINA, 3 QQ,
 * 4 RENREN.
 */
public class BindBean implements Serializable {

    private int type;

    private String token;

    private String tokenId;

    /**
     * Integer rather than int, so it can stay null when unset, while the int type defaults to 0.
     */
    private Integer gender;

    private String screen_name;

    private String avatar;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
