package com.cytavo.jmessage.bean.response;

/**
 * A place-name suggestion and the city it lies in.
 */
public class SearchItemBean {

    private String name;

    private String city;

    public String getName() {
        return name;
    }

    public String getCity() {
        return city;
    }
}
