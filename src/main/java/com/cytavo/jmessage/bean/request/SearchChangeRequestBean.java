/*
 * Paged search request: pageNumber and pageSize, with query text and a region.
 */
package com.cytavo.jmessage.bean.request;

public class SearchChangeRequestBean {
    public int pageNumber;
    public int pageSize;
    public String query;
    public String region;
}
