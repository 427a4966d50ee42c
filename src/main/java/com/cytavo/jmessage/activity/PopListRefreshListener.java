/*
 * Pull-to-refresh callback for the talent list; it ignores whether the header or the footer
 * triggered it.
 */
package com.cytavo.jmessage.activity;

import android.view.View;

import com.cytavo.jmessage.widget.PullToRefreshChanceTreeView2;

class PopListRefreshListener implements PullToRefreshChanceTreeView2.OnRefreshListener {

	PopListRefreshListener(PopListActivity popListActivity) {
		activity = popListActivity;
	}

	final PopListActivity activity;

	@Override
	public void onRefresh(boolean headerRefresh) {
		// If the empty placeholder is showing, it is swapped for the list before reloading, so
		// fresh results are visible.
		if (activity.talentEmptyLayout.getVisibility() == View.VISIBLE) {
			activity.talentEmptyLayout.setVisibility(View.GONE);
			activity.talentListView.setVisibility(View.VISIBLE);
		}
		activity.reload();
	}
}
