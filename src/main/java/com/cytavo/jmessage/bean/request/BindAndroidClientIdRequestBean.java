package com.cytavo.jmessage.bean.request;

/**
 * 绑定安卓clientId请求bean
 * 
 */
public class BindAndroidClientIdRequestBean extends BaseRequestBean {


    /**
     * 登录凭证，由登录获得
     */
    public String token;
}
