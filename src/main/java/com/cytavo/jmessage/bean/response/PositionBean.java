/*
 * Groups a place's uid, name, address and PointBean. addr has no setter here, and point stays null
 * until set, so getPoint().getLat() throws a NullPointerException on an unset bean.
 */
package com.cytavo.jmessage.bean.response;

import java.io.Serializable;

/**
 * A place near a point: map POI uid, name, address and position.
 */
public class PositionBean implements Serializable {

    private String uid;

    private String name;

    private String addr;

    private PointBean point;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddr() {
        return addr;
    }

    public PointBean getPoint() {
        return point;
    }

    public void setPoint(PointBean point) {
        this.point = point;
    }
}
