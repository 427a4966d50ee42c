// Stand-in for the umeng social SDK's UMSocialService: share content, share panel, sign-in and sign-out.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.CallbackConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

/**
 * Declares only a subset of the calls; the umeng UMSocialService interface has many more methods.
 */
public interface UMSocialService {

	SocializeConfig getConfig();

	void setShareContent(String content);

	void setShareMedia(UMediaObject media);

	void setAppWebSite(SHARE_MEDIA platform, String url);

	void openShare(Activity activity, boolean forceLogin);

	void registerListener(CallbackConfig.ICallbackListener listener);

	void unregisterListener(CallbackConfig.ICallbackListener listener);

	void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener);

	void deleteOauth(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener);

	void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener);
}
