package com.cytavo.jmessage.bean;

import com.cytavo.jmessage.bean.response.Industries;

/**
 * An id and name pair from the local tables, the shape Industries already has.
 */
public class Degree extends Industries {

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
