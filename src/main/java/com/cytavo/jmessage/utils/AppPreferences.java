/*
 * Keeps the app's flags and small values in two private SharedPreferences files:
 * "AndroidCampusPrefs" for most entries, and "AndroidJmessageFirstUse" for the first-use flag and
 * the stored user id. getInstance builds one shared object bound to the Context of its first call.
 * Every accessor reopens its file if the handle is null, then either reads with a fixed default or
 * writes and calls commit(), which writes synchronously before returning. clearAll empties only
 * the first file, so the first-use flag and the user id survive it, while every other value falls
 * back to its default.
 */
package com.cytavo.jmessage.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 本地存储一些信息
 */
public class AppPreferences {
	private final String companyNameKey = "company_name";
	/**
	 * Key behind isLoggedIn and setLoggedIn; it lives in the campus file, so clearAll resets the
	 * login state to false.
	 */
	private final String loginStateKey = "login_state";

	/**
	 * Handle for "AndroidCampusPrefs", which holds every entry except the first-use flag and the
	 * user id.
	 */
	private SharedPreferences campusPrefs;
	/**
	 * Handle for "AndroidJmessageFirstUse", which clearAll leaves untouched.
	 */
	private SharedPreferences firstUsePrefs;

	private static AppPreferences instance = null;
	/**
	 * Context from the first getInstance call; both files are always opened through it.
	 */
	private Context context;

	private AppPreferences(Context context) {
		this.context = context;
		initPrefs();
	}

	/**
	 * The Context argument matters only on the first call; later calls return the existing object
	 * and ignore it.
	 */
	public static AppPreferences getInstance(Context context) {
		if (instance == null) {
			instance = new AppPreferences(context);
		}
		return instance;
	}

	/**
	 * Run by the constructor; callers may run it again to reopen both handles.
	 */
	public void initPrefs() {
		campusPrefs = context.getSharedPreferences("AndroidCampusPrefs",
				Context.MODE_PRIVATE);
		firstUsePrefs = context.getSharedPreferences(
				"AndroidJmessageFirstUse", Context.MODE_PRIVATE);
	}

	/**
	 * 清空所有信息
	 */
	public void clearAll() {
		// Each method repeats this null check, so a handle that is null is reopened before use.
		if (campusPrefs == null) {
			campusPrefs = context.getSharedPreferences("AndroidCampusPrefs",
					Context.MODE_PRIVATE);
		}
		// Clears only the campus file; commit blocks until the empty file is written.
		campusPrefs.edit().clear().commit();
	}

	public void setToComplete(int step) {
		if (campusPrefs == null) {
			campusPrefs = context.getSharedPreferences("AndroidCampusPrefs",
					Context.MODE_PRIVATE);
		}
		Editor editor = campusPrefs.edit();
		editor.putInt("tocomplete", step).commit();
	}

	public int getToComplete() {
		if (campusPrefs == null) {
			campusPrefs = context.getSharedPreferences("AndroidCampusPrefs",
					Context.MODE_PRIVATE);
		}
		// The default -1 lets callers tell "never set" apart from a stored step such as 0.
		return campusPrefs.getInt("tocomplete", -1);
	}

	public void setGender(int gender) {
		if (campusPrefs == null) {
			campusPrefs = context.getSharedPreferences("AndroidCampusPrefs",
					Context.MODE_PRIVATE);
		}
		campusPrefs.edit().putInt("gender", gender).commit();
	}

	public int getGender() {
		if (campusPrefs == null) {
			campusPrefs = context.getSharedPreferences("AndroidCampusPrefs",
					Context.MODE_PRIVATE);
		}
		// The default -1 means no gender has been stored.
		return campusPrefs.getInt("gender", -1);
	}

	public void setPlatform(int key, String value) {
		if (campusPrefs == null) {
			campusPrefs = context.getSharedPreferences("AndroidCampusPrefs",
					Context.MODE_PRIVATE);
		}
		// One entry per key number; for example, key 3 is stored under "platform_3", the same name
		// removePlatform builds.
		campusPrefs.edit().putString("platform_" + key, value).commit();
	}

	public void removePlatform(int key) {
		if (campusPrefs == null) {
			campusPrefs = context.getSharedPreferences("AndroidCampusPrefs",
					Context.MODE_PRIVATE);
		}
		campusPrefs.edit().remove("platform_" + key).commit();
	}

