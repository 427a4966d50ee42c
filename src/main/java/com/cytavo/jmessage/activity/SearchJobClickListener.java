/*
 * Opens the job detail screen for the job row tapped in SearchActivity, passing its jobId.
 */
package com.cytavo.jmessage.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SearchJobClickListener implements AdapterView.OnItemClickListener {

	SearchJobClickListener(SearchActivity searchActivity) {
		activity = searchActivity;
	}

	final SearchActivity activity;

	@Override
	public void onItemClick(AdapterView<?> parent, final View v, int position, final long id) {
		Intent intent = new Intent(activity.context, ChanceDetailActivity.class);
		// Positions index jobList directly, with no one-row offset as in the pop list.
		intent.putExtra("jobId", activity.jobList.get(position).jobId);
		activity.startActivity(intent);
	}
}
