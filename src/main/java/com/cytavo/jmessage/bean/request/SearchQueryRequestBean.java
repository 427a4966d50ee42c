/*
 * Text query plus lat and lon coordinates for a location-aware search.
 */
package com.cytavo.jmessage.bean.request;

/**
 * 搜索请求bean
 */
public class SearchQueryRequestBean {


    public String query;

    public double lat;

    public double lon;
}
