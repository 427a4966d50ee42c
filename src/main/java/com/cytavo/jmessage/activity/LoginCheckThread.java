/*
 * Thread that checks whether the app is in the foreground. When it is not, the location client is
 * stopped, and the result is recorded in appUtils either way.
 */
package com.cytavo.jmessage.activity;


import com.cytavo.jmessage.lifecycle.LocationManager;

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
	    boolean foreground = this.activity.isAppForeground();
	    if (!foreground)
	      LocationManager.getInstance(this.activity).stopClient();
	    this.activity.appUtils.setRunningForeground(foreground);
	  }
}
