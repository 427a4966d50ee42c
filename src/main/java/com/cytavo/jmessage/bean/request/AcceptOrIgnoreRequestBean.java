/*
 * Plain request bean with an int accept flag and a fromId; no logic.
 */
package com.cytavo.jmessage.bean.request;

public class AcceptOrIgnoreRequestBean extends BaseRequestBean {
    public int accept;
    public int fromId;
}
