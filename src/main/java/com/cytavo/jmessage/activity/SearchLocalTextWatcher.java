/*
 * Starts an address search as the user types in SearchLocalActivity.
 */
package com.cytavo.jmessage.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class SearchLocalTextWatcher implements TextWatcher {

	SearchLocalTextWatcher(SearchLocalActivity searchLocalActivity) {
		activity = searchLocalActivity;
	}

	final SearchLocalActivity activity;

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Each change stores the trimmed text as keyword. Only non-empty text clears positions and
		// calls searchAddress with 1 and the keyword. Cleared or blank text keeps the old
		// positions.
		activity.keyword = s.toString().trim();
		if (!TextUtils.isEmpty(activity.keyword)) {
			activity.positions.clear();
			activity.searchAddress(1, activity.keyword);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
