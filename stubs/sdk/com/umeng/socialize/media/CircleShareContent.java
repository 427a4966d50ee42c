// Stand-in for the umeng social SDK's CircleShareContent: WeChat Moments share content.
package com.umeng.socialize.media;

public class CircleShareContent extends BaseShareContent {

	public CircleShareContent(UMImage image) {
	}
}
