/*
 * Handles the result of third-party authorization during login. On success it takes the uid and an
 * access token from the returned Bundle and hands them to LoginActivity.fetchPlatformInfo. A
 * missing uid, a null Bundle or an error shows a short failure toast instead, and cancel and start
 * events do nothing.
 */
package com.cytavo.jmessage.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

class LoginAuthListener
  implements SocializeListeners.UMAuthListener
{
	final LoginActivity activity;
	private final SHARE_MEDIA media;

	LoginAuthListener(LoginActivity activity, SHARE_MEDIA media)
	  {
	    this.activity = activity;
	    this.media = media;
	  }

	  public void onCancel(SHARE_MEDIA platform)
	  {
	  }

	  public void onComplete(Bundle value, SHARE_MEDIA platform)
	  {
	    if ((value != null) && (!TextUtils.isEmpty(value.getString("uid"))))
	    {
	    	String uid = value.getString("uid");
	    	String token = null;
	      // SINA and RENREN prefer access_token and fall back to access_key when that key is
	      // absent. QZONE reads access_token only. For any other platform token stays null and is
	      // still passed on.
	      if (platform == SHARE_MEDIA.SINA)
	      {
	        if (value.containsKey("access_token"))
	          token = value.getString("access_token");
	        else
	          token = value.getString("access_key");
	      }
	      else if (platform == SHARE_MEDIA.RENREN)
	      {
	        if (value.containsKey("access_token"))
	          token = value.getString("access_token");
	        else
	          token = value.getString("access_key");
	      }
	      else if (platform == SHARE_MEDIA.QZONE)
	        token = value.getString("access_token");
	      // The media captured at construction and the platform reported by this callback are
	      // forwarded as separate arguments.
	      this.activity.fetchPlatformInfo(this.media, token, platform, uid);
	    }
	    else
	    {
	      Toast.makeText(this.activity, "授权失败", Toast.LENGTH_SHORT).show();
	    }
	  }

	  public void onError(SocializeException e, SHARE_MEDIA platform)
	  {
	    Toast.makeText(this.activity, "授权失败", Toast.LENGTH_SHORT).show();
	  }

	  public void onStart(SHARE_MEDIA platform)
	  {
	  }
}
