package com.cytavo.jmessage.bean.response;

import java.io.Serializable;

/**
 * A place of a job: map POI uid, name and position.
 */
public class PoiInfoObject implements Serializable {

    public String uniqueId;

    public String name;

    public double lat;

    public double lon;

    public String getUniqueId() {
        return uniqueId;
    }

    public String getName() {
        return name;
    }
}
