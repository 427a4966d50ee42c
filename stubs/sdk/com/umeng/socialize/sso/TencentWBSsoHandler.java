// Stand-in for the umeng social SDK's TencentWBSsoHandler: Tencent Weibo SSO sign-in.
package com.umeng.socialize.sso;

public class TencentWBSsoHandler extends UMSsoHandler {
}
