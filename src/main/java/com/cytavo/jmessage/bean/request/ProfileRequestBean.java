package com.cytavo.jmessage.bean.request;

/**
 * 用户个人信息请求bean
 */
public class ProfileRequestBean extends BaseRequestBean {
    
    /**
     * 绑定的时候传用户ID，扫码时不传 
     */
    public int hostId;
}
