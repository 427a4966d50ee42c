package com.cytavo.jmessage.activity;

import android.view.View;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

/**
 * Download button of an update prompt: starts downloading the update described by the response
 * through UmengUpdateAgent, using the application context.
 */
class UpdateDownloadClickListener implements View.OnClickListener
{
	final JMessageMainActivity activity;
	private final UpdateResponse response;

	UpdateDownloadClickListener(JMessageMainActivity paramJMessageMainActivity, UpdateResponse paramUpdateResponse)
	  {
	    this.activity = paramJMessageMainActivity;
	    this.response = paramUpdateResponse;
	  }

	  public void onClick(View paramView)
	  {
	    UmengUpdateAgent.startDownload(this.activity.getApplicationContext(), this.response);
	  }
}
