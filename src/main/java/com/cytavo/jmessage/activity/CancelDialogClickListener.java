/*
 * Dismisses the delete-confirmation dialog it was built with, as the cancel-button handler of the
 * dialog built in DeleteLongClickListener2, and changes nothing else.
 */
package com.cytavo.jmessage.activity;

import android.view.View;

import com.cytavo.jmessage.widget.AlertMessageDialog;

class CancelDialogClickListener implements View.OnClickListener {
	private final AlertMessageDialog dialog;
	final DeleteLongClickListener2 owner;

	CancelDialogClickListener(DeleteLongClickListener2 owner,
			AlertMessageDialog alertDialog) {
		this.owner = owner;
		dialog = alertDialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
	}
}
