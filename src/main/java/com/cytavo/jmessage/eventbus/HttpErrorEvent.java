/*
 * Plain holder for HTTP error details: URL, message, numbers, class, tip flag.
 */
package com.cytavo.jmessage.eventbus;

public class HttpErrorEvent {
	
	public String url;
	
	public String msg;
	
	public int errorNo;
	
	public Class<?> currentClass;

	public boolean isShowTip;
	
	public int code;
}
