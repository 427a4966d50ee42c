package com.cytavo.jmessage.bean.response;

import java.io.Serializable;

/**
 * A geocoded address: map POI uid, name and position.
 */
public class SearchAddressBean implements Serializable {

    private String uid;

    private String name;

    private PointBean location;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public PointBean getLocation() {
        return location;
    }
}
