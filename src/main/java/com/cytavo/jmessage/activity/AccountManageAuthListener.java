/*
 * Turns the result of a third-party account authorization started from AccountManageUI into a bind
 * request. On completion it checks for a uid and takes the token from the result bundle by
 * platform. It then maps the platform to a channel code through ShareHelper, asks the screen to
 * bind, and caches the token in bindStateCache under that code. Errors show a failure toast, and
 * start and cancel are ignored.
 */
package com.cytavo.jmessage.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.cytavo.jmessage.utils.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

class AccountManageAuthListener implements SocializeListeners.UMAuthListener {

	AccountManageAuthListener(AccountManageUI accountManageUI) {
		super();
		this.accountManageUI = accountManageUI;
	}

	final AccountManageUI accountManageUI;

	@Override
	public void onStart(SHARE_MEDIA platform) {
	}

	@Override
	public void onError(SocializeException e, SHARE_MEDIA platform) {
		Toast.makeText(accountManageUI, "授权失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete(Bundle bundle, SHARE_MEDIA platform) {
		// A null bundle or an empty uid counts as a failed authorization, so nothing is bound or
		// cached.
		if (bundle == null || TextUtils.isEmpty(bundle.getString("uid"))) {
			Toast.makeText(accountManageUI, "授权失败", Toast.LENGTH_SHORT).show();
			return;
		}
		String uid = bundle.getString("uid");
		String accessToken = null;
		// Sina and Renren results may carry the token as access_token or, failing that, as
		// access_key. QZone reads only access_token, and any other platform leaves the token null.
		if (platform == SHARE_MEDIA.SINA) {
			if (bundle.containsKey("access_token")) {
				accessToken = bundle.getString("access_token");
			} else {
				accessToken = bundle.getString("access_key");
			}
		} else if (platform == SHARE_MEDIA.RENREN) {
			if (bundle.containsKey("access_token")) {
				accessToken = bundle.getString("access_token");
			} else {
				accessToken = bundle.getString("access_key");
			}
		} else if (platform == SHARE_MEDIA.QZONE) {
			accessToken = bundle.getString("access_token");
		}
		int channelCode = ShareHelper.getShareChannelCode(platform);
		accountManageUI.bindThirdPlatform(accessToken, channelCode);
		// The cache is written after bindThirdPlatform, with the same channel code as key.
		accountManageUI.bindStateCache.put(channelCode, accessToken);
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
	}
}
