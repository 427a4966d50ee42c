/*
 * Applies the female choice from a GenderDialog to NameAndGenderActivity. It closes the dialog,
 * stores gender code 2, shows the matching "女" label and asks the activity to refresh its name
 * label.
 */
package com.cytavo.jmessage.activity;

import android.view.View;

import com.cytavo.jmessage.widget.GenderDialog;

class GenderFemaleClickListener implements View.OnClickListener
{
	final NameAndGenderActivity activity;
	private final GenderDialog dialog;

	GenderFemaleClickListener(NameAndGenderActivity activity, GenderDialog dialog)
	  {
	    this.activity = activity;
	    this.dialog = dialog;
	  }

	  public void onClick(View v)
	  {
	    this.dialog.dismiss();
	    this.activity.gender = 2;
	    this.activity.genderText.setText("女");
	    this.activity.refreshNameLabel();
	  }
}
