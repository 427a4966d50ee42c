/*
 * Creates short toasts and keeps the latest in a static field. showToast displays one only while
 * canShow is true, then sets it false and sends message 1 to the handler after 2000 ms.
 */
package com.cytavo.jmessage.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class ToastUtil {

	private static Context context = null;

	private static Toast toast = null;
	static boolean canShow=true;
	private static Handler handler = new FlagHandler();

	public static Toast makeToast(Context context, String toastMsg) {
		ToastUtil.toast = Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT);
		return toast;
	}

	public static void showToast(final Context context, final String toastMsg) {

		toast = Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT);
		if(canShow){
			toast.show();
			
			canShow=false;
			handler.sendEmptyMessageDelayed(1, 2000);
		}
	}
}
