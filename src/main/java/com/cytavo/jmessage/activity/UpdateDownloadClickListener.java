/*
 * Starts downloading an app update when clicked. It passes the UpdateResponse captured at
 * construction and JMessageMainActivity's application context to UmengUpdateAgent.startDownload.
 */
package com.cytavo.jmessage.activity;

import android.view.View;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

class UpdateDownloadClickListener implements View.OnClickListener
{
	final JMessageMainActivity activity;
	private final UpdateResponse response;

	UpdateDownloadClickListener(JMessageMainActivity activity, UpdateResponse response)
	  {
	    this.activity = activity;
	    this.response = response;
	  }

	  public void onClick(View v)
	  {
	    UmengUpdateAgent.startDownload(this.activity.getApplicationContext(), this.response);
	  }
}
