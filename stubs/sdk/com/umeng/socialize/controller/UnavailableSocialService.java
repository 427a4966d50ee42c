// Stand-in for the umeng social SDK's service implementation: no platform is reachable, so sign-in authorises the account named by the system property stub.social.account (default "guest"), a share completes at once with no platform chosen, profiles report "not available"; no sign-in is held, so deleting one succeeds.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.CallbackConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class UnavailableSocialService implements UMSocialService {

	/** Status code for "platform not available". */
	static final int NOT_AVAILABLE = 40000;

	private final SocializeConfig config = new SocializeConfig();
	private final SocializeEntity entity = new SocializeEntity();
	private final List<CallbackConfig.ICallbackListener> listeners = new CopyOnWriteArrayList<CallbackConfig.ICallbackListener>();

	@Override
	public SocializeConfig getConfig() {
		return config;
	}

	@Override
	public void setShareContent(String content) {
	}

	@Override
	public void setShareMedia(UMediaObject media) {
	}

	@Override
	public void setAppWebSite(SHARE_MEDIA platform, String url) {
	}

	/** No share panel can be shown: the registered share listeners get onStart, then success with no platform chosen. */
	@Override
	public void openShare(Activity activity, boolean forceLogin) {
		onMain(() -> {
			for (CallbackConfig.ICallbackListener listener : listeners) {
				if (listener instanceof SocializeListeners.SnsPostListener) {
					SocializeListeners.SnsPostListener post = (SocializeListeners.SnsPostListener) listener;
					post.onStart();
					post.onComplete(null, StatusCode.ST_CODE_SUCCESSED, entity);
				}
			}
		});
	}

	@Override
	public void registerListener(CallbackConfig.ICallbackListener listener) {
		listeners.add(listener);
	}

	@Override
	public void unregisterListener(CallbackConfig.ICallbackListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
		onMain(() -> {
			listener.onStart(platform);
			String account = System.getProperty("stub.social.account", "guest");
			Bundle value = new Bundle();
			value.putString("uid", account);
			value.putString("access_token", platform.name().toLowerCase() + "-" + account);
			listener.onComplete(value, platform);
		});
	}

	@Override
	public void deleteOauth(Context context, SHARE_MEDIA platform, final SocializeListeners.SocializeClientListener listener) {
		onMain(() -> {
			listener.onStart();
			listener.onComplete(StatusCode.ST_CODE_SUCCESSED, entity);
		});
	}

	@Override
	public void getPlatformInfo(Context context, SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
		onMain(() -> {
			listener.onStart();
			listener.onComplete(NOT_AVAILABLE, null);
		});
	}

	private static void onMain(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
