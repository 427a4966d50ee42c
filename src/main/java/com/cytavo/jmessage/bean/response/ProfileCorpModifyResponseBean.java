/*
 * Response bean whose only own field is the int codeUnuse.
 */
package com.cytavo.jmessage.bean.response;

public class ProfileCorpModifyResponseBean extends BaseResponseBean {
    public int codeUnuse;
}
