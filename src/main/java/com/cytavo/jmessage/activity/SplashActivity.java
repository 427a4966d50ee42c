/*
 * Shows the splash layout, starts a location lookup and stores the screen's pixel width and height
 * in FileCleaner's static counts. Three seconds later it routes the user onward. A static Handler
 * holds the activity only through a weak reference, and its message 1001 calls navigateNext.
 * navigateNext sends first-time users to GuideActivity after posting device info; everyone else
 * goes to the main screen or to login, depending on both the session and the stored login flag.
 * onDestroy drops the pending message so navigation does not fire after the activity is gone.
 */
package com.cytavo.jmessage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.app.AppSession;
import com.cytavo.jmessage.bean.request.UpdateUserDeviceInfoRequestBean;
import com.cytavo.jmessage.bean.response.BaseResponseBean;
import com.cytavo.jmessage.lifecycle.LocationManager;
import com.cytavo.jmessage.utils.AppPreferences;
import com.cytavo.jmessage.utils.FileCleaner;
import com.cytavo.jmessage.utils.http.ApiClient;
import com.cytavo.jmessage.utils.http.RequestOptions;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class SplashActivity extends BaseActivity {
	private AppPreferences settings;
	private Context splashContext;
	private LocationManager cacheManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slash);

		splashContext = this;
		cacheManager = LocationManager.getInstance(splashContext);
		cacheManager.locate();
		initViews();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen size in pixels is kept in static fields, so any code reading FileCleaner sees the
		// values from the last splash shown.
		FileCleaner.primaryCount = dm.widthPixels;
		FileCleaner.secondaryCount = dm.heightPixels;
		settings = AppPreferences.getInstance(splashContext);

		// The delayed message 1001 is delivered after 3000 ms to SplashHandler, which calls
		// navigateNext on this activity.
		splashHandler.sendEmptyMessageDelayed(1001, 3000);

		HashMap<String, String> map = new HashMap<String, String>();
		String event_startup_start = splashContext
				.getResources().getString(R.string.Startup_Start);
		map.put(event_startup_start, "启动应用");
	}

	private void updateDeviceInfo(){
		RequestOptions options = new RequestOptions();
		options.needResponse = false;
		UpdateUserDeviceInfoRequestBean bean = new UpdateUserDeviceInfoRequestBean();
		// Every field is read straight from AppSession.deviceInfo, so that object has to be filled
		// before the first-use path reaches this method.
		bean.channel = AppSession.deviceInfo.channel;
		bean.clientVersion = AppSession.deviceInfo.clientVersion;
		bean.mobileBrand = AppSession.deviceInfo.mobileBrand;
		bean.mobileModel = AppSession.deviceInfo.mobileModel;
		bean.mobileResolution = AppSession.deviceInfo.mobileResolution;
		bean.systemVersion = AppSession.deviceInfo.systemVersion;
		ApiClient.getInstance().postRequest(this, ApiUrls.UPDATE_DEVICE_INFO, bean, BaseResponseBean.class, options, this);
	}

	public void navigateNext() {
		// First use goes to the guide with the extra set to true and reports device info; no login
		// check is made on that path.
		if (AppPreferences.getInstance(getApplicationContext()).isFirstUse()){
			updateDeviceInfo();
			Intent intent = new Intent(this, GuideActivity.class);
			intent.putExtra("guide_enter_extra", true);
			startActivity(intent);
			finish();
		}else{
			// Auto-login needs both the in-memory session and the persisted flag; if either is
			// false the user is sent to LoginActivity.
			if (AppSession.isLoggedIn() && settings.isLoggedIn()) {
				// auto login.
					startAndFinish(JMessageMainActivity.class);
			} else {
				startAndFinish(LoginActivity.class);
			}
			finish();
		}
	}

	private void startAndFinish(Class<?> cls) {
		startActivity(new Intent(this, cls));
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != splashHandler) {
			// A null token removes every callback and message on the handler, including a
			// still-pending 1001, so navigateNext cannot run after destruction.
			splashHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Being static and holding the activity weakly, the handler does not keep a destroyed activity
	 * reachable; a cleared reference makes it ignore the message.
	 */
	private static class SplashHandler extends Handler {
		private WeakReference<SplashActivity> activityRef;

		public SplashHandler(SplashActivity activity) {
			activityRef = new WeakReference<SplashActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			SplashActivity theActivity = activityRef.get();
			if (null == theActivity) {
				return;
			}

			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:
				theActivity.navigateNext();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The handler is created when the instance is built, before onCreate runs, so it already
	 * exists when onCreate posts to it.
	 */
	private Handler splashHandler = new SplashHandler(this);

	private void initViews() {
		ImageView slogoImage = (ImageView) findViewById(R.id.slash_image);
		TextView slogoTxt = (TextView) findViewById(R.id.slash_txt);
		"market360".equals(AppSession.getChannel(this));
	}
}
