/*
 * Pull-to-refresh callback for the job list, doing the same as the talent one with the job views.
 */
package com.cytavo.jmessage.activity;

import android.view.View;

import com.cytavo.jmessage.widget.PullToRefreshChanceTreeView2;

class PopListRefreshListener2 implements PullToRefreshChanceTreeView2.OnRefreshListener {
	PopListRefreshListener2(PopListActivity popListActivity) {
		activity = popListActivity;
	}

	final PopListActivity activity;

	@Override
	public void onRefresh(boolean headerRefresh) {
		// Hides the job empty placeholder and shows the list again before calling the same reload
		// as the talent list.
		if (activity.jobEmptyLayout.getVisibility() == View.VISIBLE) {
			activity.jobEmptyLayout.setVisibility(View.GONE);
			activity.jobListView.setVisibility(View.VISIBLE);
		}
		activity.reload();
	}
}
