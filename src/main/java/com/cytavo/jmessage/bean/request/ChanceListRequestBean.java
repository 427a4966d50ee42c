/*
 * Request fields for a list page: a long timestamp, an int pageSize and a jobUserId.
 */
package com.cytavo.jmessage.bean.request;

public class ChanceListRequestBean {

    public long timestamp;
    public int pageSize;
    public int jobUserId;
}
