/*
 * Map viewport request: centre coordinates, zoom, distance and distanceStep, plus a pointType
 * selector.
 */
package com.cytavo.jmessage.bean.request;

public class MapRequest {
    public double latitude;
    public double longitude;
    public int zoomLevel;
    public int distance;
    public int distanceStep;
    /**
     * 两种类型，0， companyPoint；1，userView
     */
    public int pointType;
}
