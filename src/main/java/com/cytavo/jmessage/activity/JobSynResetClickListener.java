/*
 * Returns JobSynActivity from the job list to company entry. It clears and refreshes the job list,
 * restores the title, shows the company layout and next text, hides the job list and more button,
 * then closes the popup.
 */
package com.cytavo.jmessage.activity;

import android.view.View;

class JobSynResetClickListener implements View.OnClickListener
{
	final JobSynActivity activity;

	JobSynResetClickListener(JobSynActivity activity)
	  {
	    this.activity = activity;
	  }

	  public void onClick(View v)
	  {
	    if (this.activity.jobBeans != null)
	      this.activity.jobBeans.clear();
	    this.activity.qianChenAdapter.notifyDataSetChanged();
	    this.activity.titleText.setText("导入机会");
	    this.activity.companyLayout.setVisibility(View.VISIBLE);
	    this.activity.jobListView.setVisibility(View.GONE);
	    this.activity.nextText.setVisibility(View.VISIBLE);
	    this.activity.moreButton.setVisibility(View.GONE);
	    this.activity.popWindow.dismiss();
	  }
}
