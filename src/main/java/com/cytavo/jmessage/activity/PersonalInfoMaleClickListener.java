/*
 * Applies the male choice from a GenderDialog in PersonalInfoEditActivity. It closes the dialog,
 * sets both gender and savedIndex to 1, and passes the gender to requestGenderUpdate.
 */
package com.cytavo.jmessage.activity;

import android.view.View;

import com.cytavo.jmessage.widget.GenderDialog;

class PersonalInfoMaleClickListener implements View.OnClickListener
{
	final PersonalInfoEditActivity activity;
	private final GenderDialog dialog;

	PersonalInfoMaleClickListener(PersonalInfoEditActivity activity, GenderDialog dialog)
	  {
	    this.activity = activity;
	    this.dialog = dialog;
	  }

	  public void onClick(View v)
	  {
	    this.dialog.dismiss();
	    this.activity.gender = 1;
	    this.activity.savedIndex = 1;
	    this.activity.requestGenderUpdate(this.activity.gender);
	  }
}
