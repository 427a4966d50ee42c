package com.cytavo.jmessage.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * 结束刷新控件的刷新状态
 */

class FragmentHandler extends Handler {

	final BaseFragment fragment;

	FragmentHandler(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Either refresh view may be absent, so each one is finished only when it exists.
		if (fragment.listView != null) {
			fragment.listView.onRefreshComplete();
		}
		if (fragment.expandableRefreshView != null) {
			fragment.expandableRefreshView.onRefreshComplete();
		}
	}

}
