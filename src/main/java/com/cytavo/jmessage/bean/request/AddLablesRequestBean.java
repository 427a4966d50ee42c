/*
 * Request bean carrying only the label text in content, with no id.
 */
package com.cytavo.jmessage.bean.request;

public class AddLablesRequestBean {

    /**
     * 标签内容
     */
    public String content;
}
