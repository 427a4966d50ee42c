/*
 * Loads the next job page while the SearchActivity job list is scrolled to its end.
 */
package com.cytavo.jmessage.activity;

import android.widget.AbsListView;

import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.bean.response.MapJobListBean;

class SearchScrollListener implements AbsListView.OnScrollListener {

	SearchScrollListener(SearchActivity searchActivity) {
		activity = searchActivity;
	}

	final SearchActivity activity;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Needs no job load in flight, a footer, at least 30 rows and the last row in view. With
		// 30 rows, first 22 and 8 visible, 22 + 8 = 30 >= 30 loads the next page.
		if (!activity.jobLoading && activity.jobListView.getFooterViewsCount() > 0 && totalItemCount >= 30
				&& (firstVisibleItem + visibleItemCount) >= totalItemCount) {
			activity.jobLoading = true;
			// jobFilter is null after a new search or history pick, so it is built again here.
			if (activity.jobFilter == null) {
				activity.jobFilter = activity.newFilter();
			}
			activity.jobFilter.pageNumber = activity.jobPage;
			// The keyword is taken from baseFilter so paging keeps the current search term; with
			// no base filter an empty keyword is sent.
			activity.jobFilter.keyword = activity.baseFilter != null ? activity.baseFilter.keyword : "";
			activity.loadList(1, ApiUrls.JOB_LIST, activity.jobFilter, MapJobListBean.class);
		}
	}
}
