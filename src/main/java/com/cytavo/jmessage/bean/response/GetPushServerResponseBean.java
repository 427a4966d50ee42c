package com.cytavo.jmessage.bean.response;

/**
 * 获取推送服务器地址
 * 
 */
public class GetPushServerResponseBean extends BaseResponseBean {

    /**
     * 推送服务器地址
     */
    public String ret;
}
