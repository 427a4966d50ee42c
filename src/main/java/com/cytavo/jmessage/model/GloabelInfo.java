/*
 * Adds the account columns to the profile columns inherited from ProfileResponseBean, so one
 * ORMLite table holds both in a single row. id is the table's only key and is annotated here
 * because the parent declares none.
 */
package com.cytavo.jmessage.model;

import com.cytavo.jmessage.bean.BindMapBean;
import com.cytavo.jmessage.bean.response.ProfileResponseBean;
import com.j256.ormlite.field.DatabaseField;

/**
 * The logged-in user, stored as the one row with id 0: the own profile plus the login ticket (t,
 * secretKey) and account. bindMap is not stored; the binds are ThirdBindInfo rows.
 */
public class GloabelInfo extends ProfileResponseBean {

    /**
     * An int, so a bean whose setId was never called already has id 0; this class has no getter
     * for it.
     */
    @DatabaseField(id = true)
    private int id;

    @DatabaseField
    private String account;

    @DatabaseField
    private String password;

    @DatabaseField
    private String t;

    @DatabaseField
    private String secretKey;

    @DatabaseField
    private String token;

    /**
     * type here is the account's own int and is separate from the inherited identity column.
     */
    @DatabaseField
    private int type;

    @DatabaseField
    private String label;

    /**
     * Not annotated, so a GloabelInfo loaded from the table has bindMap null until setBindMap is
     * called on it.
     */
    private BindMapBean bindMap;

    public void setId(int id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public BindMapBean getBindMap() {
        return bindMap;
    }

    public void setBindMap(BindMapBean bindMap) {
        this.bindMap = bindMap;
    }
}
