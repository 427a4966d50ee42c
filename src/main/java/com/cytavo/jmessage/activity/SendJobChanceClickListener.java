package com.cytavo.jmessage.activity;

import android.content.Intent;
import android.view.View;

import com.cytavo.jmessage.widget.AlertMessageDialog;

/**
 * Dialog action that opens SendEditeJobChanceActivity from the activity's context field and then
 * closes the dialog; JobSynActivity stays open.
 */
class SendJobChanceClickListener implements View.OnClickListener
{
	final JobSynActivity activity;
	private final AlertMessageDialog dialog;

	SendJobChanceClickListener(JobSynActivity paramJobSynActivity, AlertMessageDialog paramAlertMessageDialog)
	  {
	    this.activity = paramJobSynActivity;
	    this.dialog = paramAlertMessageDialog;
	  }

	  public void onClick(View paramView)
	  {
	    Intent localIntent = new Intent(this.activity.context, SendEditeJobChanceActivity.class);
	    this.activity.startActivity(localIntent);
	    this.dialog.dismiss();
	  }
}
