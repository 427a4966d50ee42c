package com.cytavo.jmessage.bean.response;

/**
 * Imported post of job board 2, cached in its own table.
 */
public class JobSynZhiLianBean extends JobSynBean {
}
