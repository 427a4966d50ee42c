/*
 * History page request: a long timestamp plus pageSize, both zero until set.
 */
package com.cytavo.jmessage.bean.request;

public class HistoryRequestBean {

    public long timestamp;
    public int pageSize;
}
