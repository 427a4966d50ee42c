package com.cytavo.jmessage.bean.response;

import com.j256.ormlite.field.DatabaseField;

/**
 * Per-user flag row, keyed by userId. type 1: the user was already asked to complete the profile.
 */
public class UserData {

    @DatabaseField(id = true)
    public int userId;

    @DatabaseField
    public int type;
}
