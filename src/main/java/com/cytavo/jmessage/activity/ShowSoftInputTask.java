package com.cytavo.jmessage.activity;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Timer task that asks the input method service to show the soft keyboard for JobSynActivity's
 * company input. It runs on the timer's thread, not the UI thread.
 */
class ShowSoftInputTask extends TimerTask
{
	final JobSynActivity activity;

	ShowSoftInputTask(JobSynActivity activity)
	  {
	    this.activity = activity;
	  }

	  public void run()
	  {
	    ((InputMethodManager)this.activity.companyInput.getContext().getSystemService("input_method")).showSoftInput(this.activity.companyInput, 0);
	  }
}
