package com.cytavo.jmessage.bean.response;

/**
 * Imported post of this platform's own posts, cached in its own table.
 */
public class JobSynCytavoBean extends JobSynBean {
}
