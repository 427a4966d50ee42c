/*
 * Request for a page of entries: pageSize plus a seq position, with no corpName.
 */
package com.cytavo.jmessage.bean.request;

public class JobSynListCytaVoRequestBean {
    public int pageSize;

    public int seq;

}