	public boolean isRepeak() {
		if (campusPrefs == null) {
			campusPrefs = context.getSharedPreferences("AndroidCampusPrefs",
					Context.MODE_PRIVATE);
		}
		// An unset value reads as true, and it reads as true again after clearAll.
		return campusPrefs.getBoolean("repeak", true);
	}

	public void setRepeak(boolean isRepeak) {
		if (campusPrefs == null) {
			campusPrefs = context.getSharedPreferences("AndroidCampusPrefs",
					Context.MODE_PRIVATE);
		}
		Editor editor = campusPrefs.edit();
		editor.putBoolean("repeak", isRepeak);
		editor.commit();
	}

	public boolean isMyCompany() {
		if (campusPrefs == null) {
			campusPrefs = context.getSharedPreferences("AndroidCampusPrefs",
					Context.MODE_PRIVATE);
		}
		// Unset reads as true.
		return campusPrefs.getBoolean("myCompany", true);
	}

	public void setMyCompany(boolean isMyCompany) {
		if (campusPrefs == null) {
			campusPrefs = context.getSharedPreferences("AndroidCampusPrefs",
					Context.MODE_PRIVATE);
		}
		Editor editor = campusPrefs.edit();
		editor.putBoolean("myCompany", isMyCompany);
		editor.commit();
	}

	public boolean isMyAttionCompany() {
		if (campusPrefs == null) {
			campusPrefs = context.getSharedPreferences("AndroidCampusPrefs",
					Context.MODE_PRIVATE);
		}
		// Unset reads as true.
		return campusPrefs.getBoolean("myAttionCompany", true);
	}

	public void setMyAttionCompany(boolean isMyAttionCompany) {
		if (campusPrefs == null) {
			campusPrefs = context.getSharedPreferences("AndroidCampusPrefs",
					Context.MODE_PRIVATE);
		}
		Editor editor = campusPrefs.edit();
		editor.putBoolean("myAttionCompany", isMyAttionCompany);
		editor.commit();
	}

	public boolean isFirstUse() {
		if (firstUsePrefs == null) {
			firstUsePrefs = context.getSharedPreferences(
					"AndroidJmessageFirstUse", Context.MODE_PRIVATE);
		}
		// Stored in the first-use file, so it stays false after clearAll once setFirstUse(false)
		// has run.
		return firstUsePrefs.getBoolean("isFirstUse", true);
	}

	public void setFirstUse(boolean isFirstUse) {
		if (firstUsePrefs == null) {
			firstUsePrefs = context.getSharedPreferences(
					"AndroidJmessageFirstUse", Context.MODE_PRIVATE);
		}
		Editor editor = firstUsePrefs.edit();
		editor.putBoolean("isFirstUse", isFirstUse);
		editor.commit();
	}

	public boolean isFmsysMsg() {
		if (campusPrefs == null) {
			campusPrefs = context.getSharedPreferences("AndroidCampusPrefs",
					Context.MODE_PRIVATE);
		}
		// Unset reads as false, unlike the three flags above.
		return campusPrefs.getBoolean("fmsysMsg", false);
	}

	public void setFmsysMsg(boolean fmsysMsg) {
		if (campusPrefs == null) {
			campusPrefs = context.getSharedPreferences("AndroidCampusPrefs",
					Context.MODE_PRIVATE);
		}
		Editor editor = campusPrefs.edit();
		editor.putBoolean("fmsysMsg", fmsysMsg);
		editor.commit();
	}

	public void setPushUrl(String pushUrl) {
		if (campusPrefs == null) {
			campusPrefs = context.getSharedPreferences("AndroidCampusPrefs",
					Context.MODE_PRIVATE);
		}
		campusPrefs.edit().putString("push_url_key", pushUrl).commit();
	}

	public String getPushUrl() {
		if (campusPrefs == null) {
			campusPrefs = context.getSharedPreferences("AndroidCampusPrefs",
					Context.MODE_PRIVATE);
		}
		// Returns null until a URL has been stored or after clearAll.
		return campusPrefs.getString("push_url_key", null);
	}

	public boolean isLoggedIn() {
		if (campusPrefs == null) {
			campusPrefs = context.getSharedPreferences("AndroidCampusPrefs",
					Context.MODE_PRIVATE);
		}
		return campusPrefs.getBoolean(loginStateKey, false);
	}

	public void setLoggedIn(boolean isLogin) {
		if (campusPrefs == null) {
			campusPrefs = context.getSharedPreferences("AndroidCampusPrefs",
					Context.MODE_PRIVATE);
		}
		Editor editor = campusPrefs.edit();
		editor.putBoolean(loginStateKey, isLogin);
		editor.commit();
	}

