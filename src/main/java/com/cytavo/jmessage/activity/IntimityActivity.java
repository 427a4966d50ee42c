/*
 * Shows and edits the user's privacy settings: two slide switches for colleague and nearby
 * visibility, plus a chat-notification choice. onCreate registers the activity on EventBus and
 * sends a GET for the current settings. The reply arrives as an IntimityRequestBeanMiddle event,
 * is copied into responseBean and is drawn by refreshUi. Each switch change rebuilds responseBean
 * from the switches and chatNotificationState and posts all of it; a successful update reply
 * redraws the screen. The EventBus registration in onCreate is paired with the unregister in
 * onDestroy.
 */
package com.cytavo.jmessage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.bean.middleResponse.IntimityRequestBeanMiddle;
import com.cytavo.jmessage.bean.request.BaseRequestBean;
import com.cytavo.jmessage.bean.response.BaseResponseBean;
import com.cytavo.jmessage.bean.response.IntimityResponseBean;
import com.cytavo.jmessage.model.RequestStatusBean;
import com.cytavo.jmessage.utils.AppPreferences;
import com.cytavo.jmessage.utils.http.ApiClient;
import com.cytavo.jmessage.widget.ChatNotificationDialog;
import com.cytavo.jmessage.widget.SlipButton;

import de.greenrobot.event.EventBus;

