package com.cytavo.jmessage.activity;

import android.content.Context;

import com.cytavo.jmessage.lifecycle.LocationManager;

/**
 * Stops the location client once the app is in the background, then records the foreground flag.
 */
class LoginCheckThread extends Thread
{
	final JMessageMainActivity activity;

	LoginCheckThread(JMessageMainActivity activity)
	  {
	    super();
	    this.activity = activity;
	  }

	  public void run()
	  {
	    boolean bool = this.activity.isAppForeground();
	    if (!bool)
	      LocationManager.getInstance((Context)this.activity).stopClient();
	    this.activity.appUtils.setRunningForeground(bool);
	  }
}
