package com.cytavo.jmessage.activity;

import android.view.View;

import com.cytavo.jmessage.widget.AlertMessageDialog;

/**
 * Cancel button of a JobSynActivity dialog; closing it is the only effect.
 */
class JobSynDismissListener implements View.OnClickListener
{
	final JobSynActivity activity;
	private final AlertMessageDialog dialog;

	JobSynDismissListener(JobSynActivity paramJobSynActivity, AlertMessageDialog paramAlertMessageDialog)
	  {
	    this.activity = paramJobSynActivity;
	    this.dialog = paramAlertMessageDialog;
	  }

	  public void onClick(View paramView)
	  {
	    this.dialog.dismiss();
	  }
}
