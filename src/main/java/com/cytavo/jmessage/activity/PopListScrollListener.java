/*
 * Loads the next talent page as the talent list is scrolled to its end in PopListActivity.
 */
package com.cytavo.jmessage.activity;

import android.widget.AbsListView;

import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.bean.response.MapJobListBean;

class PopListScrollListener implements AbsListView.OnScrollListener {

	PopListScrollListener(PopListActivity popListActivity) {
		activity = popListActivity;
	}

	final PopListActivity activity;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Fires only with no talent request in flight, a footer present and the last row visible;
		// e.g. 12 + 8 >= 20. talentRefreshing is set before the request so later onScroll calls in
		// the same fling send no duplicate page.
		if (!activity.talentRefreshing && activity.talentListView.getFooterViewsCount() > 0 && (firstVisibleItem + visibleItemCount) >= totalItemCount) {
			activity.talentRefreshing = true;
			// The page to fetch comes from activity.talentPage; the request goes to TALENT_LIST as
			// type 0.
			activity.talentRequest.pageNumber = activity.talentPage;
			activity.request(0, ApiUrls.TALENT_LIST, activity.talentRequest, MapJobListBean.class);
		}
	}
}
