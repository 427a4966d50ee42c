/*
 * Opens the job detail screen for the job row tapped in PopListActivity, passing its jobId.
 */
package com.cytavo.jmessage.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PopListJobClickListener implements AdapterView.OnItemClickListener {

	PopListJobClickListener(PopListActivity popListActivity) {
		activity = popListActivity;
	}

	final PopListActivity activity;

	@Override
	public void onItemClick(AdapterView<?> parent, final View v, int position, final long id) {
		Intent intent = new Intent(activity.context, ChanceDetailActivity.class);
		// Same one-row offset as the talent list: position 1 reads jobList[0], and position 0 also
		// maps to index 0.
		intent.putExtra("jobId", activity.jobList.get(position > 0 ? position - 1 : 0).jobId);
		activity.startActivity(intent);
	}
}
