/*
 * Opens SendEditeJobChanceActivity from JobSynActivity's alert dialog, building the Intent from
 * the activity's context field, and then dismisses the dialog.
 */
package com.cytavo.jmessage.activity;

import android.content.Intent;
import android.view.View;

import com.cytavo.jmessage.widget.AlertMessageDialog;

class SendJobChanceClickListener implements View.OnClickListener
{
	final JobSynActivity activity;
	private final AlertMessageDialog dialog;

	SendJobChanceClickListener(JobSynActivity activity, AlertMessageDialog dialog)
	  {
	    this.activity = activity;
	    this.dialog = dialog;
	  }

	  public void onClick(View v)
	  {
	    Intent intent = new Intent(this.activity.context, SendEditeJobChanceActivity.class);
	    this.activity.startActivity(intent);
	    this.dialog.dismiss();
	  }
}
