package com.cytavo.jmessage.bean.request;

/**
 * 获取推送服务器地址
 * 
 */
public class GetPushServerRequestBean extends BaseRequestBean {

    /**
     * clientId
     */
    public String clientId;
}
