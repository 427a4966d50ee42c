/*
 * Runs the login and registration screen. Two tabs switch between an account/password form and a
 * phone/SMS-code/password registration form, and further buttons start third-party sign-in through
 * the Umeng social SDK. Each action posts a request bean through ApiClient with this activity as
 * target. Replies come back as EventBus events to the onEventMainThread overloads, chosen by
 * response class and, for LoginMiddleResponseBean, by getUrl(). A successful login or registration
 * writes token, secret key and user id into static AppSession fields and saves a GloabelInfo
 * profile through DatabaseManager; the login paths also save any bound platform accounts. It then
 * either opens NameAndGenderActivity or marks the session logged in and calls requestSettings;
 * registration and code 1150 always open NameAndGenderActivity. EventBus registration happens in
 * onCreate and is undone in onDestroy, which also cancels the SMS countdown.
 */
package com.cytavo.jmessage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.app.AppSession;
import com.cytavo.jmessage.app.JMessageApplication;
import com.cytavo.jmessage.bean.BindBean;
import com.cytavo.jmessage.bean.middleResponse.LoginMiddleResponseBean;
import com.cytavo.jmessage.bean.middleResponse.RegistMiddleResponseBean;
import com.cytavo.jmessage.bean.request.GetSmsCodeRequestBean;
import com.cytavo.jmessage.bean.request.LoginRequestBean;
import com.cytavo.jmessage.bean.request.LoginWith3rdPlatformRequestBean;
import com.cytavo.jmessage.bean.request.RegistRequestBean;
import com.cytavo.jmessage.bean.response.BaseResponseBean;
import com.cytavo.jmessage.database.DatabaseManager;
import com.cytavo.jmessage.eventbus.HttpErrorEvent;
import com.cytavo.jmessage.lifecycle.ActivityStack;
import com.cytavo.jmessage.model.GloabelInfo;
import com.cytavo.jmessage.model.ThirdBindInfo;
import com.cytavo.jmessage.utils.AppPreferences;
import com.cytavo.jmessage.utils.AppUtils;
import com.cytavo.jmessage.utils.ShareHelper;
import com.cytavo.jmessage.utils.ToastUtil;
import com.cytavo.jmessage.utils.http.ApiClient;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * The class is itself the click listener for every tappable view wired in initViews.
 * requestSettings and hideLoading, used below, are not declared here and come from the superclass
 * chain.
 */
