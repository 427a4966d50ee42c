// Stand-in for the umeng social SDK's UMSsoHandler: SSO sign-in through a platform app (none is available here).
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
