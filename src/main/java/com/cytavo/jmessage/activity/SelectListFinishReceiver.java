/*
 * Closes SelectListActivity when it gets the industry-select broadcast.
 */
package com.cytavo.jmessage.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SelectListFinishReceiver extends BroadcastReceiver {

	SelectListFinishReceiver(SelectListActivity selectListActivity) {
		super();
		activity = selectListActivity;
	}

	final SelectListActivity activity;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Other broadcast actions that reach this receiver are ignored.
		if (IndustrySelectActivity.ACTION_INDUSTRY_SELECT.equals(intent.getAction())) {
			activity.finish();
		}
	}
}
