package com.cytavo.jmessage.bean.request;

/**
 * 使用第三方账号登陆bean
 * 
 */
public class LoginWith3rdPlatformRequestBean {
    /* 第三方授权后返回的access_token */
    public String accessToken;// 第三方授权后返回的access_token
    /**
     * Codes 1 to 5 only; the unset default 0 matches no platform.
     */
    public int type;// 类型，百度传1，人人传2，腾讯传3，新浪微博传4, 微信传5
    public String avatar;// 头像路径（非必须）
    public String avatarMask;// 头像剪裁参数（非必须）
    public String name;// 用户昵称（非必须）
    public int gender;// 0女，1男 （非必须）
}
