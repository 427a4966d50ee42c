package com.cytavo.jmessage.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

/**
 * Receives a third-party authorization result and forwards uid and token to fetchPlatformInfo; a
 * null bundle or empty uid counts as failure.
 */
class LoginAuthListener
  implements SocializeListeners.UMAuthListener
{
	final LoginActivity activity;
	private final SHARE_MEDIA media;

	LoginAuthListener(LoginActivity paramLoginActivity, SHARE_MEDIA paramSHARE_MEDIA)
	  {
	    this.activity = paramLoginActivity;
	    this.media = paramSHARE_MEDIA;
	  }

	  public void onCancel(SHARE_MEDIA paramSHARE_MEDIA)
	  {
	  }

	  public void onComplete(Bundle paramBundle, SHARE_MEDIA paramSHARE_MEDIA)
	  {
	    if ((paramBundle != null) && (!TextUtils.isEmpty(paramBundle.getString("uid"))))
	    {
	    	String str1 = paramBundle.getString("uid");
	    	String str2 = null;
	      // SINA and RENREN may return the token under access_token or access_key; QZONE reads
	      // only access_token, and other platforms pass a null token.
	      if (paramSHARE_MEDIA == SHARE_MEDIA.SINA)
	      {
	        if (paramBundle.containsKey("access_token"))
	          str2 = paramBundle.getString("access_token");
	        else
	          str2 = paramBundle.getString("access_key");
	      }
	      else if (paramSHARE_MEDIA == SHARE_MEDIA.RENREN)
	      {
	        if (paramBundle.containsKey("access_token"))
	          str2 = paramBundle.getString("access_token");
	        else
	          str2 = paramBundle.getString("access_key");
	      }
	      else if (paramSHARE_MEDIA == SHARE_MEDIA.QZONE)
	        str2 = paramBundle.getString("access_token");
	      // media is the platform fixed at construction; the callback's platform is passed
	      // separately.
	      this.activity.fetchPlatformInfo(this.media, str2, paramSHARE_MEDIA, str1);
	    }
	    else
	    {
	      Toast.makeText(this.activity, "授权失败", 0).show();
	    }
	  }

	  public void onError(SocializeException paramSocializeException, SHARE_MEDIA paramSHARE_MEDIA)
	  {
	    Toast.makeText(this.activity, "授权失败", 0).show();
	  }

	  public void onStart(SHARE_MEDIA paramSHARE_MEDIA)
	  {
	  }
}
