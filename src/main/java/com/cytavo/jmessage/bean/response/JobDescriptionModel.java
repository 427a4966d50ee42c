/*
 * One job description, an id and its HTML text, Serializable so PubBean's list of them can be
 * serialized.
 */
package com.cytavo.jmessage.bean.response;

import java.io.Serializable;

public class JobDescriptionModel implements Serializable {

    public int id;

    public String description;

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }
}
