/*
 * Any message delivered to this handler sets ToastUtil.canShow back to true.
 */
package com.cytavo.jmessage.utils;

import android.os.Handler;
import android.os.Message;

class FlagHandler extends Handler{
	@Override	
	public void handleMessage(Message msg) {
		ToastUtil.canShow = true;
		super.handleMessage(msg);
	}
}
