/*
 * Opens the profile page of the talent row tapped in SearchActivity, passing its userId.
 */
package com.cytavo.jmessage.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SearchUserClickListener implements AdapterView.OnItemClickListener {

	SearchUserClickListener(SearchActivity searchActivity) {
		activity = searchActivity;
	}

	final SearchActivity activity;

	@Override
	public void onItemClick(AdapterView<?> parent, final View v, int position, final long id) {
		Intent intent = new Intent(activity.context, OtherPersonPageActivity.class);
		// Positions index talentList directly, unlike the pop list, which shifts them by one.
		intent.putExtra("userId", activity.talentList.get(position).getUserId());
		activity.startActivity(intent);
	}
}
