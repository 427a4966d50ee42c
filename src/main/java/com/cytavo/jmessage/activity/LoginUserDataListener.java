/*
 * Turns the profile data returned by the social SDK into a BindBean on LoginActivity and then
 * starts the third-party login. The constructor captures the platform, user id and access token
 * from the earlier authorization step. onComplete fills thirdBindBean from the info map when it
 * has a gender key, and from the captured values otherwise. It then records the channel and token
 * in sessionHelper and calls thirdPlatformLogin.
 */
package com.cytavo.jmessage.activity;

import com.cytavo.jmessage.bean.BindBean;
import com.cytavo.jmessage.utils.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

class LoginUserDataListener
  implements SocializeListeners.UMDataListener
{
	final LoginActivity activity;
	private final SHARE_MEDIA media;
	private final String userId;
	private final String accessToken;
	private final SHARE_MEDIA loginMedia;

	LoginUserDataListener(LoginActivity activity, SHARE_MEDIA media, String userId, String accessToken, SHARE_MEDIA loginMedia)
	  {
	    this.activity = activity;
	    this.media = media;
	    this.userId = userId;
	    this.accessToken = accessToken;
	    this.loginMedia = loginMedia;
	  }

	  public void onComplete(int status, Map<String, Object> info)
	  {
	    // Each completion replaces thirdBindBean with a new bean, so no field from an earlier
	    // attempt carries over.
	    this.activity.thirdBindBean = new BindBean();
	    if ((info != null) && (info.containsKey("gender")))
    {
    	// Type is 2 for SINA, 4 for RENREN and 3 for any other platform. SINA and RENREN cast the
    	// gender value to Integer. Other platforms map the text "男" to 1 and anything else to 2,
    	// the same codes the gender dialogs use.
    	if (this.media == SHARE_MEDIA.SINA)
      {
        this.activity.thirdBindBean.setType(2);
        this.activity.thirdBindBean.setGender((Integer)info.get("gender"));
      }
      else if (this.media == SHARE_MEDIA.RENREN)
      {
        this.activity.thirdBindBean.setType(4);
        if ((String.valueOf(info.get("gender")) != null) && (String.valueOf(info.get("gender")) != "null"))
          this.activity.thirdBindBean.setGender((Integer)info.get("gender"));
      }
      else
      {
        this.activity.thirdBindBean.setType(3);
        if (String.valueOf(info.get("gender")).equals("男"))
          this.activity.thirdBindBean.setGender(Integer.valueOf(1));
        else
          this.activity.thirdBindBean.setGender(Integer.valueOf(2));
      }
      // String.valueOf turns a missing map value into the text "null", so absent keys are stored
      // as that string rather than as null.
      this.activity.thirdBindBean.setScreen_name(String.valueOf(info.get("screen_name")));
      this.activity.thirdBindBean.setAvatar(String.valueOf(info.get("profile_image_url")));
      this.activity.thirdBindBean.setTokenId(String.valueOf(info.get("uid")));
      this.activity.thirdBindBean.setToken(String.valueOf(info.get("access_token")));
    }
	    else
	    {
      // Without profile data, gender defaults to 1, the name and avatar are empty, and the uid and
      // token captured from authorization are used.
      if (this.media == SHARE_MEDIA.SINA)
      {
        this.activity.thirdBindBean.setType(2);
        this.activity.thirdBindBean.setGender(Integer.valueOf(1));
      }
      else if (this.media == SHARE_MEDIA.RENREN)
      {
        this.activity.thirdBindBean.setType(4);
        this.activity.thirdBindBean.setGender(Integer.valueOf(1));
      }
      else
      {
        this.activity.thirdBindBean.setType(3);
        this.activity.thirdBindBean.setGender(Integer.valueOf(1));
      }
      this.activity.thirdBindBean.setScreen_name("");
      this.activity.thirdBindBean.setAvatar("");
      this.activity.thirdBindBean.setTokenId(this.userId);
      this.activity.thirdBindBean.setToken(this.accessToken);
	    }
	    // The channel code comes from loginMedia, not media. It is stored in the session before
	    // thirdPlatformLogin runs with the same token.
	    int channelCode = ShareHelper.getShareChannelCode(this.loginMedia);
	    this.activity.sessionHelper.setPlatform(channelCode, this.accessToken);
	    this.activity.thirdPlatformLogin(this.accessToken, channelCode);
	  }

	  public void onStart()
	  {
	  }
}
