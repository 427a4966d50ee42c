// Stand-in for the umeng social SDK's WeiXinShareContent: WeChat share content.
package com.umeng.socialize.media;

public class WeiXinShareContent extends BaseShareContent {

	public WeiXinShareContent(UMImage image) {
	}
}
