/*
 * Loads the next talent page while the SearchActivity talent list is scrolled to its end.
 */
package com.cytavo.jmessage.activity;

import android.widget.AbsListView;

import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.bean.response.MapJobListBean;

class SearchScrollListener2 implements AbsListView.OnScrollListener {

	SearchScrollListener2(SearchActivity searchActivity) {
		activity = searchActivity;
	}

	final SearchActivity activity;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Same rule as for jobs, guarded by talentLoading. Fewer than 30 rows never loads more;
		// e.g. 20 rows stay on one page even with a footer.
		if (!activity.talentLoading && activity.talentListView.getFooterViewsCount() > 0
				&& totalItemCount >= 30 && (firstVisibleItem + visibleItemCount) >= totalItemCount) {
			activity.talentLoading = true;
			// talentFilter is cleared by a new search, so it is built again from newFilter before
			// paging.
			if (activity.talentFilter == null) {
				activity.talentFilter = activity.newFilter();
			}
			activity.talentFilter.pageNumber = activity.talentPage;
			// Paging takes the keyword from baseFilter, or an empty one when there is none, and
			// the request goes to TALENT_LIST as type 0.
			activity.talentFilter.keyword = activity.baseFilter != null ? activity.baseFilter.keyword : "";
			activity.loadList(0, ApiUrls.TALENT_LIST, activity.talentFilter, MapJobListBean.class);
		}
	}
}
