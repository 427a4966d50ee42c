package com.cytavo.jmessage.activity;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Multi-platform status callback for LoginActivity; start and completion are both ignored, so no
 * result reaches the activity.
 */
class LoginMulStatusListener
  implements SocializeListeners.MulStatusListener
{
	final LoginActivity activity;

	LoginMulStatusListener(LoginActivity paramLoginActivity)
	  {
	    this.activity = paramLoginActivity;
	  }

	  public void onComplete(MultiStatus paramMultiStatus, int paramInt, SocializeEntity paramSocializeEntity)
	  {
	  }

	  public void onStart()
	  {
	  }
}
