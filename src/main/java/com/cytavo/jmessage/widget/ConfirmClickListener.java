/*
 * Handles the confirm button of WheelPickerDialog. It reports the selected wheel indexes to the
 * dialog's listener, then always closes the dialog.
 */
package com.cytavo.jmessage.widget;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

	final WheelPickerDialog pickerDialog;

	ConfirmClickListener(WheelPickerDialog pickerDialog) {
		this.pickerDialog = pickerDialog;
	}

	@Override
	public void onClick(View v) {
		if (pickerDialog.listener != null) {
			// A hidden second wheel is reported as -1, so the listener can tell a single pick from
			// a pair.
			if (pickerDialog.secondWheel.getVisibility() == View.VISIBLE) {
				pickerDialog.listener.onSelected(pickerDialog.firstWheel.getCurrentItem(), pickerDialog.secondWheel.getCurrentItem());
			} else {
				pickerDialog.listener.onSelected(pickerDialog.firstWheel.getCurrentItem(), -1);
			}
		}
		pickerDialog.dismiss();
	}
}
