/*
 * Request bean identifying one label by its int labelId and nothing else.
 */
package com.cytavo.jmessage.bean.request;

public class DelLablesRequestBean {
   public int labelId;
}
