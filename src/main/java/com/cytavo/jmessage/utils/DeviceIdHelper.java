/*
 * Produces a device identifier by trying, in order, ANDROID_ID, the telephony device ID, the SIM
 * serial number and the Wi-Fi MAC address, and falls back to a fixed string. Every result passes
 * through toShortId.
 */
package com.cytavo.jmessage.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DeviceIdHelper {

	public static String getDeviceId(Context ctx) {

		String id = null;

		id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (!TextUtils.isEmpty(id))
			return toShortId(id);

		// 依次尝试设备号、SIM卡序列号
		try {
			// Failures here, such as a missing service or permission, are swallowed and the next
			// source is tried.
			TelephonyManager manager = ((TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE));
			id = manager.getDeviceId();
			if (!TextUtils.isEmpty(id)) {
				return toShortId(id);
			}
			id = manager.getSimSerialNumber();
			if (!TextUtils.isEmpty(id)) {
				return toShortId(id);
			}
		} catch (Exception e) {
		}

		// 再尝试WiFi的MAC地址
		try {
			WifiManager wifiMan = (WifiManager) ctx
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInf = wifiMan.getConnectionInfo();
			id = wifiInf.getMacAddress();
			if (!TextUtils.isEmpty(id)) {
				return toShortId(id);
			}
		} catch (Exception e) {
		}

		id = "clientId_android";
		return toShortId(id);
	}

	private static String toShortId(String originId) {
		// Prefixes "2" and keeps at most 20 characters. A 25-character source becomes 26
		// characters and is cut to its first 20. A 15-character source becomes 16 characters and
		// is kept whole.
		String clientId = "2" + originId;
		if(clientId.length()>20){
			return clientId.substring(0, 20);
		}
		return clientId;
	}
}
