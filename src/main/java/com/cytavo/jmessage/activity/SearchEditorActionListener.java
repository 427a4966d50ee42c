/*
 * Runs a keyword search from the search key of the soft keyboard in SearchActivity. A non-blank
 * entry is trimmed, saved to history and set as the keyword of a fresh base filter. Per-tab
 * filters are dropped and the page counters go back to 0 before the list of the current type
 * loads. The selections are then reset, the type re-applied, the history hidden and the keyboard
 * closed.
 */
package com.cytavo.jmessage.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.bean.SearchHistory;
import com.cytavo.jmessage.bean.response.MapJobListBean;
import com.cytavo.jmessage.utils.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

	SearchEditorActionListener(SearchActivity searchActivity) {
		activity = searchActivity;
	}

	final SearchActivity activity;

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean flag = false;
		// Any other editor action returns false, leaving it to the default handling.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			// Blank text starts no search, yet the search action still returns true and so counts
			// as handled.
			if (!AppUtils.isBlank(activity.searchEdit.getText().toString())) {
				if (activity.historyList == null) {
					activity.historyList = new ArrayList<SearchHistory>();
				}
				// The history is saved with the trimmed keyword, so " java " and "java" are stored
				// alike.
				activity.keyword = activity.searchEdit.getText().toString().trim();
				activity.saveHistory(activity.keyword);
				activity.historyAdapter.notifyDataSetChanged();

				activity.baseFilter = activity.newFilter();
				activity.baseFilter.keyword = activity.keyword;
				// Nulling both tab filters makes the scroll listeners build new filters from
				// newFilter on the next page load.
				activity.talentFilter = activity.jobFilter = null;
				// The chained assignment sets baseFilter.pageNumber, jobPage and talentPage all to
				// 0, so the new search starts from page 0.
				activity.baseFilter.pageNumber = activity.jobPage = activity.talentPage = 0;

				// Only type 0 (talent) and type 1 (job) load a list; any other value loads nothing
				// but still resets the state below.
				switch (activity.currentType) {
				case 0:
					activity.loadList(activity.currentType, ApiUrls.TALENT_LIST, activity.baseFilter, MapJobListBean.class);
					break;
				case 1:
					activity.loadList(activity.currentType, ApiUrls.JOB_LIST, activity.baseFilter, MapJobListBean.class);
					break;
				}

				// -1 fills both selection arrays, and switchType is then called with the unchanged
				// current type.
				Arrays.fill(activity.jobSelections, -1);
				Arrays.fill(activity.talentSelections, -1);
				activity.switchType(activity.currentType);
				activity.historyListView.setVisibility(View.GONE);
				// 隐藏软键盘
				activity. inputMethodManager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
			}
			flag = true;
		}
		return flag;
	}
}
