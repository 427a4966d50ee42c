/*
 * Click handler that removes one address row from the addressContainer of
 * SendEditeJobChanceActivity.
 */
package com.cytavo.jmessage.activity;

import android.view.View;

class SendJobChanceRemoveClickListener implements View.OnClickListener {

	private final View view;
	final SendEditeJobChanceActivity activity;

	SendJobChanceRemoveClickListener(SendEditeJobChanceActivity sendEditeJobChanceActivity, View v) {
		activity = sendEditeJobChanceActivity;
		// The removed row is the view given here, not the clicked view that onClick receives.
		view = v;
	}

	@Override
	public void onClick(View v) {
		// 删除
		activity.addressContainer.removeView(view);
	}

}
