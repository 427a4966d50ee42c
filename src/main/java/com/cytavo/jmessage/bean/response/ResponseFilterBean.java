package com.cytavo.jmessage.bean.response;

/**
 * Fallback parse of a reply whose ret does not fit the caller's class: only the envelope is read.
 */
public class ResponseFilterBean extends BaseResponseBean {
}
