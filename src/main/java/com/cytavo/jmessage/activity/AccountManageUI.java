/*
 * Keeps the local ThirdBindInfo table and the on-screen labels in step with the server's bind
 * records. onCreate registers for EventBus and requests bind info, and the labels are redrawn from
 * the table once the reply is stored. The mobile row is read from the GloabelInfo row with id 0 on
 * create and on each resume. A bind either starts an OAuth through ShareHelper.shareController or
 * opens CytavoLoginActivity. Server replies, HTTP errors and request status come back as EventBus
 * events filtered to this class, follow-up UI work is posted to bindHandler, and currentPlatform
 * tells each reply which platform it concerns.
 */
package com.cytavo.jmessage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.bean.BindBean;
import com.cytavo.jmessage.bean.middleResponse.BindInfoMiddleResponseBean;
import com.cytavo.jmessage.bean.request.BaseRequestBean;
import com.cytavo.jmessage.bean.request.LoginWith3rdPlatformRequestBean;
import com.cytavo.jmessage.bean.response.BaseResponseBean;
import com.cytavo.jmessage.database.DatabaseManager;
import com.cytavo.jmessage.eventbus.HttpErrorEvent;
import com.cytavo.jmessage.model.GloabelInfo;
import com.cytavo.jmessage.model.RequestStatusBean;
import com.cytavo.jmessage.model.ThirdBindInfo;
import com.cytavo.jmessage.utils.AppPreferences;
import com.cytavo.jmessage.utils.AppUtils;
import com.cytavo.jmessage.utils.ShareHelper;
import com.cytavo.jmessage.utils.ToastUtil;
import com.cytavo.jmessage.utils.http.ApiClient;
import com.cytavo.jmessage.widget.AlertMessageDialog;
import com.cytavo.jmessage.widget.LoadingDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Account settings screen showing the bound mobile number and the bind state of CYTAVO, Sina Weibo,
 * QQ and Renren. Tapping a platform row binds or unbinds it, depending on what its label currently
 * says.
 */
public class AccountManageUI extends BaseActivity implements View.OnClickListener {
	private static final String TAG = AccountManageUI.class.getSimpleName();

	private LinearLayout pushMobileLayout;

	private LinearLayout pushPwdLayout;

	private LinearLayout pushCytavoLayout;

	private LinearLayout pushRenrenLayout;

	private LinearLayout pushTecentLayout;

	private LinearLayout pushSinaLayout;
	/**
	 * Set to this in onCreate and used for resources, toasts and as the request context; it is
	 * null until onCreate runs.
	 */
	Context activityContext;

	TextView mobileText;

	TextView cytavoBindText;

	TextView sinaBindText;

	TextView tencentBindText;

	TextView renrenBindText;

	AppPreferences appPreferences;

	private final int MSG_2004 = 2004;

	private final int MSG_2007 = 2007;

	private final int MSG_2009 = 2009;

	private final int MSG_2008 = 2008;

	private final int MSG_2010 = 2010;

	private final int MSG_2011 = 2011;

	private final int MSG_2312 = 2312;

	private final int MSG_3312 = 3312;

	private final int MSG_REFRESH_PLATFORMS = 3245;

	private final int MSG_BIND_SUCCESS = 3845;

	private final int MSG_BIND_CANCELLED = 3846;

	private String pendingAccessToken = null;

	java.util.Map<Integer, String> bindStateCache = new java.util.HashMap<Integer, String>();

	boolean bindInProgress = false;

	/**
	 * Holds only the last tapped platform, so a reply that arrives after another row was tapped is
	 * applied to the newer platform.
	 */
	int currentPlatform;

	LoadingDialog bindLoadingDialog;

