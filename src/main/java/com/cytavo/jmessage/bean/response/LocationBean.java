package com.cytavo.jmessage.bean.response;

/**
 * The user's position, sent as the UPDATE_LOCATION form.
 */
public class LocationBean {

    private double lat;

    private double lon;

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
