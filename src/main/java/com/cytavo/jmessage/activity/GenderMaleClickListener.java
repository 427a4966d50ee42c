/*
 * Applies the male choice from a GenderDialog to NameAndGenderActivity. It closes the dialog,
 * stores gender code 1, shows the matching "男" label and asks the activity to refresh its name
 * label.
 */
package com.cytavo.jmessage.activity;

import android.view.View;

import com.cytavo.jmessage.widget.GenderDialog;

class GenderMaleClickListener implements View.OnClickListener
{
	final NameAndGenderActivity activity;
	private final GenderDialog dialog;

	GenderMaleClickListener(NameAndGenderActivity activity, GenderDialog dialog)
	  {
	    this.activity = activity;
	    this.dialog = dialog;
	  }

	  public void onClick(View v)
	  {
	    this.dialog.dismiss();
	    this.activity.gender = 1;
	    this.activity.genderText.setText("男");
	    this.activity.refreshNameLabel();
	  }
}
