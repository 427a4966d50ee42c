/*
 * Serializable request bean holding just the descriptionId of the entry to delete.
 */
package com.cytavo.jmessage.bean.request;

import java.io.Serializable;

public class DelDescribleRequestBean implements Serializable {
    public int descriptionId;
}