public class LoginActivity extends GetSettingResultActivity implements
		View.OnClickListener {

	private LinearLayout loginLayout, registLayout;

	private Button loginTabButton, registTabButton;

	private Button loginButton, registButton;

	private LinearLayout cytavoLoginLayout, sinaLoginLayout,
			renrenLoginLayout, tencentLoginLayout;

	private EditText loginAccountEdit, loginPwdEdit, registPhoneEdit,
			registPassEdit, registAuthCodeEdit;

	private TextView phoneRegistErrorTip,loginErrorTip, passRegistErrorTip, codeRegistErrorTip,
			loginForgetTip, loginAccountErrorTip;	
	
	private TextView registGetAuthCodeView;

	private ImageView loginTabIndicator, registTabIndicator,
			registUnderlineLeft;

	ImageView registUnderlineRight;

	private Boolean loginInProgress = false;

	/**
	 * Preferences helper fetched in onCreate. It is written only when a login or registration
	 * reply succeeds, through setLoggedIn or setToComplete.
	 */
	AppPreferences sessionHelper;

	/**
	 * Read with no null check in the third-platform success branch and the 1150 branch, so it must
	 * hold the bind data before a LOGIN_3RD_PLATFORM reply arrives.
	 */
	BindBean thirdBindBean;

	/**
	 * Built once in initViews. It is started only when the SMS-code request returns code 0, and it
	 * is cancelled in onDestroy.
	 */
	private SmsCountDownTimer smsCountDownTimer;

	/**
	 * Same object as this, assigned first in onCreate so that preferences, resource lookups and
	 * requests all have a Context.
	 */
	private Context activityContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_login);

		activityContext = this;

		sessionHelper = AppPreferences.getInstance(activityContext);

		// initViews must run before EventBus registration, because every handler touches views or
		// the countdown timer that initViews creates.
		initViews();
		initSsoHandlers();

		// From here on, each onEventMainThread overload receives matching posted events on the
		// main thread. The HttpErrorEvent handler filters by currentClass, but the response
		// handlers filter only by URL or by nothing.
		EventBus.getDefault().register(this);

		// Blanks the static token and secret key whenever this screen is created.
		// AppSession.userId and globalInfo are left as they are.
		clearGlobalSession();
		ActivityStack.getInstance().addActivity(this);
	}

	/**
	 * Registers Sina and QZone SSO handlers on the shared controller, so onActivityResult can look
	 * them up again by request code.
	 */
	private void initSsoHandlers() {
		ShareHelper.shareController.getConfig().setSsoHandler(
				new SinaSsoHandler());
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,
				"YOUR_QQ_APP_ID");
		ShareHelper.shareController.getConfig().setSsoHandler(qZoneSsoHandler);
	}

	private void initViews() {

		loginTabIndicator = (ImageView) findViewById(R.id.showImg1);
		registTabIndicator = (ImageView) findViewById(R.id.showImg2);
		registUnderlineLeft = (ImageView) findViewById(R.id.regist_underimg_left);
		registUnderlineRight = (ImageView) findViewById(R.id.regist_underimg_right);
		registTabIndicator.setVisibility(View.INVISIBLE);
		// 30000 ms in total with 1000 ms ticks, so the label counts down about one second at a
		// time from roughly 30.
		smsCountDownTimer = new SmsCountDownTimer(30000, 1000);

		// edit
		loginAccountEdit = (EditText) findViewById(R.id.login_account_edit);
		loginPwdEdit = (EditText) findViewById(R.id.login_pwd_edit);
		registPhoneEdit = (EditText) findViewById(R.id.regist_phone);
		// The listener is given this activity; only the registration phone field gets it.
		LoginFocusChangeListener focusLis=new LoginFocusChangeListener(this);
		registPhoneEdit.setOnFocusChangeListener(focusLis);   
		registPassEdit = (EditText) findViewById(R.id.regist_pass);
		registAuthCodeEdit = (EditText) findViewById(R.id.regist_auth_code);

		// textview
		loginAccountErrorTip = (TextView) findViewById(R.id.login_account_error_tip);
		loginErrorTip = (TextView) findViewById(R.id.login_error_tip);
		phoneRegistErrorTip = (TextView) findViewById(R.id.phone_regist_error_tip);
		passRegistErrorTip = (TextView) findViewById(R.id.pass_regist_error_tip);
		codeRegistErrorTip = (TextView) findViewById(R.id.code_regist_error_tip);
		loginForgetTip = (TextView) findViewById(R.id.login_forget_tip);
		registGetAuthCodeView = (TextView) findViewById(R.id.regist_getauth_code);

		// buttons
		loginTabButton = (Button) findViewById(R.id.login_tab);
		registTabButton = (Button) findViewById(R.id.regist_tab);
		loginButton = (Button) findViewById(R.id.login_bt);
		registButton = (Button) findViewById(R.id.regist_bt);

		// layout
		loginLayout = (LinearLayout) findViewById(R.id.login_layout);
		registLayout = (LinearLayout) findViewById(R.id.regist_layout);
		cytavoLoginLayout = (LinearLayout) findViewById(R.id.thirdlogin_cytavo);
		sinaLoginLayout = (LinearLayout) findViewById(R.id.thirdlogin_sina);
		renrenLoginLayout = (LinearLayout) findViewById(R.id.thirdlogin_renren);
		tencentLoginLayout = (LinearLayout) findViewById(R.id.thirdlogin_tencen);

		loginTabButton.setOnClickListener(this);
		registTabButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		registButton.setOnClickListener(this);
		loginForgetTip.setOnClickListener(this);
		registGetAuthCodeView.setOnClickListener(this);
		cytavoLoginLayout.setOnClickListener(this);
		sinaLoginLayout.setOnClickListener(this);
		renrenLoginLayout.setOnClickListener(this);
		tencentLoginLayout.setOnClickListener(this);

		registPhoneEdit.getFocusables(0);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		// Switching tabs changes only visibility, colors and indicators. Field text and error tips
		// on the hidden form stay as they were.
		case R.id.login_tab:
			loginLayout.setVisibility(View.VISIBLE);
			registLayout.setVisibility(View.GONE);
			loginTabButton.setTextColor(activityContext.getResources()
					.getColor(R.color.login_orange));
			registTabButton.setTextColor(activityContext.getResources()
					.getColor(R.color.login_black));
			registTabIndicator.setVisibility(View.INVISIBLE);
			loginTabIndicator.setVisibility(View.VISIBLE);
			break;
		case R.id.regist_tab:
			loginLayout.setVisibility(View.GONE);
			registLayout.setVisibility(View.VISIBLE);
			loginTabButton.setTextColor(activityContext.getResources()
					.getColor(R.color.login_black));
			registTabButton.setTextColor(activityContext.getResources()
					.getColor(R.color.login_orange));
			registTabIndicator.setVisibility(View.VISIBLE);
			loginTabIndicator.setVisibility(View.INVISIBLE);
			break;
		case R.id.login_forget_tip:
			startActivity(new Intent(activityContext, FindBackPwdActivity.class));

			break;
		case R.id.login_bt:
			if (validateLoginInput()) {

				// MD5 of the trimmed password, hex-encoded. The 16 digest bytes become 32
				// lowercase hex characters, and that string is what loginAccount sends.
				String encodedPassword = new String(Hex.encodeHex(DigestUtils
						.md5(loginPwdEdit.getText().toString().trim())))
						.toLowerCase();

				loginAccount(loginAccountEdit.getText().toString().trim(),
						encodedPassword);

			} 			
 			
 			 // These run whether or not the request was sent. For each tip, a blank message from
 			 // AppUtils hides it, and any other message shows it with a leading asterisk and calls
 			 // hideLoading.
 			 showAccountError(loginAccountEdit.getText().toString().trim());
 			 showPasswordError(loginPwdEdit.getText().toString().trim());
			
			
									
			break;
		case R.id.thirdlogin_cytavo:
			// 通过第三方帐号登录
			startActivity(new Intent(activityContext, CytavoLoginActivity.class)
					.putExtra("dj_login_bind", 1));
			break;

		case R.id.thirdlogin_sina:
			// 通过新浪微博登录
			loginWithThirdPlatform(SHARE_MEDIA.SINA);
			break;

		case R.id.thirdlogin_renren:
			// 通过人人网登录
			loginWithThirdPlatform(SHARE_MEDIA.RENREN);
			break;

		case R.id.thirdlogin_tencen:
			// 通过腾讯登录
			loginWithThirdPlatform(SHARE_MEDIA.QZONE);
			break;

		case R.id.regist_getauth_code:

			// All three registration tips are cleared first, so only the phone tip can reappear
			// from this tap.
			hideRegistErrorTips();

			if (AppUtils.isValidPhone(activityContext,
					registPhoneEdit.getText().toString())) {
				// This only sends the request. The countdown and the disabled label start later,
				// in the BaseResponseBean handler, when the server answers with code 0.
				requestSmsCode(registPhoneEdit.getText().toString().trim());
			}
			if (!AppUtils.isValidPhone(activityContext, registPhoneEdit
					.getText().toString())) {
				phoneRegistErrorTip.setVisibility(View.VISIBLE);
				phoneRegistErrorTip
						.setText("*"
								+ AppUtils.getPhoneTip(activityContext,
										registPhoneEdit.getText().toString()));
			} else {
				phoneRegistErrorTip.setVisibility(View.GONE);
			}
 
			break;

		case R.id.regist_bt:
			// The request is sent only when phone, code and password all pass. The tips are made
			// visible here, and the checks below then hide each field that passes.
			if (validateRegistInput()) {
				phoneRegistErrorTip.setVisibility(View.VISIBLE);
				codeRegistErrorTip.setVisibility(View.VISIBLE);
				passRegistErrorTip.setVisibility(View.VISIBLE);

				String encodedPassword = new String(Hex.encodeHex(DigestUtils
						.md5(registPassEdit.getText().toString().trim())))
						.toLowerCase();

				registerAccount(registPhoneEdit.getText().toString().trim(),
						registAuthCodeEdit.getText().toString().trim(),
						encodedPassword);
			}
			// Checks run in the order phone, code, password, and a failed phone or code check
			// breaks out early. For example, a valid phone and an empty code shows the code tip
			// and leaves the password tip as it was.
			if (!AppUtils.isValidPhone(activityContext, registPhoneEdit
					.getText().toString())) {
				phoneRegistErrorTip.setVisibility(View.VISIBLE);
				phoneRegistErrorTip
						.setText("*"
								+ AppUtils.getPhoneTip(activityContext,
										registPhoneEdit.getText().toString()));
				break;
			} else {
				phoneRegistErrorTip.setVisibility(View.GONE);
			}

			if (!AppUtils.isFilled(activityContext, registAuthCodeEdit.getText()
					.toString())) {
				codeRegistErrorTip.setVisibility(View.VISIBLE);
				codeRegistErrorTip
						.setText("*"
								+ AppUtils.getAutocodeTip(activityContext,
										registAuthCodeEdit.getText().toString()));
				break;
			} else {
				codeRegistErrorTip.setVisibility(View.GONE);
			}
			
			// The password check is reached only when phone and code both passed, so at most one
			// tip is shown per tap.
			if (!AppUtils.isValidPassword(activityContext, registPassEdit
					.getText().toString())) {
				passRegistErrorTip.setVisibility(View.VISIBLE);
				passRegistErrorTip
						.setText("*"
								+ AppUtils.getPasswordTip(activityContext,
										registPassEdit.getText().toString()));
			} else {
				passRegistErrorTip.setVisibility(View.GONE);
			}
			
			
			break;
		default:
			break;
		}
	}

	private void hideRegistErrorTips() {

		phoneRegistErrorTip.setVisibility(View.GONE);
		passRegistErrorTip.setVisibility(View.GONE);
		codeRegistErrorTip.setVisibility(View.GONE);
	}

	/**
	 * Only the two credential fields are reset. The user id and the cached profile keep their
	 * values.
	 */
	private void clearGlobalSession() {

		AppSession.token = "";
		AppSession.secretKey = "";

	}

	
	/**
	 * Shares loginErrorTip with the server error messages, so whichever write comes last decides
	 * what the user sees.
	 */
	private void showPasswordError(String password) {
		String error_tip= AppUtils.getPasswordTip(activityContext, password);
		if (!AppUtils.isBlank(error_tip)) {
			showLoginError(error_tip);
			hideLoading();			
		}
		else {
			loginErrorTip.setVisibility(View.GONE);
		}
	}

	private void showAccountError(String account) {

 
 		// Uses getPhoneAccountTip, which is a different helper from the isValidAccount check in
 		// validateLoginInput; the result goes to loginAccountErrorTip.
 		String error_tip = AppUtils.getPhoneAccountTip(activityContext, account);
		if (!AppUtils.isBlank(error_tip)) {
			showLoginAccountError(error_tip);
			hideLoading();		
		}
		else {
			loginAccountErrorTip.setVisibility(View.GONE);
		}
	}

	/**
	 * Starts OAuth for the chosen media. The follow listener and the auth listener both receive
	 * this activity, and loginMedia is passed along so later steps know which button started the
	 * flow.
	 */
	private void loginWithThirdPlatform(SHARE_MEDIA loginMedia) {
		ShareHelper.shareController.getConfig().setOauthDialogFollowListener(
				new LoginMulStatusListener(LoginActivity.this));
		ShareHelper.shareController.doOauthVerify(LoginActivity.this,
				loginMedia, new LoginAuthListener(LoginActivity.this,
						loginMedia));
	}

	/**
	 * Requests profile data for thirdPlatformMedia. LoginUserDataListener carries openId,
	 * accessToken and loginMedia together with the activity.
	 */
	protected void fetchPlatformInfo(final SHARE_MEDIA thirdPlatformMedia,
			final String accessToken, final SHARE_MEDIA loginMedia,
			final String openId) {
		ShareHelper.shareController.getPlatformInfo(activityContext,
				thirdPlatformMedia, new LoginUserDataListener(this,
						thirdPlatformMedia, openId, accessToken, loginMedia));
	}

	/**
	 * The reply arrives as a LoginMiddleResponseBean whose URL is LOGIN_3RD_PLATFORM, and it is
	 * handled by the second branch of the matching onEventMainThread.
	 */
	protected void thirdPlatformLogin(String fullAccessToken,
			int thirdPlatformType) {
		LoginWith3rdPlatformRequestBean requestBean = new LoginWith3rdPlatformRequestBean();
		requestBean.accessToken = fullAccessToken;
		requestBean.type = thirdPlatformType;

		ApiClient.getInstance().postRequest(activityContext, ApiUrls.LOGIN_3RD_PLATFORM,
				requestBean, LoginMiddleResponseBean.class, null, LoginActivity.this);
	}

	private void requestSmsCode(String phoneAccount) {

		// type is fixed at 1. A reply comes back as BaseResponseBean, and a failure as
		// HttpErrorEvent.
		GetSmsCodeRequestBean requestBean = new GetSmsCodeRequestBean();
		requestBean.mobile = phoneAccount;
		requestBean.type = 1;
		ApiClient.getInstance().postRequest(activityContext, ApiUrls.GET_SMS_CODE,
				requestBean, BaseResponseBean.class, null, LoginActivity.this);

	}

	private void registerAccount(String phoneAccount, String authCode,
			String password) {

		// The password arrives already MD5-hex encoded from onClick. The reply is handled by the
		// RegistMiddleResponseBean overload.
		RegistRequestBean requestBean = new RegistRequestBean();
		requestBean.mobile = phoneAccount;
		requestBean.verifyCode = authCode;
		requestBean.password = password;

		ApiClient.getInstance().postRequest(activityContext, ApiUrls.REGIST,
				requestBean, RegistMiddleResponseBean.class, null, LoginActivity.this);

	}

	private void loginAccount(String account, String encodedPassword) {
		// The account is sent as the mobile field together with the encoded password. The reply
		// uses the same class as third-party login and is told apart by URL.
		LoginRequestBean requestBean = new LoginRequestBean();
		requestBean.mobile = account;
		requestBean.password = encodedPassword;
		ApiClient.getInstance().postRequest(activityContext, ApiUrls.LOGIN,
				requestBean, LoginMiddleResponseBean.class, null,
				LoginActivity.this);
	}

	/**
	 * Password login and third-platform login both reply with this class, so the URL picks the
	 * branch. A reply with any other URL is ignored.
	 */
	public void onEventMainThread(LoginMiddleResponseBean response) {
		
if (ApiUrls.LOGIN.equals(response.getUrl())) {
		if (response.ret.code == 0) { 
			loginErrorTip.setVisibility(View.GONE);
			// The credentials go into static AppSession first, and the same values are then copied
			// into globalInfo.
			AppSession.token = response.ret.t;
			AppSession.secretKey = response.ret.secretKey;
			AppSession.userId = response.ret.userId;
			GloabelInfo globalInfo = new GloabelInfo();
			// The stored profile always uses id 0.
			globalInfo.setId(0);
			globalInfo.setUserId(response.ret.userId);
			globalInfo.setT(response.ret.t);
			globalInfo.setSecretKey(response.ret.secretKey);
			globalInfo.setName(response.ret.name);
			globalInfo.setGender(response.ret.gender);
			globalInfo.setAvatar(response.ret.avatar);
			globalInfo.setAvatarMask(response.ret.avatarMask);
			globalInfo.setMobile(response.ret.mobile);
			globalInfo.setEmail(response.ret.email);
			globalInfo.setPositionName(response.ret.positionName);
			globalInfo.setCorpName(response.ret.corpName);
			globalInfo.setVerification(response.ret.verification);
			globalInfo.setIndustry(response.ret.industry);
			globalInfo.setMajor(response.ret.major);
			globalInfo.setSchool(response.ret.school);
			globalInfo.setLabel(response.ret.label);
			globalInfo.setDegree(response.ret.degree);
			globalInfo.setBindMap(response.ret.bindMap);
			globalInfo.setExperience(response.ret.experience);
			globalInfo.setPositionType(response.ret.positionType);
			globalInfo.setEducation(response.ret.education);

			// Builds one ThirdBindInfo per platform present in bindMap. For example, a user bound
			// only to SINA_WEIBO and CYTAVO gets two rows. bindMap itself is dereferenced with no
			// null check, so the reply must include it.
			List<ThirdBindInfo> listInfos = new ArrayList<ThirdBindInfo>();
			if (response.ret.bindMap.getRENREN() != null) {
				ThirdBindInfo info = new ThirdBindInfo();
				info.setUserId(response.ret.bindMap.getRENREN().getUid());
				info.setBindPlatformName("RENREN");
				info.setBindPlatformToken(response.ret.bindMap.getRENREN()
						.getToken());
				listInfos.add(info);
			}
			if (response.ret.bindMap.getTECENT_QQ() != null) {
				ThirdBindInfo info = new ThirdBindInfo();
				info.setUserId(response.ret.bindMap.getTECENT_QQ().getUid());
				info.setBindPlatformName("TECENT_QQ");
				info.setBindPlatformToken(response.ret.bindMap.getTECENT_QQ()
						.getToken());
				listInfos.add(info);
			}
			if (response.ret.bindMap.getSINA_WEIBO() != null) {
				ThirdBindInfo info = new ThirdBindInfo();
				info.setUserId(response.ret.bindMap.getSINA_WEIBO().getUid());
				info.setBindPlatformName("SINA_WEIBO");
				info.setBindPlatformToken(response.ret.bindMap.getSINA_WEIBO()
						.getToken());
				listInfos.add(info);
			}
			if (response.ret.bindMap.getCYTAVO() != null) {
				ThirdBindInfo info = new ThirdBindInfo();
				info.setUserId(response.ret.bindMap.getCYTAVO().getUid());
				info.setBindPlatformName("CYTAVO");
				info.setBindPlatformToken(response.ret.bindMap.getCYTAVO()
						.getToken());
				listInfos.add(info);
			}
			// Bind rows are written only when at least one platform is bound; the profile is saved
			// either way.
			if (!listInfos.isEmpty()) {
				DatabaseManager.getInstance(LoginActivity.this).insertList(ThirdBindInfo.class,
						listInfos, true);
			}
			DatabaseManager.getInstance(LoginActivity.this).save(GloabelInfo.class, globalInfo);
			// 更新缓存数据
			AppSession.globalInfo = globalInfo;

			// The profile counts as incomplete when avatar or name is blank or gender is 0 or
			// less. In that case the user goes to NameAndGenderActivity with setToComplete(2) and
			// this screen finishes, without setLoggedIn.
			if (AppUtils.isBlank(response.ret.avatar)
					|| AppUtils.isBlank(response.ret.name)
					|| (response.ret.gender <= 0)) {
				Intent intent = new Intent();
				intent.setClass(activityContext, NameAndGenderActivity.class);
				sessionHelper.setToComplete(2);
				startActivity(intent);
				finish();
			} else {
				// A complete profile sets the logged-in flag, connects push through the
				// application, and then calls the inherited requestSettings.
				sessionHelper.setLoggedIn(true);
				((JMessageApplication) getApplication()).connectPush();
				requestSettings();
			}
		} else if (response.ret.code == -1) {
			// Each listed error code shows its own string resource in loginErrorTip and calls
			// hideLoading. A nonzero code that is not listed changes nothing on screen.
			showLoginError(activityContext.getResources()
							.getString(R.string.login_faile_tip));
			hideLoading();
		} else if (response.ret.code == 1120) {
			showLoginError(activityContext.getResources().getString(
							R.string.login_emputy_tip));
			hideLoading();
		} else if (response.ret.code == 1121) {
			showLoginError(activityContext.getResources().getString(
					R.string.login_acount_pwd_error_tip));
			hideLoading(); 
		} else if (response.ret.code == 1122) {
			showLoginError(activityContext.getResources()
					.getString(R.string.login_account_enable_tip));  
			hideLoading();
		}

} else	if  (ApiUrls.LOGIN_3RD_PLATFORM .equals(response.getUrl())) {
		// This branch mirrors the password branch, with three differences: avatarMask falls back
		// to avatar, token and type come from thirdBindBean, and the incomplete-profile path uses
		// setToComplete(1).
		if (response.ret.code == 0) {
			loginErrorTip.setVisibility(View.GONE);
			AppSession.token = response.ret.t;
			AppSession.secretKey = response.ret.secretKey;
			AppSession.userId = response.ret.userId;
			GloabelInfo globalInfo = new GloabelInfo();
			globalInfo.setId(0);
			globalInfo.setUserId(response.ret.userId);
			globalInfo.setT(response.ret.t);
			globalInfo.setSecretKey(response.ret.secretKey);
			globalInfo.setName(response.ret.name);
			globalInfo.setGender(response.ret.gender);
			globalInfo.setAvatar(response.ret.avatar);
			// When no mask is sent, the plain avatar is stored in its place, so avatarMask is
			// never left null by this path.
			if (response.ret.avatarMask != null) {
				globalInfo.setAvatarMask(response.ret.avatarMask);
			} else {
				globalInfo.setAvatarMask(response.ret.avatar);
			}
			globalInfo.setMobile(response.ret.mobile);
			globalInfo.setEmail(response.ret.email);
			globalInfo.setPositionName(response.ret.positionName);
			globalInfo.setCorpName(response.ret.corpName);
			globalInfo.setVerification(response.ret.verification);
			globalInfo.setIndustry(response.ret.industry);
			globalInfo.setMajor(response.ret.major);
			globalInfo.setSchool(response.ret.school);
			globalInfo.setLabel(response.ret.label);
			globalInfo.setDegree(response.ret.degree);
			globalInfo.setBindMap(response.ret.bindMap);
			globalInfo.setExperience(response.ret.experience);
			globalInfo.setPositionType(response.ret.positionType);
			globalInfo.setEducation(response.ret.education);
			// Copies the bind token and type from thirdBindBean into the profile. A null
			// thirdBindBean would throw here, after AppSession has already been updated.
			globalInfo.setToken(thirdBindBean.getToken());
			globalInfo.setType(thirdBindBean.getType());
			List<ThirdBindInfo> listInfos = new ArrayList<ThirdBindInfo>();
			if (response.ret.bindMap.getRENREN() != null) {
				ThirdBindInfo info = new ThirdBindInfo();
				info.setUserId(response.ret.bindMap.getRENREN().getUid());
				info.setBindPlatformName("RENREN");
				info.setBindPlatformToken(response.ret.bindMap.getRENREN()
						.getToken());
				listInfos.add(info);
			}
			if (response.ret.bindMap.getTECENT_QQ() != null) {
				ThirdBindInfo info = new ThirdBindInfo();
				info.setUserId(response.ret.bindMap.getTECENT_QQ().getUid());
				info.setBindPlatformName("TECENT_QQ");
				info.setBindPlatformToken(response.ret.bindMap.getTECENT_QQ()
						.getToken());
				listInfos.add(info);
			}
			if (response.ret.bindMap.getSINA_WEIBO() != null) {
				ThirdBindInfo info = new ThirdBindInfo();
				info.setUserId(response.ret.bindMap.getSINA_WEIBO().getUid());
				info.setBindPlatformName("SINA_WEIBO");
				info.setBindPlatformToken(response.ret.bindMap.getSINA_WEIBO()
						.getToken());
				listInfos.add(info);
			}
			if (response.ret.bindMap.getCYTAVO() != null) {
				ThirdBindInfo info = new ThirdBindInfo();
				info.setUserId(response.ret.bindMap.getCYTAVO().getUid());
				info.setBindPlatformName("CYTAVO");
				info.setBindPlatformToken(response.ret.bindMap.getCYTAVO()
						.getToken());
				listInfos.add(info);
			}
			if (!listInfos.isEmpty()) {
				DatabaseManager.getInstance(LoginActivity.this).insertList(ThirdBindInfo.class,
						listInfos, true);
			}
			DatabaseManager.getInstance(LoginActivity.this).save(GloabelInfo.class, globalInfo);
			// 更新缓存数据
			AppSession.globalInfo = globalInfo;

			if (AppUtils.isBlank(response.ret.avatar)
					|| AppUtils.isBlank(response.ret.name)
					|| (response.ret.gender <= 0)) {
				Intent intent = new Intent();
				intent.setClass(activityContext, NameAndGenderActivity.class);
				sessionHelper.setToComplete(1);
				startActivity(intent);
				finish();
			} else {
				sessionHelper.setLoggedIn(true);
				((JMessageApplication) getApplication()).connectPush();
				AppSession.globalInfo = globalInfo;
				requestSettings();
			}
		} else if (response.ret.code == 1150) {
			// 记录信息为了补全字段
			AppSession.token = response.ret.t;
			// Code 1150 always leads to NameAndGenderActivity. The credentials go into AppSession,
			// but globalInfo gets no t or secret key and no bind rows are stored. thirdBindBean
			// travels as the thirdbean extra.
			AppSession.secretKey = response.ret.secretKey;
			AppSession.userId = response.ret.userId;
			GloabelInfo globalInfo = new GloabelInfo();
			globalInfo.setId(0);
			globalInfo.setUserId(response.ret.userId);
			globalInfo.setName(response.ret.name);
			globalInfo.setGender(response.ret.gender);
			globalInfo.setAvatar(response.ret.avatar);
			if (response.ret.avatarMask != null) {
				globalInfo.setAvatarMask(response.ret.avatarMask);
			} else {
				globalInfo.setAvatarMask(response.ret.avatar);
			}
			globalInfo.setMobile(response.ret.mobile);
			globalInfo.setEmail(response.ret.email);
			globalInfo.setPositionName(response.ret.positionName);
			globalInfo.setCorpName(response.ret.corpName);
			globalInfo.setVerification(response.ret.verification);
			globalInfo.setIndustry(response.ret.industry);
			globalInfo.setMajor(response.ret.major);
			globalInfo.setSchool(response.ret.school);
			globalInfo.setLabel(response.ret.label);
			globalInfo.setDegree(response.ret.degree);
			globalInfo.setBindMap(response.ret.bindMap);
			globalInfo.setExperience(response.ret.experience);
			globalInfo.setPositionType(response.ret.positionType);
			globalInfo.setEducation(response.ret.education);
			globalInfo.setToken(thirdBindBean.getToken());
			globalInfo.setType(thirdBindBean.getType());
			DatabaseManager.getInstance(LoginActivity.this).save(GloabelInfo.class, globalInfo);
			// 更新缓存数据
			AppSession.globalInfo = globalInfo;
			Intent intent = new Intent();
			intent.setClass(activityContext, NameAndGenderActivity.class);
			sessionHelper.setToComplete(1);
			intent.putExtra("thirdbean", thirdBindBean);
			startActivity(intent);
			finish();
		} else {
		// Failures in this branch show toasts rather than loginErrorTip. Codes that are not listed
		// show nothing.
		if (response.ret.code == 1000) {
			ToastUtil
					.makeToast(
							activityContext,
							activityContext.getResources().getString(
									R.string.third_login_token_enable)).show();
		} else if (response.ret.code == 1001) {
			ToastUtil
					.makeToast(
							activityContext,
							activityContext.getResources().getString(
									R.string.third_login_other_platform))
					.show();
		} else if (response.ret.code == 1122) {
			ToastUtil
					.makeToast(
							activityContext,
							activityContext.getResources().getString(
									R.string.third_login_account_close))
					.show();
		} else if (response.ret.code == -1) {
			ToastUtil
					.makeToast(
							activityContext,
							activityContext.getResources().getString(
									R.string.login_faile_tip)).show();
		}
	}
	}
	}

	public void onEventMainThread(HttpErrorEvent event) {
		// Only errors raised for this activity class are handled. For GET_SMS_CODE with code 1011,
		// the label is reset to its default text and made clickable again; other URLs and codes
		// are ignored.
		if (event != null && event.currentClass == getClass()) {
			if (event.url.equals(ApiUrls.GET_SMS_CODE)) {
				if (event.code == 1011) { // 获取验证码
					registGetAuthCodeView.setText(getResources().getString(
							R.string.regist_get_authcode));
					registGetAuthCodeView.setClickable(true);
 
				}
 
			}
		}
	}

	private void showRegistPhoneError(String err) {

		// A blank message is ignored, so the tip keeps its previous visibility and text. The same
		// rule holds in the three sibling helpers below.
		if (!AppUtils.isBlank(err)) {
			phoneRegistErrorTip.setVisibility(View.VISIBLE);
			phoneRegistErrorTip.setText("*" + err);
		}
	}

	private void showRegistCodeError(String err) {

		if (!AppUtils.isBlank(err)) {
			codeRegistErrorTip.setVisibility(View.VISIBLE);
			codeRegistErrorTip.setText("*" + err);			
		}
	}

	private void showLoginAccountError(String err) {

		if (!AppUtils.isBlank(err)) {
			loginAccountErrorTip.setVisibility(View.VISIBLE);
			loginAccountErrorTip.setText("*" + err);			
		}
	}
	
	private void showLoginError(String err) {
		if (!AppUtils.isBlank(err)) {
			loginErrorTip.setVisibility(View.VISIBLE);
			loginErrorTip.setText("*" + err);			
		}
	}
	
	/**
	 * Inner class that writes directly to the outer activity's auth-code label. That is why it is
	 * cancelled in onDestroy.
	 */
	class SmsCountDownTimer extends CountDownTimer {

		public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When the countdown ends, the label shows the re_getsixtylater string and accepts
			// taps again.
			registGetAuthCodeView.setText(getResources().getString(
					R.string.re_getsixtylater));
			registGetAuthCodeView.setClickable(true);
		}

		@Override
		public void onTick(long milliSecondsUntilDone) {
			registGetAuthCodeView.setClickable(false);
			// Seconds come from integer division, so 29500 ms left shows 29秒. Taps are blocked
			// again on every tick.
			registGetAuthCodeView.setText(milliSecondsUntilDone / 1000 + "秒");
		}

	}

	public void onEventMainThread(BaseResponseBean response) {
		// The countdown starts only when the SMS-code request succeeds. Other BaseResponseBean
		// replies, and failed SMS replies, are ignored here.
		if (response.code == 0 && ApiUrls.GET_SMS_CODE.equals(response.getUrl())) {
			smsCountDownTimer.start();
		}
	}

	public void onEventMainThread(RegistMiddleResponseBean response) {
		// On success this stores the session, saves a partial profile with no name or avatar, and
		// always moves to NameAndGenderActivity with setToComplete(2). The handler does not check
		// the reply URL.
		if (response.ret.code == 0) {
			phoneRegistErrorTip.setVisibility(View.GONE);
			codeRegistErrorTip.setVisibility(View.GONE);
			passRegistErrorTip.setVisibility(View.GONE);

			// The three assignments are made together under the AppSession class lock.
			synchronized (AppSession.class) {
				AppSession.token = response.ret.t;
				AppSession.secretKey = response.ret.secretKey;
				AppSession.userId = response.ret.userId;
			}
			GloabelInfo globalInfo = new GloabelInfo();
			globalInfo.setUserId(response.ret.userId);
			globalInfo.setT(response.ret.t);
			globalInfo.setSecretKey(response.ret.secretKey);
			globalInfo.setGender(response.ret.gender);
			globalInfo.setMobile(response.ret.mobile);
			globalInfo.setVerification(response.ret.verification);
			globalInfo.setIndustry(response.ret.industry);
			globalInfo.setDegree(response.ret.degree);
			DatabaseManager.getInstance(LoginActivity.this).save(GloabelInfo.class, globalInfo);
			// 更新缓存数据
			AppSession.globalInfo = globalInfo;
			Intent intent = new Intent();
			intent.setClass(activityContext, NameAndGenderActivity.class);
			sessionHelper.setToComplete(2);
			startActivity(intent);
			finish();
		} else if (response.ret.code == 1011) {
			// Codes 1011 and 1110 both target the phone tip and 1013 the code tip. -1 gives a
			// toast, and unlisted codes do nothing.
			showRegistPhoneError(activityContext.getResources().getString(
					R.string.regist_phone_error));
		} else if (response.ret.code == 1110) {
			showRegistPhoneError(activityContext.getResources().getString(
					R.string.regist_have_phone));
		} else if (response.ret.code == 1013) {
			showRegistCodeError(activityContext.getResources().getString(
					R.string.regist_autocode_error));
		} else if (response.ret.code == -1) {
			ToastUtil.makeToast(activityContext,
					activityContext.getResources().getString(R.string.regist_faile_tip)).show();
		}
	}

	private boolean validateLoginInput() {
		// Both values are trimmed before checking, matching what onClick sends.
		return AppUtils.isValidAccount(activityContext, loginAccountEdit
				.getText().toString().trim())
				&& AppUtils.isValidPassword(activityContext, loginPwdEdit
						.getText().toString().trim());
	}

	private boolean validateRegistInput() {
		// These values are checked untrimmed, while registerAccount is given the trimmed phone and
		// code.
		return AppUtils.isValidPhone(activityContext, registPhoneEdit.getText()
				.toString())
				&& AppUtils.isFilled(activityContext, registAuthCodeEdit
						.getText().toString())
				&& AppUtils.isValidPassword(activityContext, registPassEdit
						.getText().toString());
	}

	@Override
	protected void onRestart() {

		// Both login fields are cleared every time the activity is restarted from the stopped
		// state, before super.onRestart runs.
		loginAccountEdit.setText("");
		loginPwdEdit.setText("");
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		// Cancelling first stops any further onTick or onFinish from touching views, and
		// unregistering ends event delivery to this instance.
		smsCountDownTimer.cancel();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The SSO handler registered for this request code receives the result. Any other request
		// code finds no handler and is ignored after the superclass call.
		UMSsoHandler ssoHandler = ShareHelper.shareController.getConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

}
