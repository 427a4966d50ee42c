/*
 * Login request with account and password, plus profile fields such as name, mobile, avatar and
 * gender.
 */
package com.cytavo.jmessage.bean.request;

public class LoginRequestBean {
    public String account;// 用户输入的账户名
    public String password;// 用户输入的密码
    public String name;// 用户昵称，仅在第一次登录时传输
    public String mobile;// 手机号码
    public String avatar;
    public String avatarMask;
    public int gender;
}
