/*
 * Request bean with a single keyword string used to look up names.
 */
package com.cytavo.jmessage.bean.request;

public class GetNameListRequestBean {

    public String keyword;
}
