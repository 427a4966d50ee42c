/*
 * Request bean pairing an existing labelId with its replacement content text.
 */
package com.cytavo.jmessage.bean.request;

public class EditLablesRequestBean {

    public int labelId;

    public String content;
}
