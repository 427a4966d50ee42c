/*
 * Serializable request bean holding a single description string to publish.
 */
package com.cytavo.jmessage.bean.request;

import java.io.Serializable;

public class PubDescribleRequestBean implements Serializable {
    public String description;
}
