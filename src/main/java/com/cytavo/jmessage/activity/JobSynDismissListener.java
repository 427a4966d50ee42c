/*
 * Click handler for JobSynActivity that only dismisses the AlertMessageDialog given to its
 * constructor.
 */
package com.cytavo.jmessage.activity;

import android.view.View;

import com.cytavo.jmessage.widget.AlertMessageDialog;

class JobSynDismissListener implements View.OnClickListener
{
	final JobSynActivity activity;
	private final AlertMessageDialog dialog;

	JobSynDismissListener(JobSynActivity activity, AlertMessageDialog dialog)
	  {
	    this.activity = activity;
	    this.dialog = dialog;
	  }

	  public void onClick(View v)
	  {
	    this.dialog.dismiss();
	  }
}
