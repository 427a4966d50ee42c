/*
 * Click handler that routes a tap to NewsNotificationUI's onBackPressed, so the view acts like the
 * system back key.
 */
package com.cytavo.jmessage.activity;

import android.view.View;

class NewsNotificationBackListener implements View.OnClickListener
{
	final NewsNotificationUI activity;

	NewsNotificationBackListener(NewsNotificationUI activity)
	  {
	    this.activity = activity;
	  }

	  public void onClick(View v)
	  {
	    this.activity.onBackPressed();
	  }
}
