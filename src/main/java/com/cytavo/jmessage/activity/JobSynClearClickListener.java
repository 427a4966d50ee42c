/*
 * Empties and refreshes JobSynActivity's job list, reloads jobs for the current corpName when one
 * is set, and closes the popup window.
 */
package com.cytavo.jmessage.activity;

import android.text.TextUtils;
import android.view.View;

class JobSynClearClickListener implements View.OnClickListener
{
	final JobSynActivity activity;

	JobSynClearClickListener(JobSynActivity activity)
	  {
	    this.activity = activity;
	  }

	  public void onClick(View v)
	  {
	    if (this.activity.jobBeans != null)
	      this.activity.jobBeans.clear();
	    this.activity.qianChenAdapter.notifyDataSetChanged();
	    // With an empty corpName the list stays empty and no loading indicator is shown.
	    if (!TextUtils.isEmpty(this.activity.corpName))
	    {
	      this.activity.showLoading();
	      this.activity.loadJobs(-1, this.activity.corpName);
	    }
	    this.activity.popWindow.dismiss();
	  }
}
