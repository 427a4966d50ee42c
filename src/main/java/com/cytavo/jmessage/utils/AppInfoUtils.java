/*
 * Static helpers for device and profile state: a version name trimmed to three parts, foreground
 * and network checks, display labels, and a push notification posted only while the app is in the
 * background. getAppVersion relies on countVersionParts and truncateVersion, getSalutation on
 * PinyinInitials, and showPushNotification on isAppForeground.
 */
package com.cytavo.jmessage.utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.activity.TalkListActivity;
import com.cytavo.jmessage.bean.response.PushResponseBean;
import com.cytavo.jmessage.model.GloabelInfo;

import java.util.List;

public class AppInfoUtils {
	/**
	 * Get application versionName
	 * 
	 * @return String
	 */
	public static String getAppVersion(Context context) {
		// Any failure while reading package info is swallowed, so callers get this empty string
		// instead of an exception.
		String appVersion = "";
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			appVersion = packageInfo.versionName;
			if (appVersion != null && appVersion.length() > 0) {
				int version_count = countVersionParts(appVersion);
				if (version_count == 4) {
					appVersion = truncateVersion(appVersion);
				}
			} else {
				appVersion = "";
			}

		} catch (Exception e) {
		}

		return appVersion;
	}
	
	public static boolean isAppForeground(Context context) { 
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);    
		// Only the topmost task is requested; an empty list counts as foreground, so no
		// notification is posted then.
		List<ActivityManager.RunningTaskInfo> tasksInfo = am.getRunningTasks(1);    
	    if (tasksInfo.isEmpty()) 
	    	return true;    
	    //应用程 序位于堆栈的顶层 
	    if (tasksInfo.get(0).topActivity.getPackageName().equals(context.getPackageName()))
	    	return true; 
		return false; 
	} 
	
	public static boolean isNetworkAvailable(Context context)
	{
	    ConnectivityManager cm =  (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netinfo = cm.getActiveNetworkInfo();
	    if (netinfo != null && netinfo.isConnected()) {
	        return true;
	    }
	    return false;
	}

	
	public static String getSalutation(String name,int gender){
		if(!TextUtils.isEmpty(name)){
			// Gender code 2 selects "Ms." and every other value yields "Mr."; the suffix is the
			// pinyin initial of the first character, so 张 gives "Mr. Z".
			if (gender == 2) {
				return "Ms. "+PinyinInitials.getInitialLetter(name.substring(0, 1));
			}else{
				return "Mr. "+PinyinInitials.getInitialLetter(name.substring(0, 1));
			}
		}
		return "";
	}

    public static String getDegreeName(int degree) {
        switch (degree) {
            case 13:
                return "本科";
            case 14:
                return "大专";
            case 12:
                return "硕士";
            case 10:
                return "博士";
            default:
                return "其他";
        }
    }
	
	
    public static boolean hasProfileInfo(GloabelInfo info){
    	boolean hasProfile = false;
    	if(info == null){
    		return hasProfile;
    	}
    	// A profile counts only with a complete work pair (company and position) or a complete
    	// study pair (school and major).
    	if((!TextUtils.isEmpty(info.getCorpName()) && !TextUtils.isEmpty(info.getPositionName())) ||
    			(!TextUtils.isEmpty(info.getSchool()) && !TextUtils.isEmpty(info.getMajor()))){
    		hasProfile = true;
    	}
    	
    	return hasProfile;
    }
   
    public static String getWorkYearsLabel(Context context,int workYears){
    	return AppUtils.getChanceWorkYearsName(context, workYears)+"经验";
    }
    
    public static void showPushNotification(Context context, PushResponseBean dat){
    	if(dat == null){
    		return;
    	}
    	
    	// In the foreground the push is dropped here without any notification.
    	if(!AppInfoUtils.isAppForeground(context)){
	    	String message = dat.content;
			Intent intent = new Intent();
			intent.putExtra("com.cytavo.toastcorp.from.notification", true);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
	    	intent.setClass(context, TalkListActivity.class);
	    	// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
	    	// extras each time.
	    	PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	    	Notification notification = new Notification(R.drawable.ic_launcher, message, System.currentTimeMillis());
	    	notification.setLatestEventInfo(context, context.getString(R.string.app_name_push), message, contentIntent);
	    	notification.flags = Notification.FLAG_AUTO_CANCEL;
	    	notification.defaults = Notification.DEFAULT_SOUND;
	    	NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	    	// Fixed id 1 means each push replaces the previous one, so at most one such
	    	// notification is shown.
	    	nm.cancel(1);
	    	nm.notify(1, notification);
    		
    	}
    }

	/**
	 * 计算版本号的段数
	 */
	public static int countVersionParts(String version) {
		// Null or empty gives -1; split drops trailing empty pieces, so "1.2." counts 2 parts.
		if (TextUtils.isEmpty(version)) {
			return -1;
		} else {
			return version.split("[.]").length;
		}
	}

	public static String truncateVersion(String version) {
		String ver = null;
		// Returns null for null or empty input; fewer than three dot-separated parts throws
		// ArrayIndexOutOfBoundsException.
		if (!TextUtils.isEmpty(version)) {
			String[] vv = version.split("[.]");
			ver = vv[0] + "." + vv[1] + "." + vv[2];
		}

		return ver;
	}
}
