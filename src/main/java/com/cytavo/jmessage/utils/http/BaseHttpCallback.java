/*
 * Gives every AjaxCallBack event an empty body, so subclasses override only the events they
 * handle.
 */
package com.cytavo.jmessage.utils.http;

import net.tsz.afinal.http.AjaxCallBack;

public class BaseHttpCallback<T> extends AjaxCallBack<T> {
	@Override
	public void onLoading(long count, long current) {
	}

	@Override
	public void onSuccess(T t) {
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
