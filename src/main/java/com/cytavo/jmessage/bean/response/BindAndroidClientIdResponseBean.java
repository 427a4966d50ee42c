package com.cytavo.jmessage.bean.response;

/**
 * 绑定客户端ID的返回bean
 */
public class BindAndroidClientIdResponseBean extends BaseResponseBean {
}
