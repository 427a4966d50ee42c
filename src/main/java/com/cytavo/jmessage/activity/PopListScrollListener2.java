/*
 * Loads the next job page as the job list is scrolled to its end in PopListActivity.
 */
package com.cytavo.jmessage.activity;

import android.widget.AbsListView;

import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.bean.response.MapJobListBean;

class PopListScrollListener2 implements AbsListView.OnScrollListener {
	PopListScrollListener2(PopListActivity popListActivity) {
		activity = popListActivity;
	}

	final PopListActivity activity;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Same rule as for talents, guarded by jobRefreshing: the flag is set first so one scroll
		// yields a single request.
		if (!activity.jobRefreshing && activity.jobListView.getFooterViewsCount() > 0 && (firstVisibleItem + visibleItemCount) >= totalItemCount) {
			activity.jobRefreshing = true;
			// The page to fetch comes from jobPage, and the request goes to JOB_LIST as type 1.
			activity.jobRequest.pageNumber = activity.jobPage;
			activity.request(1, ApiUrls.JOB_LIST, activity.jobRequest, MapJobListBean.class);
		}
	}
}
