/*
 * Response whose ret is an ArrayList of company name strings.
 */
package com.cytavo.jmessage.bean.response;

import java.util.ArrayList;

public class SuggestCorpResponseBean extends BaseResponseBean {
    public ArrayList<String> ret;
}
