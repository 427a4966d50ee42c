/*
 * Registration request: mobile, password, verifyCode, and a separate newPassword field.
 */
package com.cytavo.jmessage.bean.request;

public class RegistRequestBean {
    public String mobile;
    public String password;
    public String verifyCode;
    public String newPassword;
}
