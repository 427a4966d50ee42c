/*
 * Confirm-button handler for the delete dialog built in DeleteLongClickListener2: it takes the
 * item row out of the activity's chanceLayout, closes the dialog, then asks the activity to
 * refresh its empty view.
 */
package com.cytavo.jmessage.activity;

import android.view.View;

import com.cytavo.jmessage.widget.AlertMessageDialog;

class ConfirmDeleteClickListener implements View.OnClickListener {
	private final View view;
	private final AlertMessageDialog dialog;
	final DeleteLongClickListener2 owner;

	ConfirmDeleteClickListener(DeleteLongClickListener2 owner, View itemView,
			AlertMessageDialog alertDialog) {
		this.owner = owner;
		view = itemView;
		dialog = alertDialog;
	}

	/**
	 * The parameter is the tapped dialog button; the row to remove is the field, reached through
	 * this.view.
	 */
	@Override
	public void onClick(View view) {
		this.owner.activity.chanceLayout.removeView(this.view);
		this.dialog.dismiss();
		// Runs after the removal so the empty-view check sees the layout without this row.
		this.owner.activity.updateEmptyView();
	}
}
