/*
 * Serializable response with one int ret, the same shape as PubDescrebBean.
 */
package com.cytavo.jmessage.bean.response;

import java.io.Serializable;

public class PubResponseBean extends BaseResponseBean implements Serializable {
    public int ret;
}
