/*
 * Request bean carrying a single int gender code for a profile update.
 */
package com.cytavo.jmessage.bean.request;

public class ProfileModifyGenderRequestBean {

    /**
     * 0代表女，1代表男
     */
    public int gender;
}
