package com.cytavo.jmessage.bean.response;

/**
 * Imported post of job board 1, cached in its own table.
 */
public class JobSynQianChenBean extends JobSynBean {
}
