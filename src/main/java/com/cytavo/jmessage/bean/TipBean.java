/*
 * Three ORMLite columns: an id, a createDate string and the tip text.
 */
package com.cytavo.jmessage.bean;

import com.j256.ormlite.field.DatabaseField;

public class TipBean {

    @DatabaseField
    public int id;

    @DatabaseField
    public String createDate;

    @DatabaseField
    public String tip;
}
