/*
 * Tracks the active network and decides after each update whether the connection should be
 * reestablished. updateCurrentNetWorkState takes the NetworkInfo it is passed, or the active one
 * when given null. It compares that network's type and name, and on Wi-Fi its SSID, with the
 * remembered values, then sets connected and shouldReconnected and stores the new values. The
 * constructor runs one update, so a network that is already up at creation starts with
 * shouldReconnected true.
 */
package com.cytavo.jmessage.mqtt.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

class NetWorkState {

	private static final String NAME_WIFI = "WIFI";
	private static final String NAME_MOBILE = "MOBILE";
	/**
	 * A value of -1 together with a null lastName means no known network; both are reset together
	 * whenever the network is down.
	 */
	int lastType = -1;
	String lastName;
	boolean connected;
	/**
	 * This flag is recomputed on every update and is true only for the update that saw a change,
	 * so it has to be read before the next update overwrites it.
	 */
	public boolean shouldReconnected;
	private WifiInfo wifiInfo;
	private Context mContext;

	public NetWorkState(Context mContext) {
		this.mContext = mContext;
		updateCurrentNetWorkState(null);
	}

	@Override
	public String toString() {
		return "NetWorkState" 
				+ "\r\n  <<<<<<" 
				+ "\r\n     NAME_WIFI=" + NAME_WIFI
				+ "\r\n     NAME_MOBILE = " + NAME_MOBILE 
				+ "\r\n     lastType = " + lastType
				+ "\r\n     lastName = " + lastName
				+ "\r\n     connected = " + connected 
				+ "\r\n     wifiInfo = "
				+ wifiInfo 
				+ "\r\n     shouldReconnected = " + shouldReconnected
				+ "\r\n  >>>>>>";
	}

	void updateCurrentNetWorkState(NetworkInfo currentInfo) {
		System.out.println("[[updateCurrentNetWorkState]] Current network Info : " + currentInfo);
		if (currentInfo == null) {
			ConnectivityManager cm = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			currentInfo = cm.getActiveNetworkInfo();
		}

		if (currentInfo != null) {
			int type = currentInfo.getType();
			String name = currentInfo.getTypeName();

			if (currentInfo.getState() != NetworkInfo.State.CONNECTED) {
				// 网络断开

				connected = false;
				lastType = -1;
				lastName = null;
				shouldReconnected = false;
				wifiInfo = null;
			} else {
				connected = true;
				shouldReconnected = false;

				// The first connection after a disconnect, or at start, always asks for a
				// reconnect.
				if (lastType == -1 && lastName == null) {
					lastType = type;
					lastName = name;
					shouldReconnected = true;

					if (!TextUtils.isEmpty(lastName)
							&& lastName.equals(NAME_WIFI)) {
						WifiManager wifiManager = (WifiManager) mContext
								.getSystemService(Context.WIFI_SERVICE);
						wifiInfo = wifiManager.getConnectionInfo();
					} else {
						wifiInfo = null;
					}
				} else if (lastType != type
						|| !(TextUtils.isEmpty(lastName) || lastName
								.equals(name))) {
					// 切换网络
					shouldReconnected = true;
					// This branch is reached when the type differs, or when the old name is
					// non-empty and differs, for example on a switch from mobile to Wi-Fi.
					lastType = type;
					lastName = name;
					if (NAME_WIFI.equals(name)) {
						WifiManager wifiManager = (WifiManager) mContext
								.getSystemService(Context.WIFI_SERVICE);
						wifiInfo = wifiManager.getConnectionInfo();
					} else {
						wifiInfo = null;
					}
				} else {
					if (!TextUtils.isEmpty(lastName)
							&& lastName.equals(NAME_WIFI)) {
						WifiManager wManager = (WifiManager) mContext
								.getSystemService(Context.WIFI_SERVICE);
						WifiInfo info = wManager.getConnectionInfo();
						// Only two known SSIDs that differ count as a change; if either SSID is
						// unknown, staying on Wi-Fi is treated as staying on the same network.
						if (wifiInfo != null && wifiInfo.getSSID() != null
								&& info != null && info.getSSID() != null
								&& !wifiInfo.getSSID().equals(info.getSSID())) {
							shouldReconnected = true;
							wifiInfo = info;
							lastName = NAME_WIFI;
							lastType = ConnectivityManager.TYPE_WIFI;
						} else {
							shouldReconnected = false;
							wifiInfo = info;
							lastName = NAME_WIFI;
							lastType = ConnectivityManager.TYPE_WIFI;
						}
					} else {
						shouldReconnected = false;
						wifiInfo = null;
						lastType = type;
						lastName = name;
					}
				}
			}
		} else {
			connected = false;
			lastType = -1;
			lastName = null;
			shouldReconnected = false;
			wifiInfo = null;
		}
		System.out.println("[[NetWorkState::updateCurrentNetWorkState]] NetWorkState info = "
				+ toString());

	}
}
