// Stand-in for the umeng social SDK's CallbackConfig: holds the listener type UMSocialService.registerListener takes.
package com.umeng.socialize.bean;

public class CallbackConfig {

	public interface ICallbackListener {
	}
}
