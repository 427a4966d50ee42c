/*
 * Runs the PullDownView refresh callback, then sends message 65280, which PullDownHandler answers
 * by unblocking touch and scrolling to topViewHeight.
 */
package com.cytavo.jmessage.widget;

class FinishRefreshTask implements Runnable {
	final PullDownView pullDownView;

	FinishRefreshTask(PullDownView pullDownView) {
		this.pullDownView = pullDownView;
	}

	@Override
	public void run() {
		if (pullDownView.refreshListener != null) {
			pullDownView.refreshListener.onRefresh();
		}
		pullDownView.handler.obtainMessage(65280).sendToTarget();
	}
}
