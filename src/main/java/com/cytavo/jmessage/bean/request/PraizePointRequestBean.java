/*
 * Request bean naming one labelId, the only field sent for this action.
 */
package com.cytavo.jmessage.bean.request;

public class PraizePointRequestBean {

    /**
     * 标签id
     */
    public int labelId;
}
