/*
 * Per-request switches read by ApiClient and its callbacks. By default events are posted, tips are
 * shown and refreshMode is REFRESH_MODE_NONE.
 */
package com.cytavo.jmessage.utils.http;

public class RequestOptions {

	public final static int REFRESH_MODE_NONE = -1;
	public final static int REFRESH_MODE_PULL_DOWN = 0;
	public final static int REFRESH_MODE_PULL_UP = 1;

	public boolean needResponse = true; // 是否需要返回值

	public int refreshMode = -1; // 刷新方式

	public boolean showTip; // 访问失败时是否需要吐丝

	public RequestOptions() {
		this.showTip = true;
	}

	public RequestOptions(boolean showTip) {
		this.showTip = showTip;
	}
}
