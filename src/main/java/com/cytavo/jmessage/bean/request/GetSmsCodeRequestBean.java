package com.cytavo.jmessage.bean.request;

/**
 * Only codes 1 to 6 are defined for type; the unset default 0 is not one of them.
 */
public class GetSmsCodeRequestBean {

    /* 手机号 */
    public String mobile;

    /**
     * 1 注册（没注册过） 2 重置密码(没注册过) 3 绑定（已经有账户） 4.改变手机号 5 登录(注册过的账户) 6 登录(通信录自动登陆)
     */
    public int type;
}
