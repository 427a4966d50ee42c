/*
 * Application object that sets up global services at start-up and subscribes to app-wide EventBus
 * events. onCreate initialises URLs and session data, registers for events, and prepares the
 * bitmap loader, map manager and location helper, then calls connectPush. When no push URL is
 * cached, connecting takes two steps: requestPushServer posts a request, then the
 * GetPushServerResponseBean handler stores a tcp URL and startIMService launches the IM service.
 * Other handlers keep the friend and tip caches current, save fetched profiles on a serial
 * background executor, turn HTTP error codes into toasts or a forced sign-out, and complete
 * uploads by sending the message through the IM service.
 */
package com.cytavo.jmessage.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.cytavo.jmessage.R;
import com.cytavo.jmessage.activity.LoginActivity;
import com.cytavo.jmessage.bean.TipBean;
import com.cytavo.jmessage.bean.middleResponse.ProfileMiddleResponseBean;
import com.cytavo.jmessage.bean.request.BaseRequestBean;
import com.cytavo.jmessage.bean.request.GetPushServerRequestBean;
import com.cytavo.jmessage.bean.request.ProfileRequestBean;
import com.cytavo.jmessage.bean.response.BindAndroidClientIdResponseBean;
import com.cytavo.jmessage.bean.response.GetPushServerResponseBean;
import com.cytavo.jmessage.bean.response.ProfileResponseBean;
import com.cytavo.jmessage.bean.response.TipsResponseBean;
import com.cytavo.jmessage.database.DatabaseManager;
import com.cytavo.jmessage.eventbus.FriendChange;
import com.cytavo.jmessage.eventbus.HttpErrorEvent;
import com.cytavo.jmessage.lifecycle.ActivityStack;
import com.cytavo.jmessage.lifecycle.LocationManager;
import com.cytavo.jmessage.mqtt.dao.MManagerDao;
import com.cytavo.jmessage.mqtt.dao.MMessageDao;
import com.cytavo.jmessage.mqtt.eventbus.UploadErrorEventInApp;
import com.cytavo.jmessage.mqtt.eventbus.UploadErrorEventInChat;
import com.cytavo.jmessage.mqtt.eventbus.UploadEvent;
import com.cytavo.jmessage.mqtt.model.Image;
import com.cytavo.jmessage.mqtt.model.MMessage;
import com.cytavo.jmessage.mqtt.model.SimpleUserView;
import com.cytavo.jmessage.mqtt.model.Sound;
import com.cytavo.jmessage.mqtt.service.DaoUtils;
import com.cytavo.jmessage.mqtt.service.IMService;
import com.cytavo.jmessage.utils.AppInfoUtils;
import com.cytavo.jmessage.utils.AppPreferences;
import com.cytavo.jmessage.utils.BackgroundExecutor;
import com.cytavo.jmessage.utils.DeviceIdHelper;
import com.cytavo.jmessage.utils.ToastUtil;
import com.cytavo.jmessage.utils.http.ApiClient;
import com.cytavo.jmessage.utils.http.RequestOptions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.tsz.afinal.FinalBitmap;

public class JMessageApplication extends Application {

    /**
     * Assigned in onCreate; getInstance returns null until then.
     */
    private static JMessageApplication instance;

    /**
     * Built lazily by initBitmapLoader. getBitmapLoader re-runs that check, so callers always
     * receive a loader.
     */
    private FinalBitmap bitmapLoader;

    // mqtt
    private static String pushServerUrl;

    BaseRequestBean baseRequest;

    private BMapManager mapManager;

    private LocationManager serviceHelper;

    /** 好友列表 */
    public List<SimpleUserView> friends;

    private Context appContext;

    /**
     * In-memory tip cache. It is filled from a tips response, or lazily from the database by
     * getRandomTip.
     */
    private List<TipBean> tips = new ArrayList<TipBean>();

    /**
     * Set only while a user is logged in, by initManagerDao; it stays null before the first
     * logged-in call.
     */
    MManagerDao managerDao;


