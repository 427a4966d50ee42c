/*
 * Standalone bean, not a BaseResponseBean, with corpName, email, status and verification.
 */
package com.cytavo.jmessage.bean.response;

public class GetLastVertificationResponseBean {

    public String corpName;
    public String email;
    public int status;
    public int verification;
}
