/*
 * Shows four notification switches (new message, sound, vibration, night do-not-disturb) and keeps
 * them in step with local preferences and the server. On start it fills the switches from stored
 * preferences, then asks the server for its settings. Each switch change posts all four values to
 * the server. Replies come back through EventBus on the main thread: a successful fetch or push
 * writes pushRequest into both the switches and the preferences, while an Integer -1 reverts the
 * switches to the stored preferences.
 */
package com.cytavo.jmessage.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.bean.middleResponse.UserSetmIDDLEReponseBean;
import com.cytavo.jmessage.bean.request.BaseRequestBean;
import com.cytavo.jmessage.bean.request.PushRequestBeen;
import com.cytavo.jmessage.bean.response.BaseResponseBean;
import com.cytavo.jmessage.utils.AppPreferences;
import com.cytavo.jmessage.utils.http.ApiClient;
import com.cytavo.jmessage.widget.SlipButton;

import de.greenrobot.event.EventBus;

/**
 * 消息通知设置界面
 */
public class NewsNotificationUI extends BaseActivity implements
        SlipButton.OnSlipChangeListener, SlipButton.OnSlipCheckListener {

    private SlipButton newMessageButton; // 新消息
    private SlipButton soundButton; // 声音
    private SlipButton vibrationButton; // 震动
    private SlipButton nightNoDisturbButton; // 勿扰
    /**
     * Sent message 100001 when a request reports an error.
     */
    private Handler handler = new NewsNotificationHandler(this);
    private Context context;

    /**
     * Shared state holding the four flags as 1 (on) or 0 (off); read by saveSettings and posted by
     * sendPushSettings.
     */
    private PushRequestBeen pushRequest;
    /**
     * Empty body for the settings GET request.
     */
    BaseRequestBean requestBean;

    private AppPreferences settingsStore;
    private TextView nightNoDisturbText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        settingsStore = AppPreferences.getInstance(context);
        setContentView(R.layout.layout_news_nofitication);
        // Registered before fetchSettings so the reply, delivered as an event, is not lost.
        EventBus.getDefault().register(this);
        context = this;
        requestBean = new BaseRequestBean();
        pushRequest = new PushRequestBeen();

        // Views must be looked up before applySettingsToViews touches them, and pushRequest must
        // already exist because applySettingsToViews writes into it.
        initViews();
        applySettingsToViews();
        fetchSettings();
    }

    /**
     * The reply arrives later as a UserSetmIDDLEReponseBean event, or as an Integer on error.
     */
    private void fetchSettings() {
        ApiClient.getInstance().getRequest(context, ApiUrls.USER_SETTINGS,
                requestBean, UserSetmIDDLEReponseBean.class, null, this);
    }

    public void onEventMainThread(UserSetmIDDLEReponseBean event) {

        if (pushRequest == null) {
            pushRequest = new PushRequestBeen();
        }
        // The URL check keeps replies to other screens' USER_SETTINGS-typed events from being
        // applied here; any non-zero code leaves the switches unchanged.
        if (event.code == 0
                && event.getUrl().equals(ApiUrls.USER_SETTINGS)) {
            pushRequest.setNewMessage(event.ret.newMessage);
            pushRequest.setSound(event.ret.sound);
            pushRequest.setVibration(event.ret.vibration);
            pushRequest.setNightNoDisturbance(event.ret.nightNoDisturbance);
            // Server values win: they overwrite both the switches and the stored preferences.
            saveSettings();
        }

    }

    public void onEventMainThread(BaseResponseBean event) {

        // A successful push only now commits pushRequest to preferences, so preferences hold the
        // last value the server accepted.
        if (event.code == 0 && ApiUrls.PUSH_SETTINGS.equals(event.getUrl())) {
            saveSettings();
        }

    }

    public void onEventMainThread(Integer event) {
        if (event == -1) {
            Toast.makeText(context, "遇到错误了,code==" + event,
                    Toast.LENGTH_SHORT).show();
            // Reverts the switches to the preferences, undoing a change the server did not take.
            // Example: sound was off in preferences, the user turns it on, the post fails; the
            // switch goes back to off and pushRequest.sound back to 0.
            applySettingsToViews();
            handler.sendEmptyMessage(100001);
        }
    }

    private void applySettingsToViews() {

        // Preference-to-flag mapping used here and in saveSettings: isRepeak is new message,
        // isMyCompany is sound, isMyAttionCompany is vibration, isFmsysMsg is night
        // do-not-disturb.
        if (settingsStore.isRepeak()) {
            newMessageButton.setChecked(true);
            pushRequest.setNewMessage(1);
        } else {
            newMessageButton.setChecked(false);
            pushRequest.setNewMessage(0);
        }
        if (settingsStore.isMyCompany()) {
            soundButton.setChecked(true);
            pushRequest.setSound(1);
        } else {
            soundButton.setChecked(false);
            pushRequest.setSound(0);
        }
        if (settingsStore.isMyAttionCompany()) {
            vibrationButton.setChecked(true);
            pushRequest.setVibration(1);
        } else {
            vibrationButton.setChecked(false);
            pushRequest.setVibration(0);
        }

        if (settingsStore.isFmsysMsg()) {
            nightNoDisturbButton.setChecked(true);
            pushRequest.setNightNoDisturbance(1);
            // When do-not-disturb is on, the label shows the close text; when off, the open text.
            nightNoDisturbText.setText(context.getResources().getString(
                    R.string.notification_fm_msg_close));
        } else {
            nightNoDisturbText.setText(context.getResources().getString(
                    R.string.notification_fm_msg_open));
            nightNoDisturbButton.setChecked(false);
            pushRequest.setNightNoDisturbance(0);
        }

        // The ids 1, 2, 3 and 5 given here are the id values onSlipChanged receives. Only the new
        // message switch also gets a check listener.
        newMessageButton.setOnSlipCheckListener(1,
                (com.cytavo.jmessage.widget.SlipButton.OnSlipCheckListener) this);
        newMessageButton
                .setOnSlipChangeListener(1,
                        (com.cytavo.jmessage.widget.SlipButton.OnSlipChangeListener) this);
        soundButton
                .setOnSlipChangeListener(2,
                        (com.cytavo.jmessage.widget.SlipButton.OnSlipChangeListener) this);
        vibrationButton
                .setOnSlipChangeListener(3,
                        (com.cytavo.jmessage.widget.SlipButton.OnSlipChangeListener) this);
        nightNoDisturbButton
                .setOnSlipChangeListener(5,
                        (com.cytavo.jmessage.widget.SlipButton.OnSlipChangeListener) this);
    }

    private void initViews() {
        ((TextView) findViewById(R.id.title_tv)).setText("消息通知");
        findViewById(R.id.title_left).setOnClickListener(
                new NewsNotificationBackListener(this));

        nightNoDisturbText = (TextView) findViewById(R.id.yejianSYS);
        newMessageButton = (SlipButton) findViewById(R.id.repeat_bt);
        soundButton = (SlipButton) findViewById(R.id.mycompany_bt);
        vibrationButton = (SlipButton) findViewById(R.id.myattion_company_bt);
        nightNoDisturbButton = (SlipButton) findViewById(R.id.fm_msg_bt);
    }

    @Override
    public void onSlipChanged(int id, int on) {
        // Reads every switch, not just the one that moved, so the post carries all four current
        // values.
        collectSwitchValues();
        sendPushSettings(pushRequest);
        PushRequestBeen changed = new PushRequestBeen();
        switch (id) {
            case 1:
                if (on == 1) {
                    changed.newMessage = 1;
                } else {
                    changed.newMessage = 0;
                }
                break;
            case 2:
                if (on == 1) {
                    changed.sound = 1;
                } else {
                    changed.sound = 0;
                }
                break;
            case 3:
                if (on == 1) {
                    changed.vibration = 1;
                } else {
                    changed.vibration = 0;
                }
                break;
            case 5:
                if (on == 1) {
                    changed.nightNoDisturbance = 1;
                } else {
                    changed.nightNoDisturbance = 0;
                }
                break;
        }
    }

    /**
     * Posts the whole request; success is handled by the BaseResponseBean event and failure by the
     * Integer event.
     */
    private void sendPushSettings(PushRequestBeen pushRequest) {
        ApiClient.getInstance().postRequest(context, ApiUrls.PUSH_SETTINGS, pushRequest,
                BaseResponseBean.class, null, this);
    }

    /**
     * Any value other than 1 is treated as off. Each switch is set and redrawn with invalidate,
     * and its preference is written to match.
     */
    final void saveSettings() {

        if (pushRequest.getNewMessage() == 1) {
            newMessageButton.setChecked(true);
            settingsStore.setRepeak(true);
        } else {
            newMessageButton.setChecked(false);
            settingsStore.setRepeak(false);
        }
        newMessageButton.invalidate();

        if (pushRequest.getSound() == 1) {
            soundButton.setChecked(true);
            settingsStore.setMyCompany(true);
        } else {
            soundButton.setChecked(false);
            settingsStore.setMyCompany(false);
        }
        soundButton.invalidate();

        if (pushRequest.getVibration() == 1) {
            vibrationButton.setChecked(true);
            settingsStore.setMyAttionCompany(true);
        } else {
            vibrationButton.setChecked(false);
            settingsStore.setMyAttionCompany(false);
        }
        vibrationButton.invalidate();

        if (pushRequest.getNightNoDisturbance() == 1) {
            nightNoDisturbText.setText(context.getResources().getString(
                    R.string.notification_fm_msg_close));
            nightNoDisturbButton.setChecked(true);
            settingsStore.setFmsysMsg(true);
        } else {
            nightNoDisturbText.setText(context.getResources().getString(
                    R.string.notification_fm_msg_open));
            nightNoDisturbButton.setChecked(false);
            settingsStore.setFmsysMsg(false);
        }
        nightNoDisturbButton.invalidate();
    }

    /**
     * Rebuilds pushRequest from each switch's checkedState, creating it first if it is null, so
     * that the post reflects what the user sees.
     */
    private void collectSwitchValues() {
        if (pushRequest == null) {
            pushRequest = new PushRequestBeen();
        }
        pushRequest.setNewMessage(newMessageButton.checkedState);
        pushRequest.setSound(soundButton.checkedState);
        pushRequest.setVibration(vibrationButton.checkedState);
        pushRequest.setNightNoDisturbance(nightNoDisturbButton.checkedState);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so that late replies do not reach the views of a
        // destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