    /**
     * 好友变化：增加或移除好友
     *
     * @param event
     *            好友变化事件
     * */
    public void onEventMainThread(FriendChange event) {
        // Type 0 adds an entry holding only the userId, creating the list on first use. No
        // duplicate check is made, so a repeated add event leaves two entries.
        if (event.type == 0) {
            SimpleUserView friend=new SimpleUserView();
            friend.userId=event.userId;
            if(friends==null)friends=new ArrayList<SimpleUserView>();
            friends.add(friend);
            // 移除好友
        } else if (event.type == 1) {
            // Type 1 removes only the first entry whose userId matches. The break stops the loop
            // right after the removal, so the index never runs past the shortened list. Other
            // types are ignored.
            if (friends != null) {
                for (int i = 0; i < friends.size(); i++) {
                    SimpleUserView friend = friends.get(i);
                    if (event.userId == friend.userId) {
                        friends.remove(friend);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // URLs and session data are loaded first because connectPush at the end checks login state
        // and posts requests.
        ApiUrls.init(this);
        // 初始化应用信息类
        AppSession.initDeviceInfo(this);
        AppSession.loadGlobalInfo(this);
        // Registering lets the onEventMainThread overloads below receive posted events of their
        // parameter types on the main thread.
        EventBus.getDefault().register(this);
        appContext = getApplicationContext();
        initBitmapLoader();

        // getApplicationContext returns this Application object, so the cast holds.
        instance = (JMessageApplication) getApplicationContext();
        baseRequest = new BaseRequestBean();

        // 百度地图
        mapManager = new BMapManager(getApplicationContext());
        mapManager.init(new MapGeneralListener(this));

        serviceHelper = LocationManager.getInstance(this);

        // Runs last, after every helper is ready; it does nothing unless a user is logged in.
        connectPush();

    }

    /** 是否为好友 */
    public boolean isFriend(int userId) {
        // Linear scan by userId; returns false when the list was never created.
        if (friends != null) {
            for (int i = 0; i < friends.size(); i++) {
                if (userId == friends.get(i).userId)
                    return true;
            }
        }
        return false;
    }

    public BMapManager getMapManager() {
        return mapManager;
    }

    public LocationManager getServiceHelper() {
        return serviceHelper;
    }

    public static JMessageApplication getInstance() {
        return instance;
    }

    public void initBitmapLoader() {
        // Only the first call builds the loader, configured with 5 load threads and a 0.6
        // memory-cache share; later calls keep it.
        if (bitmapLoader == null) {
            bitmapLoader = FinalBitmap.create(this);
            bitmapLoader.configBitmapLoadThreadSize(5);
            bitmapLoader.configMemoryCachePercent(0.6f);
        }
    }

    private void initManagerDao() {
        // Fetched again on every call while logged in; when logged out, the field keeps its
        // previous value.
        if (AppSession.isLoggedIn()) {
            managerDao = DaoUtils.getManagerDao(appContext);
        }
    }

    // 连接IM服务器
    public void connectPush() {
        if (AppSession.isLoggedIn()) {
            // With no cached URL, the address is requested first and the service is started from
            // the response handler; otherwise the service starts now. This check reads the static
            // field directly, so a URL held only in preferences is used here only after
            // getPushServerUrl has loaded it.
            if (TextUtils.isEmpty(pushServerUrl)) {
                requestPushServer();
            } else {
                startIMService();
            }
        }
    }

    private void startIMService() {
        // Both guards are repeated because this also runs from the push-server response handler,
        // which can fire after the session state has changed.
        if (AppSession.isLoggedIn()) {
            if (!TextUtils.isEmpty(pushServerUrl)) {
                // initManagerDao runs before startService, so managerDao is set whenever the
                // service has been started from here.
                initManagerDao();
                Intent intent = new Intent(this, IMService.class);
                // The action string selects the start path in IMService; the upload handler sends
                // a separate SEND action to the same service.
                intent.setAction("COM.PHOTO_ME.MOBILE.ANDROID.IM.START");
                startService(intent);
            }
        }
    }

    public void stopIMService() {
        Intent intent = new Intent(this, IMService.class);
        stopService(intent);
    }

    @Override
    public void onTerminate() {
        EventBus.getDefault().unregister(this);
        super.onTerminate();
    }

    public FinalBitmap getBitmapLoader() {
        initBitmapLoader();
        return bitmapLoader;

    }

    public String getPushServerUrl() {
        // Falls back to the stored URL; the result is still empty or null when preferences hold
        // none.
        if (TextUtils.isEmpty(pushServerUrl)) {
            pushServerUrl = AppPreferences.getInstance(this).getPushUrl();

        }
        return pushServerUrl;
    }

    public void requestPushServer() {
        GetPushServerRequestBean request = new GetPushServerRequestBean();
        request.clientId = DeviceIdHelper.getDeviceId(this);
        ApiClient.getInstance().postRequest(this, ApiUrls.GET_PUSH_SERVER, request, GetPushServerResponseBean.class, null, this);
    }

    public void onEventMainThread(GetPushServerResponseBean res) {
        if (res != null && !TextUtils.isEmpty(res.ret)) {
            pushServerUrl = "tcp://" + res.ret;
            // 保存jmessage地址
            AppPreferences.getInstance(this).setPushUrl(pushServerUrl);

            startIMService();
        }
    }

    public void onEventMainThread(BindAndroidClientIdResponseBean res) {
    }

    /**
     * 获取人脉详细信息
     */

    public void requestProfile(int hostId) {
        ProfileRequestBean profileRequest = new ProfileRequestBean();
        profileRequest.hostId = hostId;
        ApiClient.getInstance().postRequest(this, ApiUrls.PROFILE, profileRequest, ProfileMiddleResponseBean.class, null,
                this);
    }

    public void saveProfile(ProfileResponseBean res) {
        // The DAO is prepared on the calling thread. The insert is then queued on the serial
        // executor, so profile writes run in call order.
        initManagerDao();
        BackgroundExecutor.executeSerially(new InsertProfileTask(this, res));
    }

    /***
     *
     * 更新用户是否被屏蔽
     *
     */

    public void updateUserStatus(int contactId, int isBlocked) {
        // The DAO is prepared first; the blocked-status write is then queued on the serial
        // executor behind any earlier profile writes.
        initManagerDao();
        BackgroundExecutor.executeSerially(new UpdateBlockedTask(this, contactId, isBlocked));
    }

    /***
     *
     * 获取用户详细资料
     *
     */

    public void onEventMainThread(ProfileMiddleResponseBean res) {
        // Profiles of the signed-in user are skipped; only other users' profiles are saved
        // locally.
        if (res != null && res.ret != null && res.ret.getUserId() != AppSession.userId) {
            // 保存用户信息
            saveProfile(res.ret);
        }
    }

    /**
     * request tip data
     */
    public void requestTips() {
        // 不显示toast
        RequestOptions options = new RequestOptions();
        // Turns off tip display for this request, as noted above.
        options.showTip = false;
        ApiClient.getInstance().postRequest(this, ApiUrls.TIPS, new BaseRequestBean(), TipsResponseBean.class, options,
                this);
    }

    public void onEventMainThread(TipsResponseBean res) {
        // A missing or empty list keeps the previous tips. A non-empty list replaces the in-memory
        // cache and is also written to the database.
        if (res != null && res.ret != null && !res.ret.isEmpty()) {
            tips.clear();
            tips.addAll(res.ret);
            DatabaseManager.getInstance(this).insertList(TipBean.class, res.ret, true);
            res.ret = null;
        }
    }

    /**
     * get random tip Data
     *
     * @return a random tip, or null if there is none
     */
    public String getRandomTip() {
        // The database is queried only while the cache is empty; after one successful load, later
        // calls skip the query.
        if (tips.isEmpty()) {
            List<TipBean> list = DatabaseManager.getInstance(this).queryAll(TipBean.class);
            if (list != null && !list.isEmpty()) {
                tips.addAll(list);
            }
        }

        if (!tips.isEmpty()) {
            Random random = new Random();
            // nextInt(size) yields 0 to size-1, so with 3 tips, index 0, 1 or 2 is returned with
            // equal chance.
            int number = random.nextInt(tips.size());
            return tips.get(number).tip;
        }
        return null;
    }

    public void onEventMainThread(HttpErrorEvent event) {
        if (event == null) {
            return;
        }

        // Most known codes show their own string only when isShowTip is set. Codes 125 and 126 act
        // regardless of isShowTip, the listed silent codes show nothing, and any other code falls
        // back to the server's message.
        switch (event.code) {

            case 1011:
                if (event.isShowTip)
                    ToastUtil.makeToast(appContext, appContext.getResources().getString(R.string.change_pwd_phone_error))
                            .show();
                break;

            case 1100:
                if (event.isShowTip)
                    ToastUtil.makeToast(appContext, appContext.getResources().getString(R.string.change_pwd_count_over))
                            .show();
                break;

            case 1102:
                if (event.isShowTip)
                    ToastUtil.makeToast(appContext, appContext.getResources().getString(R.string.change_pwd_account_lose))
                            .show();
                break;

            case 1101:
                if (event.isShowTip)
                    ToastUtil.makeToast(appContext, appContext.getResources().getString(R.string.change_pwd_what_todo))
                            .show();
                break;

            case 1014:
                if (event.isShowTip)
                    ToastUtil.makeToast(appContext, appContext.getResources().getString(R.string.complete_name_faile))
                            .show();
                break;

            case 1015:
                if (event.isShowTip)
                    ToastUtil.makeToast(appContext, appContext.getResources().getString(R.string.complete_name_warn))
                            .show();
                break;

            case 1141:
                if (event.isShowTip)
                    ToastUtil
                            .makeToast(appContext, appContext.getResources().getString(R.string.complete_name_allown))
                            .show();
                break;

            // Shows the same string as code 1141.
            case 1150:
                if (event.isShowTip)
                    ToastUtil
                            .makeToast(appContext, appContext.getResources().getString(R.string.complete_name_allown))
                            .show();
                break;

            case 1160:
                if (event.isShowTip)
                    ToastUtil.makeToast(appContext, appContext.getResources().getString(R.string.bindaccount_third_allraedy))
                            .show();
                break;

            case 1161:
                if (event.isShowTip)
                    ToastUtil.makeToast(appContext, appContext.getResources().getString(R.string.bindaccount_bind_same))
                            .show();
                break;

            case 1000:
                if (event.isShowTip)
                    ToastUtil.makeToast(appContext, appContext.getResources().getString(R.string.bindaccount_token_lose))
                            .show();
                break;

            case 1001:
                if (event.isShowTip)
                    ToastUtil.makeToast(appContext, appContext.getResources().getString(R.string.bindaccount_unknown))
                            .show();
                break;

            case 1171:
                if (event.isShowTip)
                    ToastUtil.makeToast(appContext, appContext.getResources().getString(R.string.dj_account_lose))
                            .show();
                break;

            case 1170:
                if (event.isShowTip)
                    ToastUtil.makeToast(appContext, appContext.getResources().getString(R.string.dj_account_last))
                            .show();
                break;

            case 1180:
                if (event.isShowTip)
                    ToastUtil
                            .makeToast(appContext, appContext.getResources().getString(R.string.change_mobile_already_have))
                            .show();
                break;

            // All three negative codes share the no-network message.
            case -3:
            case -2:
            case -1:
                if (event.isShowTip)
                    Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
                break;

            case 101:
                if (event.isShowTip)
                    Toast.makeText(this, R.string.error_link_error_one, Toast.LENGTH_SHORT).show();
                break;

            case 130:
                if (event.isShowTip)
                    Toast.makeText(this, R.string.error_sig_lose, Toast.LENGTH_SHORT).show();
                break;

            case 111:
                if (event.isShowTip)
                    Toast.makeText(this, R.string.error_service_null, Toast.LENGTH_SHORT).show();
                break;

            case 131:
                if (event.isShowTip)
                    Toast.makeText(this, R.string.error_link_error, Toast.LENGTH_SHORT).show();
                break;

            case 124:
                if (event.isShowTip)
                    Toast.makeText(this, R.string.error_version_faile, Toast.LENGTH_SHORT).show();
                break;

            case 123:
                if (event.isShowTip)
                    Toast.makeText(this, R.string.error_number_null, Toast.LENGTH_SHORT).show();
                break;
            case 122:
                if (event.isShowTip)
                    Toast.makeText(this, R.string.error_appid_null, Toast.LENGTH_SHORT).show();
                break;
            case 121:
                if (event.isShowTip)
                    Toast.makeText(this, R.string.error_pwd_faile, Toast.LENGTH_SHORT).show();
                break;

            case 120:
                if (event.isShowTip)
                    Toast.makeText(this, R.string.error_appid_pwd_null, Toast.LENGTH_SHORT).show();
                break;
            // Forced sign-out: the session, the IM service and all local tables are cleared even
            // in the background. The toast and login screen appear only when the app is in the
            // foreground.
            case 125:
            case 126:
                AppSession.logout(appContext);
                stopIMService();
                DatabaseManager.getInstance(appContext).clearAllTables();
                if (AppInfoUtils.isAppForeground(this)) {
                    String errmsg = getApplicationContext().getString(R.string.tips_ticket_invalidation);
                    ToastUtil.showToast(getApplicationContext(), errmsg);
                    Intent intent = new Intent();
                    intent.setClass(appContext, LoginActivity.class);
                    // NEW_TASK is required because the activity is started from the application
                    // context rather than from an activity; existing activities are then finished.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appContext.startActivity(intent);
                    ActivityStack.getInstance().finishAll();
                }
                break;

            // 这些错误码不提示
            case 100:
            case 203:
            case 204:
            case 205:
            case 302:
            case 303:
            case 304:
                break;

            default:
                // Unknown codes show a toast only when tips are enabled and the server sent a
                // non-empty message.
                if (event.isShowTip && !TextUtils.isEmpty(event.msg))
                    Toast.makeText(this, event.msg, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 上传完成后发送消息
     *
     * @param event
     */
    public void onEventMainThread(UploadEvent event) {
        // The content is rebuilt from the upload result before the message is handed to IMService.
        MMessage message = event.getMessage();
        // Other content types are sent with their content unchanged.
        switch (message.contentType) {
            case 13:
                Image image = new Image();
                image.thumbUrl = event.ret.smallImgUrl;
                image.imgUrl = event.ret.fileUrl;
                // Width and height must be read from the old content before message.content is
                // overwritten below, or they would be lost.
                image.width = message.getContent(Image.class).width;
                image.height = message.getContent(Image.class).height;
                Log.d("chat", image.thumbUrl);
                Log.d("chat", image.imgUrl);
                message.content = image.toJsonObject();
                break;
            case 12:
                Sound sound = new Sound();
                sound.soundUrl = event.ret.fileUrl;
                // The duration is kept from the old content; only the URL comes from the upload
                // result.
                sound.duration = message.getContent(Sound.class).duration;
                message.content = sound.toJsonObject();
                break;
        }
        // The SEND action carries the updated message as an intent extra, so MMessage has to be
        // Parcelable or Serializable for putExtra to accept it.
        Intent intent = new Intent(this, IMService.class);
        intent.setAction("COM.PHOTO_ME.MOBILE.ANDROID.IM.SEND");
        intent.putExtra("message", message);
        startService(intent);
    }

    /**
     * 上传失败 更新消息状态并通知聊天界面
     *
     * @param error
     */
    public void onEventMainThread(UploadErrorEventInApp error) {
        // Marks status 1 in the database, locating the row by sqliteId and the to field. The error
        // is then reposted as a chat-level event carrying the same message, code and text, with
        // currentClass left null.
        MMessageDao.getInstance().updateStatus(error.message.sqliteId, 1, error.message.to);
        UploadErrorEventInChat inChatError = new UploadErrorEventInChat();
        inChatError.message = error.message;
        inChatError.code = error.code;
        inChatError.msg = error.msg;
        inChatError.currentClass = null;
        EventBus.getDefault().post(inChatError);
    }

}
