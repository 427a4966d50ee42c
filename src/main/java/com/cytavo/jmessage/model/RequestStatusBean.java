/*
 * Request options plus a status code, a url and a target class; a new instance starts as
 * STATUS_REQUEST_NONE (-1) until a caller sets one of the other three codes.
 */
package com.cytavo.jmessage.model;

import com.cytavo.jmessage.utils.http.RequestOptions;

public class RequestStatusBean extends RequestOptions {

	public static final int STATUS_REQUEST_START = 0;
	public static final int STATUS_REQUEST_END_SUCCESS = 1;
	public static final int STATUS_REQUEST_END_FAIL = 2;
	public static final int STATUS_REQUEST_NONE = -1;

	public int Status;
	public String url;
	public Class<?> className;

	public RequestStatusBean() {
		Status = STATUS_REQUEST_NONE;
	}
}
