// Stand-in for the umeng social SDK's SinaSsoHandler: Sina Weibo SSO sign-in.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