public class IntimityActivity extends BaseActivity implements View.OnClickListener,
		SlipButton.OnSlipChangeListener, SlipButton.OnSlipCheckListener {

	private SlipButton colleagueSlipButton;
	private SlipButton nearSlipButton;

	private RelativeLayout speakLayout;
	private RelativeLayout blacklistLayout;

	/**
	 * Settings last loaded or built. Created on demand by buildSettingsBean or the load handler,
	 * and read by refreshUi.
	 */
	IntimityResponseBean responseBean;
	BaseRequestBean requestBean;

	Context context;
	
	TextView speakTextView;
	
	/**
	 * Chat-notification choice: 0 shows the radio_all_no text, 1 radio_friend and 2 radio_all.
	 * refreshUi sets it from responseBean and showSpeakDialog opens the dialog on it.
	 */
	int chatNotificationState = 0;
	private AppPreferences appUtils;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		appUtils = AppPreferences.getInstance(context);
		setContentView(R.layout.layout_intimity);
		// Registered before loadSettings so the handlers below can receive the load reply and the
		// request-status events.
		EventBus.getDefault().register(this);
		context = this;
		requestBean = new BaseRequestBean();
		initViews();
		bindListeners();
		loadSettings();
	}

	private void loadSettings() {
		ApiClient.getInstance().getRequest(context, ApiUrls.GET_INTIMITY, requestBean,
				IntimityRequestBeanMiddle.class, null, this);
	}

	private void bindListeners() {
		// The switches report to onSlipChanged with id 1 for the colleague switch and id 2 for the
		// nearby switch, the ids its switch statement uses.
		colleagueSlipButton.setOnSlipCheckListener(1, this);
		colleagueSlipButton.setOnSlipChangeListener(1, this);
		nearSlipButton.setOnSlipChangeListener(2, this);

		speakLayout.setOnClickListener(this);
		blacklistLayout.setOnClickListener(this);
	}

	private void initViews() {
		speakLayout = (RelativeLayout) findViewById(R.id.layout_push_speak);
		blacklistLayout = (RelativeLayout) findViewById(R.id.layout_push_blacklist);

		colleagueSlipButton = (SlipButton) findViewById(R.id.tongshi_bt);
		nearSlipButton = (SlipButton) findViewById(R.id.near_bt);
		
		TextView titleTextView = (TextView)findViewById(R.id.title_tv);
		titleTextView.setText(context.getResources().getString(R.string.set_private));
		speakTextView = (TextView)findViewById(R.id.speak_tv);
		findViewById(R.id.title_left).setOnClickListener(this);
	}

	final void saveSettings(IntimityResponseBean intimityResponseBean) {
		ApiClient.getInstance().postRequest(context, ApiUrls.UPDATE_INTIMITY,
				intimityResponseBean, BaseResponseBean.class, null, this);

	}

	/**
	 * Copies the current switch states and chatNotificationState into responseBean, creating the
	 * bean if no load reply has arrived yet.
	 */
	final void buildSettingsBean() {
		if (responseBean == null) {
			responseBean = new IntimityResponseBean();
		}
		responseBean.setColleagueVisibility(colleagueSlipButton.checkedState);
		responseBean.setVisibility(nearSlipButton.checkedState);
		responseBean.setChatNotification(chatNotificationState);
	}

	@Override
	public void onSlipChanged(int id, int state) {
		// The whole settings bean is sent, so changing one switch also resends the other switch
		// and the notification choice.
		buildSettingsBean();
		saveSettings(responseBean);
		IntimityResponseBean intimityResponseBean = new IntimityResponseBean();
		switch (id) {
		case 1:
			if (state == 1) {
				intimityResponseBean.colleagueVisibility = 1;
			} else {
				intimityResponseBean.colleagueVisibility = 0;
			}
			break;

		case 2:
			if (state == 1) {
				intimityResponseBean.visibility = 1;
			} else {
				intimityResponseBean.visibility = 0;
			}
			break;
		}
	}

	public void onEventMainThread(IntimityRequestBeanMiddle bean) {
		if (responseBean == null) {
			responseBean = new IntimityResponseBean();
		}
		// Only a successful reply (code 0) for the load URL updates the bean; other replies of
		// this type are ignored.
		if (bean.code == 0 && bean.getUrl().equals(ApiUrls.GET_INTIMITY)) {
			responseBean.setColleagueVisibility(bean.ret.colleagueVisibility);
			responseBean.setVisibility(bean.ret.visibility);
			responseBean.setChatNotification(bean.ret.chatNotification);
			refreshUi();
		}
	}

	public void onEventMainThread(BaseResponseBean base) {
		// After a successful save, the screen is redrawn from responseBean.
		if (base.code == 0 && base.getUrl().equals(ApiUrls.UPDATE_INTIMITY)) {
			refreshUi();
		}
	}

	private void refreshUi() {
		if (responseBean.getColleagueVisibility() == 1) {
			colleagueSlipButton.setChecked(true);
		} else {
			colleagueSlipButton.setChecked(false);
		}
		colleagueSlipButton.invalidate();
		if (responseBean.getVisibility() == 1) {
			nearSlipButton.setChecked(true);
		} else {
			nearSlipButton.setChecked(false);
		}
		nearSlipButton.invalidate();
		
		// Any value other than 0 or 1 is treated as 2; for example, a stored 5 shows the radio_all
		// text and sets chatNotificationState to 2.
		if(responseBean.getChatNotification()==0){
			speakTextView.setText(context.getResources().getString(R.string.radio_all_no));
			chatNotificationState = 0;
		}else if(responseBean.getChatNotification()==1){
			speakTextView.setText(context.getResources().getString(R.string.radio_friend));
			chatNotificationState = 1;
		}else{
			speakTextView.setText(context.getResources().getString(R.string.radio_all));
			chatNotificationState = 2;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:	
			onBackPressed();
			break;
		case R.id.layout_push_speak:
			showSpeakDialog();
			break;
		case R.id.layout_push_blacklist:
			startActivity(new Intent(context, BlackListActivity.class));
			break;

		}
	}
	
    private void showSpeakDialog(){
        // The dialog opens on the current choice; each option listener receives this activity and
        // the dialog.
        final ChatNotificationDialog chatNotificationDialog = new ChatNotificationDialog(this,chatNotificationState);
        chatNotificationDialog.show();
        chatNotificationDialog.setFriendOption(context.getResources().getString(R.string.radio_friend),
		    		new IntimityFriendClickListener(this,chatNotificationDialog));
		chatNotificationDialog.setAllOption(context.getResources().getString(R.string.radio_all),
		    		new IntimityAllClickListener(this,chatNotificationDialog));
		chatNotificationDialog.setNoneOption(context.getResources().getString(R.string.radio_all_no),
		    		new IntimityNoneClickListener(this,chatNotificationDialog));
    }

	@Override
	public void onEventMainThread(RequestStatusBean statusBean) {
		// Status events posted for other screens are skipped by comparing their class with this
		// one.
		if (statusBean == null || statusBean.className != this.getClass()) {
			return;
		}
		switch (statusBean.Status) {
		// 0 shows the loading indicator; 1 falls through to 2, so both of them hide it.
		case 0:
			showLoading();
			break;
		case 1:

		case 2:
			hideLoading();
			break;

		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}


	
}
