/*
 * Serializable profile fields sent to finish registration: avatar, its mask, name and gender.
 */
package com.cytavo.jmessage.bean.request;

import java.io.Serializable;

public class CompleteRegisterRequestBean implements Serializable {
    public String avatarMask;
    public String avatar;
    public String name;
    public int gender;
}
