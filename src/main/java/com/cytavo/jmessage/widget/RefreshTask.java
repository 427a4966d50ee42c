package com.cytavo.jmessage.widget;

class RefreshTask implements Runnable {
	final PullToRefreshChanceTreeView view;
	
	RefreshTask(PullToRefreshChanceTreeView view){
		this.view = view;
	}

	@Override
	public void run() {
		// Wraps updateHeaderState(true) so it can be posted as a Runnable.
		view.updateHeaderState(true);
	}
}
