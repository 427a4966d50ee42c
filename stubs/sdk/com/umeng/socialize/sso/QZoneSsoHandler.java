// Stand-in for the umeng social SDK's QZoneSsoHandler: QQ / QZone SSO sign-in.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {

	public QZoneSsoHandler(Activity activity) {
	}

	public QZoneSsoHandler(Activity activity, String appId) {
	}

	public static void setTargetUrl(String url) {
	}
}
