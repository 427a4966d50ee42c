package com.cytavo.jmessage.bean.response;

import java.io.Serializable;

/**
 * Serializable holder for one package-private int distance, read and written through a getter and
 * a setter.
 */
public class DetailInfoSearchBean implements Serializable {
    int distance ;

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

}
