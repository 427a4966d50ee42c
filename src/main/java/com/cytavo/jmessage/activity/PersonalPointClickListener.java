/*
 * Click handler for PersonalPointEditActivity that only dismisses the AlertMessageDialog given to
 * its constructor. The stored activity field is not read.
 */
package com.cytavo.jmessage.activity;

import android.view.View;

import com.cytavo.jmessage.widget.AlertMessageDialog;

class PersonalPointClickListener implements View.OnClickListener
{
	final PersonalPointEditActivity activity;
	private final AlertMessageDialog dialog;

	PersonalPointClickListener(PersonalPointEditActivity activity, AlertMessageDialog dialog)
	  {
	    this.activity = activity;
	    this.dialog = dialog;
	  }

	  public void onClick(View v)
	  {
	    this.dialog.dismiss();
	  }
}
