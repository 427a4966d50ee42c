/*
 * Opens the profile page of the talent row tapped in PopListActivity, passing its userId.
 */
package com.cytavo.jmessage.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PopListItemClickListener implements AdapterView.OnItemClickListener {

	PopListItemClickListener(PopListActivity popListActivity) {
		activity = popListActivity;
	}

	final PopListActivity activity;

	@Override
	public void onItemClick(AdapterView<?> parent, final View v, int position, final long id) {
		Intent intent = new Intent(activity.context, OtherPersonPageActivity.class);
		// Positions are shifted by one: position 3 reads talentList[2], and position 0 is clamped
		// to index 0 rather than -1.
		intent.putExtra("userId", activity.talentList.get(position > 0 ? position - 1 : 0).getUserId());
		activity.startActivity(intent);
	}
}
