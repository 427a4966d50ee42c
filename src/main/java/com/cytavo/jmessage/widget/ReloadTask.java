/*
 * Runnable that calls updateHeaderState(false) on a PullToRefreshChanceTreeView2 when posted.
 */
package com.cytavo.jmessage.widget;

class ReloadTask implements Runnable {
	final PullToRefreshChanceTreeView2 view;
	
	ReloadTask(PullToRefreshChanceTreeView2 view){
		this.view = view;
	}

	@Override
	public void run() {
		view.updateHeaderState(false);
	}
}
