package com.cytavo.jmessage.bean.request;

/**
 * 忘记密码的重置密码请求Bean 与ModifyPwdByMoblidRequestBean字段相同
 * 
 */
public class ModifyPasswordByMobileRequestBean {
    /* 需要修改的手机号码 */
    public String mobile;
    /* 验证码 */
    public String verifyCode;
    /* 新密码 */
    public String newPassword;
}
