/*
 * Report request pairing a free-text description with the jobId it concerns.
 */
package com.cytavo.jmessage.bean.request;

public class ReportChanceRequestBean {
    public String description;
    public int jobId;
}
