/*
 * Bean with a single private int code field and no methods.
 */
package com.cytavo.jmessage.bean.request;

public class RetRequestBean {
    private int code;

}
