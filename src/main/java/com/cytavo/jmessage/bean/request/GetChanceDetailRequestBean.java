/*
 * Request bean carrying the single jobId whose detail is being fetched.
 */
package com.cytavo.jmessage.bean.request;

public class GetChanceDetailRequestBean {

    /**
     * 职位ID
     */
    public int jobId;
}
