/*
 * Password change request: mobile number, verification code and the new password.
 */
package com.cytavo.jmessage.bean.request;

public class ModifyPwdByMoblidRequestBean {
    /* 需要修改的手机号码 */
    public String mobile;
    /* 验证码 */
    public String verifyCode;
    /* 新密码 */
    public String newPassword;
}
