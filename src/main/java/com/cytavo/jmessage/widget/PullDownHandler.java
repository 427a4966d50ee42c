/*
 * Handles message 65280, sent by FinishRefreshTask after a refresh, by clearing the view's touch
 * block and scrolling to topViewHeight.
 */
package com.cytavo.jmessage.widget;

import android.os.Handler;
import android.os.Message;

class PullDownHandler extends Handler {
	final PullDownView pullDownView;

	PullDownHandler(PullDownView pullDownView) {
		this.pullDownView = pullDownView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 65280: //刷新完毕
			pullDownView.touchBlocked = false;
			pullDownView.scrollTo(0, pullDownView.topViewHeight);
			break;
		default:
			break;
		}
		// Other message codes are passed on to the base Handler unchanged.
		super.handleMessage(msg);
	}

}
