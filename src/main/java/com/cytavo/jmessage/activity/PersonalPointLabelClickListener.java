/*
 * Delete action for one label in PersonalPointEditActivity, holding the label position and the
 * popup it was shown from.
 */
package com.cytavo.jmessage.activity;

import android.view.View;

import com.cytavo.jmessage.widget.AlertMessageDialog;

class PersonalPointLabelClickListener implements View.OnClickListener {

	private final int position;
	private final AlertMessageDialog popup;
	final PersonalPointEditActivity activity;

	PersonalPointLabelClickListener(PersonalPointEditActivity personalPointEditActivity, int position,
			AlertMessageDialog popup) {
		activity = personalPointEditActivity;
		this.position = position;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		// 删除标签
		activity.selectedLabel = activity.labels.get(position);
		// position indexes activity.labels as it is at click time. The label is kept in
		// selectedLabel and deleted by its id, then the popup closes and the labels are redrawn.
		int id = activity.selectedLabel.getId();
		activity.deleteLabel(id);
		popup.dismiss();
		activity.refreshLabels();
	}

}
