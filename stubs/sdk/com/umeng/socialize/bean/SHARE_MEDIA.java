// Stand-in for the umeng social SDK's SHARE_MEDIA: the share and sign-in platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, QZONE, QQ, RENREN, TENCENT, WEIXIN, WEIXIN_CIRCLE, DOUBAN, EMAIL, SMS
}
