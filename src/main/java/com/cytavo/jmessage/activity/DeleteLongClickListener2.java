/*
 * Long-press handler for a row in ChanceNextActivity that builds an AlertMessageDialog asking
 * whether to delete it. The cancel button gets a CancelDialogClickListener and the delete button
 * gets a ConfirmDeleteClickListener that carries this row, so the row is removed only on
 * confirmation.
 */
package com.cytavo.jmessage.activity;

import android.view.View;

import com.cytavo.jmessage.widget.AlertMessageDialog;

class DeleteLongClickListener2 implements View.OnLongClickListener {
	private final View view;
	final ChanceNextActivity activity;

	DeleteLongClickListener2(ChanceNextActivity chanceNextActivity, View itemView) {
		activity = chanceNextActivity;
		view = itemView;
	}

	@Override
	public boolean onLongClick(View view) {
		AlertMessageDialog dialog = new AlertMessageDialog(
				activity.context);
		dialog.setTitle("删除");
		dialog.setMessage("确认删除？");
		dialog.setRightButton("取消",
				new CancelDialogClickListener(this, dialog));
		dialog.setLeftButton("删除",
				new ConfirmDeleteClickListener(this, this.view,
						dialog));
		// Returning false leaves the long press unconsumed by this listener.
		return false;
	}
}
