/*
 * Company entry pairing a numeric corpId with its corpName.
 */
package com.cytavo.jmessage.bean.response;

public class SimpleCorpBase {

    public int corpId;

    public String corpName;
}
