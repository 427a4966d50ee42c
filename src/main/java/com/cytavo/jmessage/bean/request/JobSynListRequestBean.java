/*
 * Same paging fields as JobSynListCytaVoRequestBean, plus an optional corpName filter.
 */
package com.cytavo.jmessage.bean.request;

public class JobSynListRequestBean {
    public String corpName;//可选，如果传入，则获取该公司的jobSync。否则，可以传“全部”，也可以不传
    public int pageSize;

    public int seq;
}
