// Stand-in for the getui (igexin) push SDK's PushManager: there is no getui service, so starting and stopping it does nothing.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

	private static final PushManager INSTANCE = new PushManager();

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
	}

	public void stopService(Context context) {
	}
}
