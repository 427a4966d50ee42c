/*
 * Closes the owning WheelPickerDialog; show() attaches it to the cancel button.
 */
package com.cytavo.jmessage.widget;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

	final WheelPickerDialog pickerDialog;

	DismissClickListener(WheelPickerDialog pickerDialog) {
		this.pickerDialog = pickerDialog;
	}

	@Override
	public void onClick(View v) {
		pickerDialog.dismiss();
	}

}