	GloabelInfo globalInfo = new GloabelInfo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_account_manage);

		activityContext = this;

		// Registration must come before the requests sent from initData, because EventBus delivers
		// their results only to registered subscribers; onDestroy unregisters.
		EventBus.getDefault().register(this);

		// initViews must run first, since bindClickListeners and initData dereference the layout
		// and label fields it assigns.
		initViews();

		// The Sina and QZone SSO handlers are registered before any tap so that onActivityResult
		// can look them up by request code when an authorization returns.
		initSsoHandlers();

		bindClickListeners();

		initData();
	}

	private void initSsoHandlers() {
		// 设置新浪SSO handler
		ShareHelper.shareController.getConfig().setSsoHandler(new SinaSsoHandler());

		// 添加QQ支持
		ShareHelper.shareController.getConfig().setSsoHandler(new QZoneSsoHandler(this));

	}

	private void bindClickListeners() {
		pushMobileLayout.setOnClickListener(this);
		pushPwdLayout.setOnClickListener(this);
		pushCytavoLayout.setOnClickListener(this);
		pushRenrenLayout.setOnClickListener(this);
		pushTecentLayout.setOnClickListener(this);
		pushSinaLayout.setOnClickListener(this);
	}

	private void initViews() {

		TextView titleTv = (TextView) findViewById(R.id.title_tv);
		titleTv.setText("帐号管理");

		findViewById(R.id.title_left).setOnClickListener(this);

		pushMobileLayout = (LinearLayout) findViewById(R.id.layout_push_mobile);
		pushPwdLayout = (LinearLayout) findViewById(R.id.layout_push_pwd);
		pushCytavoLayout = (LinearLayout) findViewById(R.id.layout_push_cytavo);
		pushRenrenLayout = (LinearLayout) findViewById(R.id.layout_push_renren);
		pushTecentLayout = (LinearLayout) findViewById(R.id.layout_push_tecent);
		pushSinaLayout = (LinearLayout) findViewById(R.id.layout_push_sina);

		mobileText = (TextView) findViewById(R.id.mobile_bt);
		cytavoBindText = (TextView) findViewById(R.id.cytavo_bt);
		sinaBindText = (TextView) findViewById(R.id.sina_bt);
		tencentBindText = (TextView) findViewById(R.id.tencen_bt);
		renrenBindText = (TextView) findViewById(R.id.renren_bt);

	}

	/**
	 * Only platforms that have a stored row are updated; others keep the label from the layout.
	 * CYTAVO counts as bound when it has a user id, the other platforms when they have a token. The
	 * bound colour is set but never reset on the unbound branch. onClick compares these labels
	 * with share_unbind, so the exact string matters.
	 */
	final void refreshThirdBindState() {
		// Rows come from the last server reply saved in
		// onEventMainThread(BindInfoMiddleResponseBean); an empty table leaves all four labels as
		// the layout set them.
		List<ThirdBindInfo> difftBinds = DatabaseManager.getInstance(this).queryAll(
				ThirdBindInfo.class);
		for (int i = 0; i < difftBinds.size(); i++) {
			ThirdBindInfo info = difftBinds.get(i);

			// Names are matched exactly as the bind info handler writes them; a row with any other
			// name changes no label.
			if (info.getBindPlatformName().equals("CYTAVO")) {
				if (AppUtils.isBlank(info.getUserId())) {
					cytavoBindText.setText(activityContext.getResources().getString(
							R.string.share_unbind));
				} else {
					cytavoBindText.setText(activityContext.getResources().getString(
							R.string.share_bind));
					cytavoBindText.setTextColor(activityContext.getResources().getColor(
							R.color.text_bind_color));
				}
			} else if (info.getBindPlatformName().equals("RENREN")) {
				if (AppUtils.isBlank(info.getBindPlatformToken())) {
					renrenBindText.setText(activityContext.getResources().getString(
							R.string.share_unbind));
				} else {
					renrenBindText.setText(activityContext.getResources().getString(
							R.string.share_bind));
					renrenBindText.setTextColor(activityContext.getResources()
							.getColor(R.color.text_bind_color));
				}
			} else if (info.getBindPlatformName().equals("TECENT_QQ")) {
				if (AppUtils.isBlank(info.getBindPlatformToken())) {
					tencentBindText.setText(activityContext.getResources().getString(
							R.string.share_unbind));
				} else {
					tencentBindText.setText(activityContext.getResources().getString(
							R.string.share_bind));
					tencentBindText.setTextColor(activityContext.getResources()
							.getColor(R.color.text_bind_color));
				}
			} else if (info.getBindPlatformName().equals("SINA_WEIBO")) {
				if (AppUtils.isBlank(info.getBindPlatformToken())) {
					sinaBindText.setText(activityContext.getResources().getString(
							R.string.share_unbind));
				} else {
					sinaBindText.setText(activityContext.getResources().getString(
							R.string.share_bind));
					sinaBindText.setTextColor(activityContext.getResources()
							.getColor(R.color.text_bind_color));
				}
			}

		}
	}

	private void initData() {
		// Assigned before the first request goes out because the unbind reply handler calls
		// removePlatform on it.
		appPreferences = AppPreferences.getInstance(this.activityContext);

		// The bind info arrives later as an event, while the mobile state is read at once from the
		// local database.
		requestBindInfo();
		refreshMobileState();
	}

	final void refreshMobileState() {
		globalInfo = DatabaseManager.getInstance(this).queryById(GloabelInfo.class, 0);
		if (AppUtils.isBlank(globalInfo.getMobile())) {
			mobileText.setText("暂未绑定");
			pushPwdLayout.setVisibility(View.GONE);
		} else {
			String mobile = globalInfo.getMobile();
			// Keeps the first three characters and everything from the eighth on, so 13800001111
			// shows as 138****1111; substring(7) needs at least seven characters.
			String rmobile = mobile.substring(0, 3) + "****"
					+ mobile.substring(7);
			mobileText.setText(rmobile);
			pushPwdLayout.setVisibility(View.VISIBLE);
		}
	}

	private void requestBindInfo() {
		BaseRequestBean mRequestBean = new BaseRequestBean();
		// Nothing is returned here; the reply arrives as a BindInfoMiddleResponseBean event
		// delivered on the main thread.
		ApiClient.getInstance().postRequest(activityContext, ApiUrls.BIND_INFO, mRequestBean,
				BindInfoMiddleResponseBean.class, null, this);
	}

	public void onEventMainThread(BindInfoMiddleResponseBean responseBean) {
		// A reply is accepted only when its class equals this activity's class and its URL is
		// BIND_INFO, so replies to other screens' requests are ignored.
		if (responseBean != null
				&& responseBean.getCurrentClass() == getClass()
				&& ApiUrls.BIND_INFO.equals(responseBean.getUrl())) {
			// One row is built for each platform the server reports; a platform absent from the
			// reply gets no row.
			List<ThirdBindInfo> tbds = new ArrayList<ThirdBindInfo>();
			if (responseBean.ret.getRENREN() != null) {
				ThirdBindInfo tbd = new ThirdBindInfo();
				tbd.setUserId(responseBean.ret.getRENREN().getUid());
				tbd.setBindPlatformName("RENREN");
				tbd.setBindPlatformToken(responseBean.ret.getRENREN()
						.getToken());
				tbds.add(tbd);
			}
			if (responseBean.ret.getTECENT_QQ() != null) {
				ThirdBindInfo tbd = new ThirdBindInfo();
				tbd.setUserId(responseBean.ret.getTECENT_QQ().getUid());
				tbd.setBindPlatformName("TECENT_QQ");
				tbd.setBindPlatformToken(responseBean.ret.getTECENT_QQ()
						.getToken());
				tbds.add(tbd);
			}
			if (responseBean.ret.getSINA_WEIBO() != null) {
				ThirdBindInfo tbd = new ThirdBindInfo();
				tbd.setUserId(responseBean.ret.getSINA_WEIBO().getUid());
				tbd.setBindPlatformName("SINA_WEIBO");
				tbd.setBindPlatformToken(responseBean.ret.getSINA_WEIBO()
						.getToken());
				tbds.add(tbd);
			}
			if (responseBean.ret.getCYTAVO() != null) {
				ThirdBindInfo tbd = new ThirdBindInfo();
				tbd.setUserId(responseBean.ret.getCYTAVO().getUid());
				tbd.setBindPlatformName("CYTAVO");
				tbd.setBindPlatformToken(responseBean.ret.getCYTAVO().getToken());
				tbds.add(tbd);
			}
			// An empty reply clears the table instead of inserting nothing, so rows from an
			// earlier bind do not survive once the server reports no bindings.
			if (!tbds.isEmpty()) {
				DatabaseManager.getInstance(this).insertList(ThirdBindInfo.class, tbds, true);
			} else {
				DatabaseManager.getInstance(this).clearTable(ThirdBindInfo.class);
			}
			// Redraws only after the table is written, since refreshThirdBindState reads the
			// database rather than this reply.
			refreshThirdBindState();
		}
	}

	@Override
	public void onClick(View v) {
		// currentPlatform codes are 1 CYTAVO, 2 Sina, 3 QQ and 4 Renren. The value is kept so later
		// asynchronous responses know which platform was tapped.
		switch (v.getId()) {
		case R.id.title_left:
			onBackPressed();
			break;
		case R.id.layout_push_mobile:
			Intent intent = new Intent(activityContext, ChangePhoneActivity.class);
			// onActivityResult does not check request code 200; it acts only on SSO request codes
			// and on result codes 20 and 21.
			startActivityForResult(intent, 200);
			break;
		case R.id.layout_push_pwd:
			Intent intent1 = new Intent(activityContext, ChangePwdActivity.class);
			startActivity(intent1);
			break;
		case R.id.layout_push_cytavo:
			currentPlatform = 1;
			if (cytavoBindText.getText().toString()
					.equals(this.activityContext.getResources().getString(R.string.share_unbind))) {

				// CYTAVO binds through its own login screen; the result comes back through
				// onActivityResult as result code 20 or 21.
				Intent intent2 = new Intent(activityContext, CytavoLoginActivity.class);
				intent2.putExtra("dj_login_bind", 2);
				startActivityForResult(intent2, 100);
			} else {
				showUnbindDialog(1);
			}
			break;
		case R.id.layout_push_sina:
			currentPlatform = 2;
			if (sinaBindText.getText().toString()
					.equals(this.activityContext.getResources().getString(R.string.share_unbind))) {
				bindPlatform(SHARE_MEDIA.SINA);
			} else {
				showUnbindDialog(2);
			}
			break;
		case R.id.layout_push_renren:
			currentPlatform = 4;
			if (renrenBindText.getText().toString()
					.equals(this.activityContext.getResources().getString(R.string.share_unbind))) {
				bindPlatform(SHARE_MEDIA.RENREN);
			} else {
				showUnbindDialog(4);
			}
			break;
		case R.id.layout_push_tecent:
			currentPlatform = 3;
			if (tencentBindText.getText().toString()
					.equals(this.activityContext.getResources().getString(R.string.share_unbind))) {
				bindPlatform(SHARE_MEDIA.QZONE);
			} else {
				showUnbindDialog(3);
			}
			break;
		default:
			break;

		}
	}

	private void showUnbindDialog(int code) {
		// The platform code goes to AccountManageClickListener on the confirm button; the cancel
		// button's listener receives only the dialog.
		final AlertMessageDialog dialog = new AlertMessageDialog(this);
		dialog.setTitle(R.string.unbind_dialog_title);
		dialog.setMessage(R.string.unbind_dialog_message);
		dialog.setRightButton(
				getResources().getString(R.string.exit_dialog_ok_btn),
				new AccountManageClickListener(this, dialog, code));
		dialog.setLeftButton(
				getResources().getString(R.string.exit_dialog_cancel_btn),
				new AccountManageDismissListener(this, dialog));
	}

	private void bindPlatform(SHARE_MEDIA sharemedia) {
		// The follow listener is set on the shared controller's config before each OAuth, and the
		// OAuth outcome reaches AccountManageAuthListener rather than a return value.
		ShareHelper.shareController.getConfig().setOauthDialogFollowListener(
				new AccountManageShareStatusListener(this));

		ShareHelper.shareController.doOauthVerify(this, sharemedia, new AccountManageAuthListener(this));
	}

	/**
	 * 调用服务端绑定接口，提交授权码。accessToken为授权码 type为所授权平台 类型
	 * 
	 * @param accessToken
	 * @param type
	 */

	protected void bindThirdPlatform(String accessToken, int type) {
		// A success reply comes back through onEventMainThread(BaseResponseBean) and a failure
		// through onEventMainThread(HttpErrorEvent), both matched by the BIND_THIRD_PLATFORM URL.
		LoginWith3rdPlatformRequestBean mLoginWith3rdPlatformRequestBean = new LoginWith3rdPlatformRequestBean();
		mLoginWith3rdPlatformRequestBean.accessToken = accessToken;
		mLoginWith3rdPlatformRequestBean.type = type;

		ApiClient.getInstance().postRequest(activityContext, ApiUrls.BIND_THIRD_PLATFORM,
				mLoginWith3rdPlatformRequestBean, BaseResponseBean.class, null,
				this);

	}

	public void onEventMainThread(BaseResponseBean mBaseResponseBean) {

		// Bind and unbind replies share the BaseResponseBean type, so the URL decides which branch
		// runs; a reply with a non-zero code takes neither branch.
		if (mBaseResponseBean != null
				&& mBaseResponseBean.getCurrentClass() == getClass()) {
			if (ApiUrls.BIND_THIRD_PLATFORM.equals(mBaseResponseBean.getUrl())
					&& mBaseResponseBean.code == 0) {
				ToastUtil.makeToast(activityContext, "绑定成功！").show();
				bindHandler.sendEmptyMessage(MSG_BIND_SUCCESS);
			}

			if (mBaseResponseBean.code == 0
					&& ApiUrls.UNBIND_THIRD_PLATFORM.equals(mBaseResponseBean.getUrl())) {
				// The platform code travels as an Integer in the message's obj, and the same code
				// is then removed from AppPreferences.
				bindHandler.obtainMessage(MSG_REFRESH_PLATFORMS, currentPlatform)
						.sendToTarget();
				appPreferences.removePlatform(currentPlatform);
			}
		}
	}
	
	public void onEventMainThread(HttpErrorEvent error){
		if(error != null && error.currentClass == getClass()){
			// Any HTTP error on the bind call undoes the local OAuth for the tapped platform, but
			// only code -1 shows the failure toast.
			if(ApiUrls.BIND_THIRD_PLATFORM.equals(error.url)){
				if(error.code == -1){
					ToastUtil.makeToast(activityContext, activityContext.getResources().getString(R.string.bindaccount_faile)).show();
				}
				// ShareHelper.getShareMediaByCode maps the 1 to 4 platform code to its
				// SHARE_MEDIA, and type 0 is passed on to AccountUnbindListener.
				removeOauth(ShareHelper.getShareMediaByCode(currentPlatform), 0);
			}
		}
	}

	@Override
	public void onEventMainThread(RequestStatusBean requestStatusBean) {
		if (requestStatusBean == null
				|| requestStatusBean.className != getClass()) {
			return;
		}
		switch (requestStatusBean.Status) {
		case 0:
			showLoading();
			break;
		case 1:
		case 2:
			hideLoading();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy so no reply event reaches the activity while it is
		// being torn down.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Created during field initialization with this activity passed in; it receives
	 * MSG_BIND_SUCCESS, MSG_BIND_CANCELLED and MSG_REFRESH_PLATFORMS.
	 */
	Handler bindHandler = new AccountManageHandler(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards SSO authorization results to the handler registered for this request code; a
		// request code with no handler returns null and is skipped.
		UMSsoHandler ssoHandler = ShareHelper.shareController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		} // 根据requeCode获取对应的SsoHandler
		// 绑定成功回调
		if (20 == resultCode) {
			ToastUtil.makeToast(activityContext, "绑定成功！").show();
			bindHandler.sendEmptyMessage(MSG_BIND_SUCCESS);
		}
		if (21 == resultCode) {
			bindHandler.sendEmptyMessage(MSG_BIND_CANCELLED);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the mobile after ChangePhoneActivity returns; on first launch this repeats the
		// read already done in initData.
		refreshMobileState();
	}

	/**
	 * Sends the platform code as the BindBean type; a zero-code reply then refreshes that platform
	 * and removes it from AppPreferences.
	 */
	final void unbindPlatform(int type) {
		BindBean mBindBean = new BindBean();
		mBindBean.setType(type);
		ApiClient.getInstance().postRequest(activityContext, ApiUrls.UNBIND_THIRD_PLATFORM, mBindBean,
				BaseResponseBean.class, null, this);
	}

	void removeOauth(SHARE_MEDIA mPlatform, final int type) {

		// Deletes the SDK's stored authorization for the platform, and the outcome goes to
		// AccountUnbindListener together with type.
		ShareHelper.shareController.deleteOauth(activityContext, mPlatform, new AccountUnbindListener(this, type));
	}

}
