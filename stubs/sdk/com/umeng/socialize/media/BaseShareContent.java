// Stand-in for the umeng social SDK's BaseShareContent: per-platform share content (nothing is shared, so the values are not kept).
package com.umeng.socialize.media;

public abstract class BaseShareContent implements UMediaObject {

	public void setShareContent(String content) {
	}

	public void setTitle(String title) {
	}

	public void setTargetUrl(String url) {
	}

	public void setShareImage(UMImage image) {
	}
}
