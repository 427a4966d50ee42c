/*
 * Coordinates only; the longitude field here is named lng, not lon.
 */
package com.cytavo.jmessage.bean.request;

/**
 * 按位置搜索请求bean
 */
public class SearchRequestBean {


    public double lat;

    public double lng;
}
