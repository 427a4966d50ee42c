package com.cytavo.jmessage.bean.response;

/**
 * 拉黑操作返回bean
 */
public class BlackListResponseBean extends BaseResponseBean {
}
