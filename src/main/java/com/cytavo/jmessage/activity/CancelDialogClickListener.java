package com.cytavo.jmessage.activity;

import android.view.View;

import com.cytavo.jmessage.widget.AlertMessageDialog;

class CancelDialogClickListener implements View.OnClickListener {
	private final AlertMessageDialog dialog;
	final DeleteLongClickListener2 owner;

	CancelDialogClickListener(DeleteLongClickListener2 owner,
			AlertMessageDialog paramAlertMessageDialog) {
		this.owner = owner;
		dialog = paramAlertMessageDialog;
	}

	/**
	 * Only closes the dialog; the row stays in the layout.
	 */
	public void onClick(View paramView) {
		dialog.dismiss();
	}
}
