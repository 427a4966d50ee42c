/*
 * Click handler that runs the map screen's onBackPressed, the same path the system back key takes.
 */
package com.cytavo.jmessage.activity;

import android.view.View;

class SimpleMapBackClickListener implements View.OnClickListener {

	SimpleMapBackClickListener(SimpleMapActivity simpleMapActivity) {
		activity = simpleMapActivity;
	}

	final SimpleMapActivity activity;

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
