package com.cytavo.jmessage.activity;

import android.view.View;

import com.cytavo.jmessage.widget.AlertMessageDialog;

/**
 * Dialog button for PersonalPointEditActivity that only closes the dialog; the activity itself is
 * not touched.
 */
class PersonalPointClickListener implements View.OnClickListener
{
	final PersonalPointEditActivity activity;
	private final AlertMessageDialog dialog;

	PersonalPointClickListener(PersonalPointEditActivity paramPersonalPointEditActivity, AlertMessageDialog paramAlertMessageDialog)
	  {
	    this.activity = paramPersonalPointEditActivity;
	    this.dialog = paramAlertMessageDialog;
	  }

	  public void onClick(View paramView)
	  {
	    this.dialog.dismiss();
	  }
}
