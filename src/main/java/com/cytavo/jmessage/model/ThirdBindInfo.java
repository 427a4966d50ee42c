package com.cytavo.jmessage.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * One account bound to the user: platform name (RENREN, TECENT_QQ, SINA_WEIBO, CYTAVO), the
 * platform's user id and token.
 */
public class ThirdBindInfo {

    @DatabaseField
    private String userId;

    @DatabaseField
    private String bindPlatformName;

    @DatabaseField
    private String bindPlatformToken;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBindPlatformName() {
        return bindPlatformName;
    }

    public void setBindPlatformName(String bindPlatformName) {
        this.bindPlatformName = bindPlatformName;
    }

    public String getBindPlatformToken() {
        return bindPlatformToken;
    }

    public void setBindPlatformToken(String bindPlatformToken) {
        this.bindPlatformToken = bindPlatformToken;
    }
}
