// Stand-in for the umeng social SDK's SocializeConfig: no share platform or SSO sign-in is available, so the settings are ignored.
package com.umeng.socialize.bean;

import android.app.Activity;

import com.umeng.socialize.controller.listener.SocializeListeners.MulStatusListener;
import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	public void setSsoHandler(UMSsoHandler handler) {
	}

	/** No SSO sign-in is ever started, so no request code belongs to one. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}

	public void removePlatform(SHARE_MEDIA... platforms) {
	}

	public void supportQQPlatform(Activity activity, String targetUrl) {
	}

	public void supportWXPlatform(Activity activity, String appId, String targetUrl) {
	}

	public void supportWXCirclePlatform(Activity activity, String appId, String targetUrl) {
	}

	public void setOauthDialogFollowListener(MulStatusListener listener) {
	}
}
