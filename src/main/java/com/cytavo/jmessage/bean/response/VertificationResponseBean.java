/*
 * Verification result: an int send status plus a verifyUrl string.
 */
package com.cytavo.jmessage.bean.response;

public class VertificationResponseBean extends BaseResponseBean {
    /**
     * 0:未发送或发送失败,1:已发送
     */
    public int status;

    public String verifyUrl;
}
