package com.cytavo.jmessage.activity;

import android.view.View;

/**
 * Back button in the title bar; it behaves like the system back key.
 */
class NewsNotificationBackListener implements View.OnClickListener
{
	final NewsNotificationUI activity;

	NewsNotificationBackListener(NewsNotificationUI paramNewsNotificationUI)
	  {
	    this.activity = paramNewsNotificationUI;
	  }

	  public void onClick(View paramView)
	  {
	    this.activity.onBackPressed();
	  }
}
