/*
 * Keeps the app's session state in static fields: a description of the device, the stored login
 * record, and the token, secret key and user id. initDeviceInfo fills the device description from
 * the getters below and also binds the preferences that logout needs. loadGlobalInfo copies the
 * credentials from the stored record with id 0. isLoggedIn checks two of those credentials. logout
 * clears them and also clears the stored tables, DAO caches, push service and profile preferences.
 * The device getters catch their exceptions and return defaults such as "" or "0.0".
 */
package com.cytavo.jmessage.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.cytavo.jmessage.constants.StorageState;
import com.cytavo.jmessage.database.DatabaseManager;
import com.cytavo.jmessage.eventbus.ClearPushEvent;
import com.cytavo.jmessage.model.GloabelInfo;
import com.cytavo.jmessage.model.ThirdBindInfo;
import com.cytavo.jmessage.mqtt.dao.MMessageDao;
import com.cytavo.jmessage.mqtt.service.DaoUtils;
import com.cytavo.jmessage.utils.AppPreferences;
import com.cytavo.jmessage.utils.ProfilePrefs;
import com.igexin.sdk.PushManager;

import de.greenrobot.event.EventBus;

public class AppSession {

    /**
     * Null until initDeviceInfo runs; each call replaces it with a new object.
     */
    public static DeviceInfo deviceInfo;

    /**
     * The record read by loadGlobalInfo; stays null when no row with id 0 exists.
     */
    public static GloabelInfo globalInfo;

    /**
     * An empty value means logged out, because isLoggedIn needs both token and secretKey to be
     * non-empty.
     */
    public static String token = "";

    public static String secretKey = "";

    public static int userId = 0;

    /**
     * Set only by initDeviceInfo and used by logout, so initDeviceInfo must run before logout.
     */
    private static AppPreferences settings;

    public static void initDeviceInfo(Context ctx) {
        deviceInfo = new DeviceInfo();
        deviceInfo.clientVersion = getAppVersion(ctx);
        deviceInfo.platform = "1";
        deviceInfo.deviceId = getDeviceId(ctx);
        deviceInfo.deviceModel = getDeviceModel(ctx);
        deviceInfo.subscriberId = getSubscriberId(ctx);
        deviceInfo.screenSize = getScreenSize(ctx);
        deviceInfo.systemVersion = getOsVersion(ctx);
        deviceInfo.mobileBrand = Build.MANUFACTURER;// 例如：TCL
        deviceInfo.mobileModel = Build.MODEL;// 例如：TCL,IDEOS S5100
        // versionName and mobileResolution come from the same calls as clientVersion and screenSize, so
        // they hold equal values.
        deviceInfo.versionName = getAppVersion(ctx);
        deviceInfo.mobileResolution = getScreenSize(ctx);
        deviceInfo.channel = getChannel(ctx);
        deviceInfo.edition = 2;
        settings = AppPreferences.getInstance(ctx);
    }

    public static void loadGlobalInfo(Context ctx) {
        // Looks up the row with id 0. If there is none, token, secretKey and userId keep whatever
        // values they held before.
        globalInfo = DatabaseManager.getInstance(ctx).queryById(GloabelInfo.class, 0);
        if (globalInfo != null) {
            token = globalInfo.getT();
            secretKey = globalInfo.getSecretKey();
            userId = globalInfo.getUserId();
        }
    }

    public static boolean isLoggedIn() {
        // TextUtils.isEmpty treats null like an empty string, so a null token taken from the
        // record also counts as logged out.
        return !TextUtils.isEmpty(token) && !TextUtils.isEmpty(secretKey);
    }

