/*
 * Hosts the main screen: a left drawer menu whose six rows switch between five fragment pages or
 * open a logout prompt, with each page's title bar inflated into a shared container. onCreate
 * wires up the drawer, reports device info, starts analytics, push and update checks, and requests
 * the friend list; the reply is stored on the application through EventBus. Every page switch
 * first hides all existing fragments and clears the title container in one transaction, then shows
 * or adds the chosen page. On start it may request and report one location fix. Back presses are
 * intercepted to close the drawer, return to the nearby page or exit on a quick double press.
 */
package com.cytavo.jmessage.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mapapi.map.LocationData;
import com.cytavo.jmessage.R;
import com.cytavo.jmessage.adapter.MenuAdapter;
import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.app.AppSession;
import com.cytavo.jmessage.app.JMessageApplication;
import com.cytavo.jmessage.bean.MenuListItemBean;
import com.cytavo.jmessage.bean.request.BaseRequestBean;
import com.cytavo.jmessage.bean.request.GetFriendsRequsetBean;
import com.cytavo.jmessage.bean.request.UpdateUserDeviceInfoRequestBean;
import com.cytavo.jmessage.bean.response.BaseResponseBean;
import com.cytavo.jmessage.bean.response.GetFriendsResponseBean;
import com.cytavo.jmessage.bean.response.LocationBean;
import com.cytavo.jmessage.constants.StorageState;
import com.cytavo.jmessage.fragment.CardHolderFragment;
import com.cytavo.jmessage.fragment.ChanceFragment;
import com.cytavo.jmessage.fragment.NearByFragment;
import com.cytavo.jmessage.fragment.PersonalPageFragment;
import com.cytavo.jmessage.fragment.Reloadable;
import com.cytavo.jmessage.fragment.SettingFragment;
import com.cytavo.jmessage.lifecycle.ActivityStack;
import com.cytavo.jmessage.lifecycle.LocationManager;
import com.cytavo.jmessage.utils.AppPreferences;
import com.cytavo.jmessage.utils.ShareHelper;
import com.cytavo.jmessage.utils.http.ApiClient;
import com.cytavo.jmessage.widget.AlertMessageDialog;
import com.cytavo.jmessage.widget.CustomDialog;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class JMessageMainActivity extends FragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, LocationManager.LocationListener {

	private DrawerLayout drawerLayout;
	private ListView drawerList;
	private android.support.v4.app.ActionBarDrawerToggle drawerToggle;
	private LinearLayout menuButton;
	private FrameLayout functionBtnContainer;

	MenuAdapter menuAdapter;
	private ArrayList<MenuListItemBean> menuItems;

	private PersonalPageFragment personalPageFragment;
	private NearByFragment nearByFragment;
	private CardHolderFragment cardHolderFragment;
	private ChanceFragment chanceFragment;
	private SettingFragment settingFragment;
	private android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
	private android.support.v4.app.FragmentTransaction fragmentTransaction;
	private LayoutInflater layoutInflater = null;
	private View personalTitleView;
	private View nearbyTitleView;
	private View chanceTitleView;
	private View titleNoneView;
	Reloadable currentFragment;

	/**
	 * Index of the shown page: -1 until the first show method runs, then set by each show method
	 * to its menu position.
	 */
	private int currentTabIndex = -1;
	AppPreferences appUtils;

	/**
	 * Registered in onCreate for three app actions and unregistered in onDestroy.
	 */
	private BroadcastReceiver actionReceiver = new MainUploadReceiver(this);

	/**
	 * Time of the last back press that showed the exit toast. It starts at 0, so the first press
	 * always shows the toast.
	 */
	private long lastBackPressTime;

	private LocationManager locationClient;
	/**
	 * Set in onStart when a location is requested and cleared once a fix is reported, so each
	 * start reports at most one location.
	 */
	private boolean awaitingLocationReport;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Fragments are not restored here; selectTab below creates the shown one again.
		super.onCreate(null);

		setContentView(R.layout.main);
		registerActionReceiver();

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.left_drawer);

		functionBtnContainer = (FrameLayout) findViewById(R.id.function_btn_container);
		menuButton = (LinearLayout) findViewById(R.id.menu_button);

		layoutInflater = LayoutInflater.from(this);
		ActivityStack.getInstance().pushActivity(this);
		((JMessageApplication) getApplication()).requestTips();
		
		reportDeviceInfo();
		MobclickAgent.updateOnlineConfig(this);
		PushManager.getInstance().initialize(this.getApplicationContext());
		 

		initMenu();
		// An intent can choose the first page through main_index, using the same menu positions
		// that selectTab takes.
		selectTab(getIntent().getIntExtra("main_index", 1)); // nearby page as default
																// selection
		menuButton.setOnClickListener(this);

		drawerList.setOnItemClickListener(this);
		drawerToggle = new MainDrawerToggle(this, this, drawerLayout,
				R.drawable.topbar_menu, R.string.drawer_open,
				R.string.drawer_close);
		drawerLayout.setDrawerListener(drawerToggle);

		// onStart reads appUtils, so it has to be assigned here in onCreate.
		appUtils = AppPreferences.getInstance(this);

		// Auto popup is turned off below, so this listener is the only place an available update
		// is shown.
		UmengUpdateAgent.setUpdateListener(new MainUpdateListener(this));

		UmengUpdateAgent.setUpdateOnlyWifi(false);
		// Together with the line above, this checks for updates on any network and leaves showing
		// the result to the listener set above.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.update(this);

		ActivityStack.getInstance().finishOthers();

		fetchFriends();
		EventBus.getDefault().register(this);
	}

	/**
	 * Sends a single request for page 1 with room for up to 5000 friends. The reply is handled by
	 * onEventMainThread(GetFriendsResponseBean).
	 */
	private void fetchFriends() {
		GetFriendsRequsetBean bean = new GetFriendsRequsetBean();
		bean.pageNo = 1;
		bean.pageSize = 5000;
		ApiClient.getInstance().postRequest(JMessageMainActivity.this, ApiUrls.GET_FRIENDS, bean, GetFriendsResponseBean.class, null, this);
		
	}
	
	public void onEventMainThread(GetFriendsResponseBean bean) {
		// Replaces the application-wide friend list with the reply's ret.
		JMessageApplication.getInstance().friends = bean.ret; 
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume in onResume, so analytics sees each pause and resume.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Passes sign-in results to the Umeng SSO handler registered for this request code, if
		// there is one, before the normal handling.
		UMSsoHandler ssoHandler = ShareHelper.shareController
				.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, intent);
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);

	}

	/**
	 * The row order here sets the indices selectTab uses: 0 personal, 1 map/nearby, 2 cardholder,
	 * 3 chance, 4 setting, 5 exit.
	 */
	private void initMenu() {
		// define menu list item data
		menuItems = new ArrayList<MenuListItemBean>();

		// personal page
		menuItems.add(new MenuListItemBean(R.drawable.head_default,
				getResources().getString(R.string.menu_list_item1)));
		// map
		menuItems
				.add(new MenuListItemBean(
						R.drawable.menu_map_selector,
						getResources().getString(R.string.menu_list_item7)));
		// cardholder
		menuItems
				.add(new MenuListItemBean(
						R.drawable.menu_cardholder_selector,
						getResources().getString(R.string.menu_list_item2)));
		// chance
		menuItems.add(new MenuListItemBean(R.drawable.menu_chance_selector,
				getResources().getString(R.string.menu_list_item3)));
		// setting
		menuItems.add(new MenuListItemBean(R.drawable.menu_setting_selector,
				getResources().getString(R.string.menu_list_item4)));
		// exit
		menuItems.add(new MenuListItemBean(R.drawable.menu_logout_selector,
				getResources().getString(R.string.menu_list_item5)));

		menuAdapter = new MenuAdapter(this, menuItems, false);
		drawerList.setAdapter(menuAdapter);
	}

	/**
	 * -1 is the no-tab value from onNewIntent and is ignored. Any other value checks that drawer
	 * row and closes the drawer, even when no case matches; for example, 7 changes no page.
	 */
	private void selectTab(int tabIndex) {
		if (tabIndex != -1) {
			switch (tabIndex) {
			case 0:
				showPersonalPage();
				break;
			case 1:
				showNearBy();
				break;
			case 2:
				showCardHolder();
				break;
			case 3:
				showChance();
				break;
			case 4:
				showSetting();
				break;
			case 5:
				// The exit row opens a confirmation instead of a page, so currentTabIndex and the
				// shown fragment stay as they were.
				showExitDialog();
				break;
			}
			drawerList.setItemChecked(tabIndex, true);
			// close drawer layout if opened
			drawerLayout.closeDrawer(drawerList);
		}
	}

	/**
	 * The right button gets a logout listener and the left one a dismiss listener; each receives
	 * this activity and the dialog.
	 */
	private void showExitDialog() {
		AlertMessageDialog myAlertDialog = new AlertMessageDialog(this);
		myAlertDialog.setTitle(R.string.exit_dialog_title);
		myAlertDialog.setMessage(R.string.exit_login_dialog_message);

		// 确定
		myAlertDialog.setRightButton(getResources().getString(
				R.string.exit_dialog_ok_btn), new LogoutClickListener(this,
				myAlertDialog));

		// 取消
		myAlertDialog.setLeftButton(getResources().getString(
				R.string.exit_dialog_cancel_btn), new DismissClickListener(
				this, myAlertDialog));
	}
	
	/**
	 * Posts an empty BaseRequestBean to the logout URL; the reply comes back as a BaseResponseBean
	 * event.
	 */
	final void logout() {
		BaseRequestBean bean = new BaseRequestBean();
		ApiClient.getInstance().postRequest(JMessageMainActivity.this,
				ApiUrls.LOGOUT, bean, BaseResponseBean.class, null, this);
	}

	private void toggleDrawer() {
		if (drawerLayout.isDrawerOpen(Gravity.START)) {
			drawerLayout.closeDrawer(Gravity.START);
		} else {
			drawerLayout.openDrawer(Gravity.START);
		}
	}

	/**
	 * 显示个人页
	 */
	private void showPersonalPage() {
		// The transaction must be started before hideAllFragments, because that method adds its
		// hide operations to this same shared fragmentTransaction.
		fragmentTransaction = fragmentManager.beginTransaction();

		hideAllFragments(1);
		// The fragment is created and added on first use and only shown on later visits, so the
		// page keeps its instance between visits.
		if (personalPageFragment == null) {
			personalPageFragment = new PersonalPageFragment();
			fragmentTransaction
					.add(R.id.content_frame, personalPageFragment);
		} else {
			fragmentTransaction.show(personalPageFragment);
		}

		fragmentTransaction.commit();
		currentFragment = personalPageFragment;
		// A new title view is inflated on every visit because hideAllFragments removed the
		// previous one from the container.
		personalTitleView = layoutInflater.inflate(
				R.layout.layout_title_personalpage, null);
		personalPageFragment.onViewReady(personalTitleView);
		functionBtnContainer.addView(personalTitleView);

		currentTabIndex = 0;
	}

	/**
	 * 显示附近聊天页
	 */
	private void showNearBy() {
		fragmentTransaction = fragmentManager.beginTransaction();

		hideAllFragments(1);
		if (nearByFragment == null) {
			nearByFragment = new NearByFragment();
			fragmentTransaction
					.add(R.id.content_frame, nearByFragment);
		} else {
			fragmentTransaction.show(nearByFragment);
		}

		fragmentTransaction.commit();
		currentFragment = nearByFragment;
		nearbyTitleView = layoutInflater.inflate(R.layout.layout_title_nearby,
				null);
		// Each page receives its fresh title view through its own setup call before the view is
		// added to the container.
		nearByFragment.bindChatViews(nearbyTitleView);
		functionBtnContainer.addView(nearbyTitleView);

		currentTabIndex = 1;
	}

	/**
	 * 显示名片夹页
	 */
	private void showCardHolder() {
		fragmentTransaction = fragmentManager.beginTransaction();

		hideAllFragments(1);
		if (cardHolderFragment == null) {
			cardHolderFragment = new CardHolderFragment();
			fragmentTransaction.add(
					R.id.content_frame, cardHolderFragment);
		} else {
			fragmentTransaction.show(cardHolderFragment);
		}

		fragmentTransaction.commit();
		currentFragment = cardHolderFragment;
		// The card holder and settings pages both use the layout_title_none bar, and each inflates
		// its own copy into titleNoneView.
		titleNoneView = layoutInflater.inflate(R.layout.layout_title_none, null);
		cardHolderFragment.initTitleBar(titleNoneView);
		functionBtnContainer.addView(titleNoneView);

		currentTabIndex = 2;
	}

	/**
	 * 显示商机页
	 */
	private void showChance() {
		fragmentTransaction = fragmentManager.beginTransaction();

		hideAllFragments(1);
		if (chanceFragment == null) {
			chanceFragment = new ChanceFragment();
			fragmentTransaction
					.add(R.id.content_frame, chanceFragment);
		} else {
			fragmentTransaction.show(chanceFragment);
		}

		fragmentTransaction.commit();
		currentFragment = chanceFragment;
		chanceTitleView = layoutInflater.inflate(R.layout.layout_title_chance,
				null);
		chanceFragment.setupTopbarClick(chanceTitleView);
		functionBtnContainer.addView(chanceTitleView);

		currentTabIndex = 3;
	}

	/**
	 * 显示设置页
	 */
	private void showSetting() {
		fragmentTransaction = fragmentManager.beginTransaction();

		hideAllFragments(1);
		if (settingFragment == null) {
			settingFragment = new SettingFragment();
			fragmentTransaction.add(
					R.id.content_frame, settingFragment);
		} else {
			fragmentTransaction.show(settingFragment);
		}

		fragmentTransaction.commit();
		currentFragment = settingFragment;
		titleNoneView = layoutInflater.inflate(R.layout.layout_title_none, null);
		settingFragment.initTopBar(titleNoneView);
		functionBtnContainer.addView(titleNoneView);

		currentTabIndex = 4;
	}

	/**
	 * Clears the title container and queues a hide for every fragment created so far, on the
	 * transaction the caller has already begun.
	 */
	private void hideAllFragments(int fragmentType) {
		functionBtnContainer.removeAllViews();
		if (personalPageFragment != null) {
			fragmentTransaction.hide(personalPageFragment);
		}
		if (nearByFragment != null) {
			fragmentTransaction.hide(nearByFragment);
		}
		if (cardHolderFragment != null) {
			fragmentTransaction.hide(cardHolderFragment);
		}
		if (chanceFragment != null) {
			fragmentTransaction.hide(chanceFragment);
		}
		if (settingFragment != null) {
			fragmentTransaction.hide(settingFragment);
		}
	}

	private void registerActionReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.cytavo.jmessage.uploadimg");
		filter.addAction("com.cytavo.jmessage.show_map");
		filter.addAction("com.cytavo.jmessage.show_nearby");
		registerReceiver(actionReceiver, filter);
	}

	private void unregisterActionReceiver() {
		unregisterReceiver(actionReceiver);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A position equal to the row count (6) is not passed on; every other position goes to
		// selectTab.
		if (position != menuItems.size()) {
			selectTab(position);
		}
	}

	@Override
	public void onClick(View v) {
		// The menu button is the only view given this listener here, so this click toggles the
		// drawer.
		toggleDrawer();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = true;

		// Only the back key's down event is handled and consumed by returning true. Every other
		// event, including the back key's up event, goes to the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (drawerLayout.isDrawerOpen(Gravity.START)) {
				drawerLayout.closeDrawer(Gravity.START);
			} else {
				// Checked row 1 is the nearby page; from any other page, back returns there first.
				if (drawerList.getCheckedItemPosition() == 1) {
					// press back twice in 2s to exit
					if (System.currentTimeMillis() - lastBackPressTime > 2000) {
						Toast.makeText(
								this,
								getString(R.string.main_exit_tips),
								Toast.LENGTH_SHORT).show();
						lastBackPressTime = System.currentTimeMillis();
					} else {
						ActivityStack.getInstance().finishOthers();
						ActivityStack.getInstance().exitApp();
					}
				} else {
					selectTab(1);
				}
			}
		} else {
			result = super.dispatchKeyEvent(event);
		}

		return result;
	}

	@Override
	protected void onDestroy() {
		unregisterActionReceiver();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null && intent.getAction() != null
				&& intent.getAction().equals("intent_action_switch_tab")) {
			// If the tab id is missing, the value is -1, which selectTab ignores.
			selectTab(intent.getIntExtra("com.cytavo.jmessage.tab_id", -1));
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Location is requested only when isRunningForeground returns false. The fix is then
		// reported once by onLocationChanged.
		if (!appUtils.isRunningForeground()) {
			// The LocationManager instance is fetched once and kept. The listener is added on each
			// start and removed in onStop.
			if (locationClient == null) {
				locationClient = LocationManager.getInstance(this);
			}
			locationClient.addListener(this);
			locationClient.locate();
			awaitingLocationReport = true;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (locationClient != null) {
			locationClient.removeListener(this);
		}
		// The check thread starts after a one-second sleep. If the sleep is interrupted, the empty
		// catch swallows the exception and no thread starts.
		try {
			Thread.sleep(1000);
			Thread loginCheckThread = new LoginCheckThread(this);
			loginCheckThread.start();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Compares the top task's activity class name with this package name. For example, package
	 * com.cytavo.jmessage and top activity com.cytavo.jmessage.activity.IntimityActivity give
	 * true.
	 */
	public boolean isAppForeground() {
		String packageName = getAppPackageName(this);
		String topActivityName = getTopActivityName(this);
		if (packageName != null && topActivityName != null
				&& topActivityName.startsWith(packageName)) {

			return true;
		} else {

			return false;
		}
	}

	public String getTopActivityName(Context context) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks only for the most recent task and returns its top activity's class name, or null
		// when the list is null.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
		if (runningTaskInfos != null) {
			return (runningTaskInfos.get(0).topActivity).getClassName();
		} else {
			return null;
		}
	}

	public String getAppPackageName(Context context) {
		String packageName = context.getPackageName();

		return packageName;
	}

	@Override
	public void onLocationChanged(LocationData locationData) {
		// Reads the position from locationClient.locationData rather than from the argument and
		// sends it with a GET to the location URL. It then clears the flag so that later fixes
		// during this start are not sent.
		if (awaitingLocationReport) {
			LocationBean locationBean = new LocationBean();
			locationBean.setLat(locationClient.locationData.latitude);
			locationBean.setLon(locationClient.locationData.longitude);
			ApiClient.getInstance().getRequest(JMessageMainActivity.this,
					ApiUrls.UPDATE_LOCATION, locationBean, BaseResponseBean.class, null,
					this);
			awaitingLocationReport = false;
		}
	}

	@Override
	public void onLocationFailed() {
	}

	
	/**
	 * Builds a dialog with the update log as its text and an OK listener that receives the update
	 * response.
	 */
	void showUpdateDialog(UpdateResponse response) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setContent(response.updateLog);
		builder.setOkListener(new UpdateDownloadClickListener(this, response));
		CustomDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * 上报设备特殊信息
	 */
	private void reportDeviceInfo() {
		// Copies six device fields from AppSession.deviceInfo, which must be set before this
		// activity is created, and posts them with StorageState.sharedFlag.
		UpdateUserDeviceInfoRequestBean device = new UpdateUserDeviceInfoRequestBean();
		device.channel = AppSession.deviceInfo.channel;
		device.clientVersion = AppSession.deviceInfo.clientVersion;
		device.mobileBrand = AppSession.deviceInfo.mobileBrand;
		device.mobileModel = AppSession.deviceInfo.mobileModel;
		device.mobileResolution = AppSession.deviceInfo.mobileResolution;
		device.systemVersion = AppSession.deviceInfo.systemVersion;
		ApiClient.getInstance().postRequest(JMessageMainActivity.this,
				ApiUrls.UPDATE_DEVICE_INFO, device, BaseResponseBean.class,
				StorageState.sharedFlag, this);
	}
}
