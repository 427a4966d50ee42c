// Stand-in for the umeng update SDK's UmengUpdateAgent: the latest release is given by the system properties stub.update.version and stub.update.log (none given: nothing newer) and compared with the app's versionName; there is no release file, so startDownload does nothing.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	private static UmengUpdateListener listener;

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	/** Reports Yes with the latest release when it is newer than the installed version, else No, to the listener registered at the time of the call, on the main thread. */
	public static void update(Context context) {
		final UmengUpdateListener current = listener;
		if (current == null) {
			return;
		}
		final UpdateResponse response = new UpdateResponse();
		response.version = System.getProperty("stub.update.version");
		response.updateLog = System.getProperty("stub.update.log", "");
		final boolean newer = response.version != null && compare(response.version, installedVersion(context)) > 0;
		new Handler(Looper.getMainLooper()).post(() -> current.onUpdateReturned(newer ? UpdateStatus.Yes : UpdateStatus.No, newer ? response : null));
	}

	private static String installedVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "0";
		}
	}

	/** Compares dotted versions part by part as numbers; a missing part counts as 0. */
	private static int compare(String a, String b) {
		String[] x = a.split("[.]"), y = b.split("[.]");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int diff = Integer.compare(part(x, i), part(y, i));
			if (diff != 0) {
				return diff;
			}
		}
		return 0;
	}

	private static int part(String[] parts, int i) {
		try {
			return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	/** A plain dialog with the version and its change log; its button starts the download. */
	public static void showUpdateDialog(final Context context, final UpdateResponse response) {
		new AlertDialog.Builder(context)
				.setTitle(response.version)
				.setMessage(response.updateLog)
				.setPositiveButton("立即更新", (dialog, which) -> startDownload(context, response))
				.show();
	}

	public static void startDownload(Context context, UpdateResponse response) {
	}
}