	public void setRegistName(String name) {
		if (campusPrefs == null) {
			campusPrefs = context.getSharedPreferences("AndroidCampusPrefs",
					Context.MODE_PRIVATE);
		}
		campusPrefs.edit().putString("regist_name", name).commit();
	}

	public String getRegistName() {
		if (campusPrefs == null) {
			campusPrefs = context.getSharedPreferences("AndroidCampusPrefs",
					Context.MODE_PRIVATE);
		}
		// Returns null until a name is stored.
		return campusPrefs.getString("regist_name", null);
	}

	public boolean isExperienceEdited() {
		if (campusPrefs == null) {
			campusPrefs = context.getSharedPreferences("AndroidCampusPrefs",
					Context.MODE_PRIVATE);
		}
		return campusPrefs.getBoolean("experienceEdited", false);
	}

	public void setExperienceEdited(boolean isEdited) {
		if (campusPrefs == null) {
			campusPrefs = context.getSharedPreferences("AndroidCampusPrefs",
					Context.MODE_PRIVATE);
		}
		Editor editor = campusPrefs.edit();
		editor.putBoolean("experienceEdited", isEdited);
		editor.commit();
	}

	public boolean isRunningForeground() {
		if (campusPrefs == null) {
			campusPrefs = context.getSharedPreferences("AndroidCampusPrefs",
					Context.MODE_PRIVATE);
		}
		// The value stays on disk, so after a process restart it reads whatever was last written,
		// or false if nothing was.
		return campusPrefs.getBoolean("isCurrentRunningForeground", false);
	}

	public void setRunningForeground(boolean isForeground) {
		if (campusPrefs == null) {
			campusPrefs = context.getSharedPreferences("AndroidCampusPrefs",
					Context.MODE_PRIVATE);
		}
		Editor editor = campusPrefs.edit();
		editor.putBoolean("isCurrentRunningForeground", isForeground);
		editor.commit();
	}

	public boolean isFirstLogin() {
		if (campusPrefs == null) {
			campusPrefs = context.getSharedPreferences("AndroidCampusPrefs",
					Context.MODE_PRIVATE);
		}
		// True until clearFirstLogin runs; clearAll removes the entry, so this reads true again.
		return campusPrefs.getBoolean("first_loggin", true);
	}

	public void clearFirstLogin() {
		if (campusPrefs == null) {
			campusPrefs = context.getSharedPreferences("AndroidCampusPrefs",
					Context.MODE_PRIVATE);
		}
		Editor editor = campusPrefs.edit();
		editor.putBoolean("first_loggin", false);
		editor.commit();
	}

	public boolean isVersionChecked(String versionCode) {
		if (campusPrefs == null) {
			campusPrefs = context.getSharedPreferences("AndroidCampusPrefs",
					Context.MODE_PRIVATE);
		}
		// One flag per version string; for example, "12" is kept under "check_version_12". Entries
		// are never removed except by clearAll.
		return campusPrefs.getBoolean("check_version_" + versionCode, false);
	}

	public void markVersionChecked(String versionCode) {
		if (campusPrefs == null) {
			campusPrefs = context.getSharedPreferences("AndroidCampusPrefs",
					Context.MODE_PRIVATE);
		}
		Editor editor = campusPrefs.edit();
		editor.putBoolean("check_version_" + versionCode, true);
		editor.commit();
	}

	/**
	 * Returns true only when the id differs from the stored one and has just been written. A
	 * missing entry reads as 0. For example, with nothing stored, 57 returns true and stores 57,
	 * and a second call with 57 returns false. Calling it with 0 and nothing stored returns false
	 * and writes nothing.
	 */
	public boolean saveUserIdIfChanged(int userId) {
		if (firstUsePrefs == null) {
			firstUsePrefs = context.getSharedPreferences(
					"AndroidJmessageFirstUse", Context.MODE_PRIVATE);
		}
		int oldUserId = firstUsePrefs.getInt("userId", 0);
		if (userId != oldUserId) {
			saveUserId(userId);
			return true;
		}
		return false;
	}

	/**
	 * Writes to the first-use file, so the id survives clearAll.
	 */
	private void saveUserId(int userId) {
		if (firstUsePrefs == null) {
			firstUsePrefs = context.getSharedPreferences(
					"AndroidJmessageFirstUse", Context.MODE_PRIVATE);
		}
		Editor editor = firstUsePrefs.edit();
		editor.putInt("userId", userId);
		editor.commit();
	}
}
