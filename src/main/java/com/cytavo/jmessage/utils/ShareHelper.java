/*
 * Configures and opens the share panel of one static UMSocialService. share() first adjusts the
 * panel's platform list and registers QQ, the Weibo SSO handlers, WEIXIN and WEIXIN_CIRCLE. It
 * then fills one content object per platform according to shareType and calls openShare. Because
 * the service is static, settings from one call remain until a later call overwrites them. The two
 * code methods translate between SHARE_MEDIA values and integer channel codes.
 */
package com.cytavo.jmessage.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.app.AppSession;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.CircleShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.WeiXinShareContent;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;

public class ShareHelper {
	public static final UMSocialService shareController = UMServiceFactory
			.getUMSocialService("com.umeng.share",
					RequestType.SOCIAL);
	/**
	 * Maps WEIXIN to 0, WEIXIN_CIRCLE to 1, SINA to 2, QQ and QZONE both to 3, and RENREN to 4.
	 * Every other value, including null, gives 5.
	 */
	public static int getShareChannelCode(SHARE_MEDIA shareMedia) {
		int channel = 5;
		if (shareMedia == SHARE_MEDIA.QZONE || shareMedia == SHARE_MEDIA.QQ) {
			channel = 3;
		} else if (shareMedia == SHARE_MEDIA.SINA) {
			channel = 2;
		} else if (shareMedia == SHARE_MEDIA.RENREN) {
			channel = 4;
		} else if (shareMedia == SHARE_MEDIA.WEIXIN) {
			channel = 0;
		} else if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
			channel = 1;
		}
		return channel;
	}

	/**
	 * Inverts only codes 2, 3 and 4. Code 3 always comes back as QZONE, so QQ → 3 → QZONE. Codes
	 * 0, 1, 5 and any other value return null.
	 */
	public static SHARE_MEDIA getShareMediaByCode(int code) {
		SHARE_MEDIA shareMedia = null;
		if (code == 2) {
			shareMedia = SHARE_MEDIA.SINA;
		} else if (code == 3) {
			shareMedia = SHARE_MEDIA.QZONE;
		} else if (code == 4) {
			shareMedia = SHARE_MEDIA.RENREN;
		}
		return shareMedia;
	}

	public static void share(Activity activity, String shareTitle, String content, String link, String fromName, String url, int shareType){
		// A null content makes the whole call a no-op: nothing is configured and no panel opens.
		if (content != null) {
			// Removes DOUBAN, EMAIL, TENCENT, SMS and QZONE from the panel, enables QQ, and sets
			// the Sina and Tencent Weibo SSO handlers. It then adds WEIXIN and WEIXIN_CIRCLE with
			// targets of link + "?p=wxf&c=" or "?p=wxz&c=" followed by the AppSession channel.
			// Because "?" is appended directly, link is expected to have no query string.
			shareController.getConfig().removePlatform(SHARE_MEDIA.DOUBAN,SHARE_MEDIA.EMAIL,SHARE_MEDIA.TENCENT,SHARE_MEDIA.SMS,SHARE_MEDIA.QZONE);
			// qq好友 // 打开分享到QQ空间和QQ好友的功能
			shareController.getConfig().supportQQPlatform(activity, content);
			// 新浪微博
			shareController.getConfig().setSsoHandler(new SinaSsoHandler());
			// 腾讯微博
			shareController.getConfig().setSsoHandler(new TencentWBSsoHandler());

			// 添加微信
			shareController.getConfig().supportWXPlatform(activity, "YOUR_WEIXIN_APP_ID", new StringBuilder().append(link).append("?p=wxf&c=").append(AppSession.getChannel(activity)).toString());

			// 添加微信朋友圈
			shareController.getConfig().supportWXCirclePlatform(activity, "YOUR_WEIXIN_APP_ID",new StringBuilder().append(link).append("?p=wxz&c=").append(AppSession.getChannel(activity)).toString());
			// The WEIXIN and WEIXIN_CIRCLE objects start with an image from url, and each case
			// below may replace it.
			UMImage umImage = new UMImage(activity, url);
			WeiXinShareContent weixinContent = new WeiXinShareContent(umImage);
			CircleShareContent circleMedia = new CircleShareContent(new UMImage(activity,url));
			QQShareContent qqShareContent = new QQShareContent();
			QZoneShareContent qzone = new QZoneShareContent();
			SinaShareContent sinaContent = new SinaShareContent();
			// Only types 0, 1, 2 and 4 open the panel. Any other value returns with the platform
			// setup above already applied to the shared service.
			switch (shareType) {
			case 2:
				// Builds share_content_link/share_job_str/<encoded link>. When encodeParam returns
				// null for a blank link, StringBuilder appends the text "null" as the last
				// segment.
				String jobUrl = new StringBuilder().append(activity.getResources().getString(R.string.share_content_link)).append("/")
						.append(activity.getResources().getString(R.string.share_job_str)).append("/").append(encodeParam(link))
						.toString();

				weixinContent.setShareContent(content);
				weixinContent.setTitle(shareTitle);
				weixinContent.setTargetUrl(jobUrl);
				weixinContent.setShareImage(new UMImage(activity, R.drawable.ic_launcher));
				shareController.setShareMedia(weixinContent);

				circleMedia.setShareContent(content);
				circleMedia.setTitle(shareTitle);
				circleMedia.setTargetUrl(jobUrl);
				circleMedia.setShareImage(new UMImage(activity, R.drawable.ic_launcher));
				shareController.setShareMedia(circleMedia);

				qqShareContent.setShareContent(content);
				qqShareContent.setTitle(shareTitle);
				qqShareContent.setTargetUrl(jobUrl);
				shareController.setShareMedia(qqShareContent);

				qzone.setShareContent(content);
				qzone.setTitle(shareTitle);
				// The QZone target URL is set through a static method on QZoneSsoHandler, not on
				// the content object.
				QZoneSsoHandler.setTargetUrl(jobUrl);
				shareController.setShareMedia(qzone);

				// The Sina text is content, a colon, fromName and then jobUrl with no separator,
				// so content "A", fromName "B" and jobUrl "U" give "A:BU". The Sina title and the
				// default share text use the same pattern with shareTitle.
				sinaContent.setShareContent(new StringBuilder().append(content).append(":").append(fromName).append(jobUrl).toString());
				sinaContent.setTargetUrl(jobUrl);
				sinaContent.setTitle(new StringBuilder().append(shareTitle).append(":").append(fromName).append(jobUrl).toString());
				shareController.setShareMedia(sinaContent);

				shareController.setShareContent(new StringBuilder().append(shareTitle).append(":").append(fromName).append(jobUrl).toString());
				// renren
				shareController.setAppWebSite(SHARE_MEDIA.RENREN, jobUrl);

				// Without an image URL, QZone and QQ get the launcher icon, and Sina and the
				// general media get the job drawable. With a URL, all five platform objects use
				// url and the general media is set to null.
				if (TextUtils.isEmpty(url)) {
					qzone.setShareImage(new UMImage(activity, R.drawable.ic_launcher));
					qqShareContent.setShareImage(new UMImage(activity,R.drawable.ic_launcher));
					sinaContent.setShareImage(new UMImage(activity,R.drawable.job));
					shareController.setShareMedia(new UMImage(activity, R.drawable.job));
				} else {
					sinaContent.setShareImage(new UMImage(activity,url));
					qzone.setShareImage(new UMImage(activity, url));
					qqShareContent.setShareImage(new UMImage(activity,url));
					weixinContent.setShareImage(new UMImage(activity, url));
					circleMedia.setShareImage(new UMImage(activity,url));
					shareController.setShareMedia(null);
				}

				shareController.openShare(activity,false);
				break;
			case 0:

				// Same layout as the job URL, but with share_profile_str as the middle segment. A
				// blank link likewise ends in "null".
				String profileUrl = new StringBuilder().append(activity.getResources().getString(R.string.share_content_link)).append("/")
				.append(activity.getResources().getString(R.string.share_profile_str)).append("/").append(encodeParam(link))
				.toString();

				weixinContent.setShareContent(content);
				weixinContent.setTitle(shareTitle);
				weixinContent.setTargetUrl(profileUrl);
				weixinContent.setShareImage(new UMImage(activity, R.drawable.ic_launcher));
				shareController.setShareMedia(weixinContent);

				circleMedia.setShareContent(content);
				circleMedia.setTitle(shareTitle);
				circleMedia.setTargetUrl(profileUrl);
				circleMedia.setShareImage(new UMImage(activity, R.drawable.ic_launcher));
				shareController.setShareMedia(circleMedia);

				qqShareContent.setShareContent(content);
				qqShareContent.setTitle(shareTitle);
				qqShareContent.setTargetUrl(profileUrl);
				shareController.setShareMedia(qqShareContent);

				qzone.setShareContent(content);
				qzone.setTitle(shareTitle);

				QZoneSsoHandler.setTargetUrl(profileUrl);
				shareController.setShareMedia(qzone);

				// Here the URL follows the content directly, and the Sina title is the plain
				// shareTitle without fromName.
				sinaContent.setShareContent(new StringBuilder().append(content).append(profileUrl).toString());
				sinaContent.setTargetUrl(profileUrl);
				sinaContent.setTitle(shareTitle);
				shareController.setShareMedia(sinaContent);

				shareController.setShareContent(new StringBuilder().append(content).append(profileUrl).toString());
				// renren
				shareController.setAppWebSite(SHARE_MEDIA.RENREN, profileUrl);

				// WEIXIN and WEIXIN_CIRCLE keep the launcher icon in both branches. Only QZone, QQ
				// and Sina switch to url, and the general media is the person drawable either way.
				if (TextUtils.isEmpty(url)) {

					qzone.setShareImage(new UMImage(activity, R.drawable.ic_launcher));
					qqShareContent.setShareImage(new UMImage(activity,R.drawable.ic_launcher));
					sinaContent.setShareImage(new UMImage(activity,R.drawable.persion));
					shareController.setShareMedia(new UMImage(activity, R.drawable.persion));
				}else{
					qzone.setShareImage(new UMImage(activity,url));
					qqShareContent.setShareImage(new UMImage(activity, url));
					sinaContent.setShareImage(new UMImage(activity, url));
					shareController.setShareMedia(new UMImage(activity, R.drawable.persion));
				}
				shareController.openShare(activity,false);
				break;
			case 1:
				// Each platform gets link + "?p=<tag>&c=" + channel, with the tags wxf, wxz, qqf,
				// qqz and sina, so for channel "C" QQ receives link + "?p=qqf&c=C". No body text
				// is set in this case, only titles for QQ, QZone and Sina.
				StringBuilder sb = new StringBuilder();
				sb.append(link).append("?p=wxf&c=").append(AppSession.getChannel(activity));
				
				weixinContent.setTargetUrl(sb.toString());
				shareController.setShareMedia(weixinContent);
				
				sb = new StringBuilder();
				sb.append(link).append("?p=wxz&c=").append(AppSession.getChannel(activity));
				circleMedia.setTargetUrl(sb.toString());
				shareController.setShareMedia(circleMedia);
				
				sb = new StringBuilder();
				sb.append(link).append("?p=qqf&c=").append(AppSession.getChannel(activity));
				qqShareContent.setTitle(shareTitle);
				qqShareContent.setTargetUrl(sb.toString());
				shareController.setShareMedia(qqShareContent);
				
				sb = new StringBuilder();
				sb.append(link).append("?p=qqz&c=").append(AppSession.getChannel(activity));
				qzone.setTitle(shareTitle);
				QZoneSsoHandler.setTargetUrl(sb.toString());
				shareController.setShareMedia(qzone);
				
				sb = new StringBuilder();
				sb.append(link).append("?p=sina&c=").append(AppSession.getChannel(activity));
				sinaContent.setTargetUrl(sb.toString());
				sinaContent.setTitle(shareTitle);
				shareController.setShareMedia(sinaContent);

				sb = new StringBuilder();
				sb.append(link).append("?p=sms&c=").append(AppSession.getChannel(activity));
				
				// Both branches clear the general media. Images are attached only when url is
				// non-empty.
				if (TextUtils.isEmpty(url)) {
					shareController.setShareMedia(null);
				} else {
					qzone.setShareImage(new UMImage(activity, url));
					qqShareContent.setShareImage(new UMImage(activity, url));
					sinaContent.setShareImage(new UMImage(activity, url));
					weixinContent.setShareImage(new UMImage(activity, url));
					circleMedia.setShareImage(new UMImage(activity, url));
					shareController.setShareMedia(null);
				}
				shareController.openShare(activity,false);
				break;
			case 4:
				// The raw link is the target for every platform. WEIXIN and WEIXIN_CIRCLE get an
				// image from url here, which is replaced by the launcher icon below when url is
				// empty.
				weixinContent.setShareContent(content);
				weixinContent.setTitle(shareTitle);
				weixinContent.setTargetUrl(link);
				weixinContent.setShareImage(new UMImage(activity, url));
				shareController.setShareMedia(weixinContent);

				// WEIXIN_CIRCLE uses shareTitle and content joined with no separator as both its
				// text and its title.
				circleMedia.setShareContent(new StringBuilder().append(shareTitle).append(content).toString());
				circleMedia.setTitle(new StringBuilder().append(shareTitle).append(content).toString());
				circleMedia.setTargetUrl(link);
				circleMedia.setShareImage(new UMImage(activity, url));
				shareController.setShareMedia(circleMedia);

				qqShareContent.setShareContent(content);
				qqShareContent.setTitle(shareTitle);
				qqShareContent.setTargetUrl(link);
				shareController.setShareMedia(qqShareContent);

				qzone.setShareContent(content);
				qzone.setTitle(shareTitle);
				QZoneSsoHandler.setTargetUrl(link);
				shareController.setShareMedia(qzone);

				// The Sina text and the default share text are shareTitle + content + a space +
				// link.
				sinaContent.setShareContent(new StringBuilder().append(shareTitle).append(content).append(" ").append(link).toString());
				sinaContent.setTargetUrl(link);
				sinaContent.setTitle(shareTitle);
				shareController.setShareMedia(sinaContent);

				shareController.setShareContent(new StringBuilder().append(shareTitle).append(content).append(" ").append(link).toString());
				// renren
				shareController.setAppWebSite(SHARE_MEDIA.RENREN, "http://www.share.example");

				// An empty url puts the launcher icon on all five platforms and on the general
				// media. Otherwise QZone, QQ, Sina and the general media use url.
				if (TextUtils.isEmpty(url)) {
					weixinContent.setShareImage(new UMImage(activity, R.drawable.ic_launcher));
					circleMedia.setShareImage(new UMImage(activity,R.drawable.ic_launcher));
					qzone.setShareImage(new UMImage(activity,R.drawable.ic_launcher));
					qqShareContent.setShareImage(new UMImage(activity,R.drawable.ic_launcher));
					sinaContent.setShareImage(new UMImage(activity,R.drawable.ic_launcher));
					shareController.setShareMedia(new UMImage(activity, R.drawable.ic_launcher));
				}else{
					qzone.setShareImage(new UMImage(activity,url));
					qqShareContent.setShareImage(new UMImage(activity, url));
					sinaContent.setShareImage(new UMImage(activity, url));
					shareController.setShareMedia(new UMImage(activity, url));
				}

				shareController.openShare(activity,false);
				break;

			default:
				break;
			}

			
		}
	}
	
	/**
	 * Returns null when AppUtils.isBlank reports the link as blank. Otherwise it returns the link
	 * as transformed by MessageCipher.encryptWithDefaultKey, which becomes the last path segment
	 * of the share URL.
	 */
	private static String encodeParam(String link){
		if(AppUtils.isBlank(link))
			return null;
		return MessageCipher.encryptWithDefaultKey(link);
	}
}
