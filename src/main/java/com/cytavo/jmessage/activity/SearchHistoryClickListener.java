/*
 * Repeats a past search when a history row in SearchActivity is tapped. The chosen entry moves to
 * the top of the history, and its keyword goes into a fresh base filter with page counters at 0.
 * The list of the current type loads, the selections are reset, and the keyword is put back in the
 * search box. The history is then hidden and the keyboard closed.
 */
package com.cytavo.jmessage.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.bean.SearchHistory;
import com.cytavo.jmessage.bean.response.MapJobListBean;

import java.util.Arrays;

class SearchHistoryClickListener implements AdapterView.OnItemClickListener {

	SearchHistoryClickListener(SearchActivity searchActivity) {
		activity = searchActivity;
	}

	final SearchActivity activity;

	@Override
	public void onItemClick(AdapterView<?> parent, final View v, final int position, long id) {
		// Position 0 is skipped and the rest map to historyList[position - 1], so row 1 picks the
		// first entry.
		if (position != 0) {
			SearchHistory history = activity.historyList.get(position - 1);
			// The entry is removed here and put back at index 0 below, so repeating a search moves
			// it to the top without a duplicate.
			activity.historyList.remove(position - 1);

			// 添加默认参数
			activity.baseFilter = activity.newFilter();
			activity.baseFilter.keyword = history.getHistory();
			// Both tab filters are dropped so later paging builds them again around the new
			// keyword.
			activity.talentFilter = activity.jobFilter = null;
			activity.baseFilter.pageNumber = activity.jobPage = activity.talentPage = 0;

			switch (activity.currentType) {
			case 0:
				activity.loadList(activity.currentType, ApiUrls.TALENT_LIST, activity.baseFilter, MapJobListBean.class);
				break;
			case 1:
				activity.loadList(activity.currentType, ApiUrls.JOB_LIST, activity.baseFilter, MapJobListBean.class);
				break;
			}

			Arrays.fill(activity.jobSelections, -1);
			Arrays.fill(activity.talentSelections, -1);
			activity.switchType(activity.currentType);

			activity.historyList.add(0, history);
			activity.historyAdapter.notifyDataSetChanged();
			activity.historyListView.setVisibility(View.GONE);
			// Setting the box text from baseFilter shows the keyword that was searched.
			activity.searchEdit.setText(activity.baseFilter.keyword);
			// 隐藏软键盘
			activity. inputMethodManager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
		}
	}
}
