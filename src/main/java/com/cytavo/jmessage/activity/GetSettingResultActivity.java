/*
 * Fetches the user's notification settings from the server, stores them in AppPreferences and then
 * moves on to JMessageMainActivity. requestSettings sends the GET request and marks the app as
 * running in the foreground. The reply arrives through EventBus in
 * onEventMainThread(UserSetmIDDLEReponseBean), which copies three flags and finishes this screen.
 */
package com.cytavo.jmessage.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.bean.middleResponse.UserSetmIDDLEReponseBean;
import com.cytavo.jmessage.bean.request.BaseRequestBean;
import com.cytavo.jmessage.model.RequestStatusBean;
import com.cytavo.jmessage.utils.AppPreferences;
import com.cytavo.jmessage.utils.http.ApiClient;

public class GetSettingResultActivity extends BaseActivity {

	private AppPreferences settingsPrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before requestSettings runs, since that method writes through this instance.
		settingsPrefs = AppPreferences.getInstance(context);

	}

	public void requestSettings() {
		ApiClient.getInstance().getRequest(context, ApiUrls.GET_USER_SETTINGS, new BaseRequestBean(),
				UserSetmIDDLEReponseBean.class, null, this);
		settingsPrefs.setRunningForeground(true);
	}

	@Override
	public void onEventMainThread(RequestStatusBean bean) {
		if (bean != null && bean.className == this.getClass()) {
			switch (bean.Status) {
			case 0:
				showLoading();
				break;
			case 1:
				// these requests are followed by further ones, so the loading view stays
				if (!ApiUrls.KEEP_LOADING_URL_FIRST.equals(bean.url) && !ApiUrls.KEEP_LOADING_URL_SECOND.equals(bean.url)
						&& !ApiUrls.KEEP_LOADING_URL_THIRD.equals(bean.url)) {
					hideLoading();
				}
				break;
			case 2:
				hideLoading();
				break;
			default:
				break;
			}
		}
	}

	public void onEventMainThread(UserSetmIDDLEReponseBean result) {
		// Only a code 0 reply for GET_USER_SETTINGS is applied; any other reply leaves the screen
		// in place.
		if (result != null && result.code == 0 && result.getUrl().equals(ApiUrls.GET_USER_SETTINGS)) {
			// Each server flag means on when it is 1, and any other value stores false: sound goes
			// to setMyCompany, vibration to setMyAttionCompany and nightNoDisturbance to
			// setFmsysMsg.
			if (result.ret.sound == 1) {
				settingsPrefs.setMyCompany(true);
			}
			else {
				settingsPrefs.setMyCompany(false);
			}
			if (result.ret.vibration == 1) {
				settingsPrefs.setMyAttionCompany(true);
			}
			else {
				settingsPrefs.setMyAttionCompany(false);
			}
			if (result.ret.nightNoDisturbance == 1) {
				settingsPrefs.setFmsysMsg(true);
			}
			else {
				settingsPrefs.setFmsysMsg(false);
			}
			openActivityAndFinish(JMessageMainActivity.class);

		}
	}

	private void openActivityAndFinish(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
		this.finish();
	}

}
