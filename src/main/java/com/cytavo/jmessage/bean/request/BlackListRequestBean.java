/*
 * Request bean naming a single blockId; extends the empty BaseRequestBean class.
 */
package com.cytavo.jmessage.bean.request;

public class BlackListRequestBean extends BaseRequestBean {
    public int blockId;
}
