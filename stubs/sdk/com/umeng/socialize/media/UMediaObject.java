// Stand-in for the umeng social SDK's UMediaObject: the common type of the media UMSocialService.setShareMedia takes.
package com.umeng.socialize.media;

public interface UMediaObject {
}
