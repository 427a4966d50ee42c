/*
 * Reacts to the connectivity broadcasts IMService registers. It hands the active network to
 * NetWorkState; on loss it disconnects and clears mInternetConnect, which ends the timeout check
 * loop. On a connected network it sets the flag and, when NetWorkState asks for a reconnect,
 * disconnects and queues HANDLE_CONNECT after 1000 ms.
 */
package com.cytavo.jmessage.mqtt.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetworkChangeReceiver extends BroadcastReceiver {

	final IMService service;

	NetworkChangeReceiver(IMService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		service.mNetWorkState.updateCurrentNetWorkState(info);
		if (!service.mNetWorkState.connected) {
			service.disconnect();
			service.mInternetConnect.set(false);
		} else {// the network is connected
			service.mInternetConnect.set(true);
			if (service.mNetWorkState.shouldReconnected) {// reconnect
															// after a
															// short delay
				service.disconnect();
				service.mHandler.sendEmptyMessageDelayed(
						IMService.HANDLE_CONNECT, 1000);
			}
		}
	}
}
