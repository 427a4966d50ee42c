/*
 * Verification request carrying a company name and an email address.
 */
package com.cytavo.jmessage.bean.request;

public class VertificationRequestBean {
    public String corpName;
    public String email;

}