    public static void logout(Context ctx) {

        // The in-memory credentials are reset first, so isLoggedIn already reports false while the
        // stored data is being removed.
        AppSession.token = "";
        AppSession.secretKey = "";
        AppSession.userId = 0;
        settings.setLoggedIn(false);
        settings.clearAll();
        // Emptying this table means a later loadGlobalInfo finds no record and leaves the
        // credentials empty.
        DatabaseManager.getInstance(ctx).clearTable(GloabelInfo.class);
        DatabaseManager.getInstance(ctx).clearTable(ThirdBindInfo.class);
        // 清除用户信息
        DaoUtils.clearDaoSession();
        MMessageDao.clearMMessageDao();
        PushManager.getInstance().stopService(ctx);
        // 下载最后目录清空
        StorageState.lastPath = "";
        //清除个推
        ClearPushEvent event = new ClearPushEvent();
        // Sent on the default EventBus to any subscribers registered for ClearPushEvent.
        EventBus.getDefault().post(event);
        // Each setter is passed null for the saved company names, the email and the sift values.
        ProfilePrefs prefes = new ProfilePrefs();
        prefes.setCropNameZhilian(ctx,null);
        prefes.setCropNameZhongying(ctx,null);
        prefes.setCropNameQianchen(ctx,null);
        prefes.setCropName(ctx,null);
        prefes.setEmail(ctx,null);
        prefes.saveSift(ctx, null, null);
    }

    public static String getAppVersion(Context ctx) {
        String version = "0.0";
        try {
            // If the package lookup throws, the default "0.0" is returned.
            version = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (Exception e) {

        }
        return version;
    }

    public static String getDeviceId(Context ctx) {
        String s = "";
        try {
            // "phone" is the TelephonyManager service name. A missing READ_PHONE_STATE permission
            // throws, and the catch leaves "". A null from getDeviceId is returned as it is.
            TelephonyManager tm = ((TelephonyManager) (ctx.getSystemService("phone")));
            if (tm != null)
                s = tm.getDeviceId();
            else {
                s = "";
            }
        } catch (Exception e) {

        }
        return s;
    }

    public static String getOsVersion(Context ctx) {
        // The release string is returned only when READ_PHONE_STATE is granted; otherwise the
        // result is "".
        if (hasPermission(ctx, android.Manifest.permission.READ_PHONE_STATE)) {
            return android.os.Build.VERSION.RELEASE;
        }
        return "";
    }

    public static String getDeviceModel(Context ctx) {
        String s = "";
        try {
            s = android.os.Build.MODEL;
        } catch (Exception e) {

        }
        return s;
    }

    public static String getSubscriberId(Context ctx) {
        String s = "";
        try {
            // Works like getDeviceId: an exception gives "", and a null subscriber id is passed
            // through.
            TelephonyManager tm = ((TelephonyManager) (ctx.getSystemService("phone")));
            if (tm != null)
                s = tm.getSubscriberId();
            else {
                s = "";
            }
        } catch (Exception e) {

        }
        return s;
    }

    public static String getScreenSize(Context ctx) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        // Joins the pixel width and height with an asterisk, so 1080 by 1920 gives "1080*1920".
        return new StringBuilder(String.valueOf(dm.widthPixels)).append("*")
                   .append(dm.heightPixels).toString();
    }

    public static int getScreenWidth(Context ctx) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static String getChannel(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(
                                                            context.getPackageName(),
                                                            PackageManager.GET_META_DATA);
            if (appInfo != null) {
                // Reads the UMENG_CHANNEL meta-data entry. A missing entry gives "". A missing
                // meta-data bundle throws, and the catch also gives "".
                String channel = appInfo.metaData.getString("UMENG_CHANNEL");
                if (channel != null) {
                    return channel;
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    public static boolean hasPermission(Context ctx, String permission) {
        // Asks the package manager whether this app's own package holds the permission.
        return ctx.getPackageManager().checkPermission(permission, ctx.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * What the app reports about the device and its build. Fields initDeviceInfo does not fill
     * stay null.
     */
    public static class DeviceInfo {
        public String versionName, channel, market, platform, clientVersion;
        public String deviceId, deviceNumber, subscriberId, deviceModel, mobileBrand, mobileModel;
        public String systemVersion, screenSize, mobileResolution;
        public int edition;
    }
}
