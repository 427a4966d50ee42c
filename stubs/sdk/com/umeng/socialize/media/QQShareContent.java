// Stand-in for the umeng social SDK's QQShareContent: QQ share content.
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
