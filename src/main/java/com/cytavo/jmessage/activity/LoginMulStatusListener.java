/*
 * Multi-status listener for LoginActivity whose start and completion callbacks both do nothing.
 * Registering it has no effect on the activity's state.
 */
package com.cytavo.jmessage.activity;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class LoginMulStatusListener
  implements SocializeListeners.MulStatusListener
{
	final LoginActivity activity;

	LoginMulStatusListener(LoginActivity activity)
	  {
	    this.activity = activity;
	  }

	  public void onComplete(MultiStatus multiStatus, int status, SocializeEntity entity)
	  {
	  }

	  public void onStart()
	  {
	  }
}
