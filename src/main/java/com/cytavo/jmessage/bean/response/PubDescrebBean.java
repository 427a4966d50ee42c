/*
 * Serializable response whose own payload is a single int ret.
 */
package com.cytavo.jmessage.bean.response;

import java.io.Serializable;

public class PubDescrebBean extends BaseResponseBean implements Serializable {
    public int ret;
}
