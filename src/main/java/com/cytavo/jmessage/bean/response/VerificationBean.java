/*
 * A reply adding one int, verification, to BaseResponseBean's fields.
 */
package com.cytavo.jmessage.bean.response;

public class VerificationBean extends BaseResponseBean {

    public int verification;

    public int getVerification() {
        return verification;
    }
}
