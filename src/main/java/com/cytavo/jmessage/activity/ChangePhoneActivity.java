/*
 * Binds a phone number to an account that has none, or replaces the existing one, using an SMS
 * code. onCreate loads the local user record with id 0, and its mobile picks the mode; binding
 * also asks for a password, sent as an MD5 hex digest. Code requests and submissions come back as
 * event-bus beans filtered by this activity's class. A sent code starts a 30-second button
 * lockout, and a successful change saves the new mobile locally and finishes with result 21.
 * Server error codes become inline tips or toasts.
 */
package com.cytavo.jmessage.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.bean.request.GetSmsCodeRequestBean;
import com.cytavo.jmessage.bean.request.RegistRequestBean;
import com.cytavo.jmessage.bean.response.BaseResponseBean;
import com.cytavo.jmessage.database.DatabaseManager;
import com.cytavo.jmessage.eventbus.HttpErrorEvent;
import com.cytavo.jmessage.model.GloabelInfo;
import com.cytavo.jmessage.model.RequestStatusBean;
import com.cytavo.jmessage.utils.AppUtils;
import com.cytavo.jmessage.utils.ToastUtil;
import com.cytavo.jmessage.utils.http.ApiClient;
import com.cytavo.jmessage.utils.http.RequestOptions;

import de.greenrobot.event.EventBus;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {

	private EditText phoneInput;
	private EditText authCodeInput;
	private EditText pwdInput;
	private TextView phoneErrorTip, codeErrorTip, pwdErrorTip;
	private TextView getAuthCodeView;
	private Context context;
	/**
	 * True when the account had no mobile at load time. On success it only chooses which toast is
	 * shown.
	 */
	private Boolean isBinding;
	ImageView rightArrowImage;
	/**
	 * Replaced in onCreate by the stored record with id 0; the success handler sets its mobile and
	 * saves it back.
	 */
	GloabelInfo userInfo = new GloabelInfo();

	private PhoneCodeCountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_change_phone);
		context = this;
		// Registered before any request is possible and undone in onDestroy.
		EventBus.getDefault().register(this);
		
		// Must run before initViews, which reads the mobile from this record to choose the mode.
		userInfo = DatabaseManager.getInstance(this).queryById(GloabelInfo.class, 0);
		initViews();
		initData();
	}

	private void initData() {

		
	}

	private void initViews() {

		// 30000 ms in total with a tick every 1000 ms, so the code button counts down for about 30
		// seconds after a code is sent.
		countDownTimer = new PhoneCodeCountDownTimer(30000, 1000);

		Button rightButton = (Button) findViewById(R.id.title_right);
		TextView titleTV = (TextView) findViewById(R.id.title_tv);
		phoneInput = (EditText) findViewById(R.id.change_phone);
		authCodeInput = (EditText) findViewById(R.id.change_auth_code);
		pwdInput = (EditText) findViewById(R.id.change_pwd);
		getAuthCodeView = (TextView) findViewById(R.id.change_getauth_code);
		phoneErrorTip = (TextView) findViewById(R.id.phone_regist_error_tip);
		pwdErrorTip = (TextView) findViewById(R.id.pass_regist_error_tip);
		codeErrorTip= (TextView) findViewById(R.id.code_regist_error_tip);
		rightArrowImage = (ImageView) findViewById(R.id.regist_underimg_right);
		phoneInput.setOnFocusChangeListener(new PhoneFocusListener(this));

		findViewById(R.id.title_left).setOnClickListener(this);

		rightButton.setText("确定");
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);
		getAuthCodeView.setOnClickListener(this);

		// 用户没有手机号
		if (AppUtils.isBlank(userInfo.getMobile())) {

			// Binding also needs a password, so the field is shown only in this mode.
			pwdInput.setVisibility(View.VISIBLE);
			titleTV.setText("手机绑定");
			
			isBinding = true;
		} else {
			// Changing keeps the current password, so the field is hidden and is not validated in
			// this branch.
			pwdInput.setVisibility(View.GONE);
			titleTV.setText("手机更改");
			isBinding = false;
		}


	}

	/**
	 * 校验手机号和验证码
	 * @return
	 */
	private boolean isPhoneAndCodeValid(){
		return AppUtils.isValidPhone(context, phoneInput.getText().toString())
				&&AppUtils.isFilled(context, authCodeInput.getText().toString());
	}
	
	/**
	 * 校验手机号、验证码和密码
	 * @return
	 */
	private boolean isAllInputValid() {
		return AppUtils.isValidPhone(context, phoneInput.getText().toString())
				&&AppUtils.isFilled(context, authCodeInput.getText().toString())
				&&AppUtils.isValidPassword(context, pwdInput.getText().toString());
	}


	/**
	 * 处理标题栏按钮和获取验证码的点击，只提示第一个出错的输入
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			onBackPressed();
			break;
		case R.id.title_right:// 提交完成修改

			if (AppUtils.isBlank(userInfo.getMobile())) {
				 // 绑定
				if (isAllInputValid()) {
					// 保存密码前先md5
					String md5Pass = new String(Hex.encodeHex(DigestUtils
							.md5(pwdInput.getText().toString().trim())))
							.toLowerCase();
					// The 16-byte digest goes out as 32 lowercase hex characters; the plain
					// password is not put into the bean.
					submitPhoneChange(phoneInput.getText().toString().trim(),
							authCodeInput.getText().toString().trim(), md5Pass);
				}
				// When every check passes, the request above is already sent and these checks only
				// refresh the tips. They run in order phone, password, code. The first failure
				// shows its tip and breaks, so later tips keep their earlier visibility.
				if (!AppUtils.isValidPhone(context, phoneInput.getText()
						.toString())) {
					phoneErrorTip.setVisibility(View.VISIBLE);
					phoneErrorTip.setText("*"
							+ AppUtils.getPhoneTip(context, phoneInput
									.getText().toString()));
					break;
				}
				phoneErrorTip.setVisibility(View.GONE);
				if (!AppUtils.isValidPassword(context, pwdInput.getText()
						.toString())) {
					pwdErrorTip.setVisibility(View.VISIBLE);
					pwdErrorTip.setText("*"
							+ AppUtils.getPasswordTip(context, pwdInput
									.getText().toString()));
					break;
				}
				pwdErrorTip.setVisibility(View.GONE);
				if (!AppUtils.isFilled(context, authCodeInput.getText()
						.toString())) {
					codeErrorTip.setVisibility(View.VISIBLE);
					codeErrorTip.setText("*"
							+ AppUtils.getAutocodeTip(context, authCodeInput
									.getText().toString()));
					break;
				}
				codeErrorTip.setVisibility(View.GONE);
			} else { // 修改
				// Change mode checks only phone and code, and its request carries no password.
				if (isPhoneAndCodeValid()) {
					verifyPhoneCode(phoneInput.getText().toString().trim(),
							authCodeInput.getText().toString().trim());
				}
				// Same tip pass as binding, in order phone then code.
				if (!AppUtils.isValidPhone(context, phoneInput.getText()
						.toString())) {
					phoneErrorTip.setVisibility(View.VISIBLE);
					phoneErrorTip.setText("*"
							+ AppUtils.getPhoneTip(context, phoneInput
									.getText().toString()));
					break;
				}
				phoneErrorTip.setVisibility(View.GONE);
				if (!AppUtils.isFilled(context, authCodeInput.getText()
						.toString())) {
					codeErrorTip.setVisibility(View.VISIBLE);
					codeErrorTip.setText("*"
							+ AppUtils.getAutocodeTip(context, authCodeInput
									.getText().toString()));
					break;
				}
				codeErrorTip.setVisibility(View.GONE);
			}
			break;
		case R.id.change_getauth_code:
			if (AppUtils.isValidPhone(context, phoneInput.getText()
					.toString())) {
				// A valid number requests a code. The countdown starts only when the server
				// confirms, in the response handler.
				requestSmsCode(phoneInput.getText().toString().trim());
			}
			if (!AppUtils.isValidPhone(context, phoneInput.getText()
					.toString())) {
				phoneErrorTip.setVisibility(View.VISIBLE);
				phoneErrorTip.setText("*"
						+ AppUtils.getPhoneTip(context, phoneInput.getText()
								.toString()));
			}else{
				phoneErrorTip.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 提交新手机号和验证码
	 * @param mobile
	 * @param verifyCode
	 */
	private void verifyPhoneCode(String mobile, String verifyCode) {

		// Uses the same CHANGE_MOBILE endpoint as submitPhoneChange. The only difference is that
		// no password is set; showTip is false in both.
		RegistRequestBean bean = new RegistRequestBean();
		RequestOptions options = new RequestOptions();
		options.showTip = false;

		bean.mobile = mobile;
		bean.verifyCode = verifyCode;
		

		ApiClient.getInstance().postRequest(context, ApiUrls.CHANGE_MOBILE, bean,
				BaseResponseBean.class, options, this);

	}
	
	/**
	 * 绑定手机号发送服务器请求
	 * @param mobile
	 * @param verifyCode
	 * @param newPassword
	 */
	private void submitPhoneChange(String mobile, String verifyCode,
			String newPassword) {

		RegistRequestBean bean = new RegistRequestBean();
		RequestOptions options = new RequestOptions();
		options.showTip = false;

		bean.mobile = mobile;
		bean.verifyCode = verifyCode;
		bean.password = newPassword;

		ApiClient.getInstance().postRequest(context, ApiUrls.CHANGE_MOBILE, bean,
				BaseResponseBean.class, options, this);
	}

	public void onEventMainThread(BaseResponseBean bean) {

		// Beans for other screens are skipped. The URL then tells a finished mobile change apart
		// from a sent SMS code.
		if (bean != null && bean.currentClass == getClass()) {

			// 更换手机号码
			if (bean.code == 0 && ApiUrls.CHANGE_MOBILE.equals(bean.getUrl())) {

				// Both modes store the trimmed number in the local record, save it, return result
				// code 21 to the caller and close. They differ only in the toast.
				if (isBinding) {
					ToastUtil.makeToast(context, "绑定成功").show();
					userInfo.setMobile(phoneInput.getText().toString().trim());
					DatabaseManager.getInstance(this).save(GloabelInfo.class, userInfo);
					setResult(21);
					finish();
				} else {
					ToastUtil.makeToast(context, "修改成功").show();
					userInfo.setMobile(phoneInput.getText().toString().trim());
					DatabaseManager.getInstance(this).save(GloabelInfo.class, userInfo);
					setResult(21);
					finish();
				}
			}
			// 发送验证码
			else if (bean.code == 0 && ApiUrls.GET_SMS_CODE.equals(bean.getUrl())) {
				// Locks the code button for 30 seconds only after the server has accepted the
				// send.
				countDownTimer.start();
			}
		}
	}

	/**
	 * 错误信息提示
	 * @param event
	 */
	public void onEventMainThread(HttpErrorEvent event) {
		if (event != null && event.currentClass == getClass()) {

			// Codes 1013, 1180, 1011 and 1130 each set one inline tip: the first goes on the code
			// field, the rest on the phone field. Code -1 gives a toast, and any other code shows
			// nothing.
			if (event.code == -1) {// 网络错误
				ToastUtil.makeToast(this,
						getResources().getString(R.string.get_callback_error))
						.show();
			} else if (event.code == 1013) {// 验证码错误
				
				codeErrorTip.setVisibility(View.VISIBLE);
				codeErrorTip.setText("*"+context.getResources().getString(R.string.regist_autocode_error));
				
			} else if (event.code == 1180) {// 确认号码已存在
				 
				phoneErrorTip.setVisibility(View.VISIBLE);
				phoneErrorTip.setText("*"+context.getResources().getString(R.string.change_mobile_already_have));
				
			} else if (event.code == 1011) {// 手机和密码不匹配
				phoneErrorTip.setVisibility(View.VISIBLE);
				phoneErrorTip.setText("*"+context.getResources().getString(R.string.change_pwd_phone_error));
			} else if (event.code == 1130) {//账号不存在
				phoneErrorTip.setVisibility(View.VISIBLE);
				phoneErrorTip.setText("*"+context.getResources().getString(R.string.verify_noaccount));
			}

			// A 1011 on the code request restores the button label and makes it clickable. This is
			// the same state the timer's onFinish leaves.
			if (event.url.equals(ApiUrls.GET_SMS_CODE) && event.code == 1011) {
				getAuthCodeView
						.setText(getResources().getString(R.string.re_getsixtylater));
				getAuthCodeView.setClickable(true);
			}
		}
	}

	/**
	 * 倒计时
	 *
	 */
	class PhoneCodeCountDownTimer extends CountDownTimer {

		public PhoneCodeCountDownTimer(long millisInFuture,
				long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}

		@Override
		public void onFinish() {
			getAuthCodeView.setText(getResources().getString(
					R.string.re_getsixtylater));
			getAuthCodeView.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Disabled on every tick, so no second code can be requested while counting.
			getAuthCodeView.setClickable(false);
			// Integer division truncates, e.g. 12400 ms left shows "12秒".
			getAuthCodeView.setText(millisUntilFinished / 1000 + "秒");
		}

	}

	/**
	 * 请求发送短信验证码
	 * @param mobile
	 */
	private void requestSmsCode(String mobile) {

		GetSmsCodeRequestBean bean = new GetSmsCodeRequestBean();
		bean.mobile = mobile;
		// Type 3 is sent here; the password screen sends 2 to the same endpoint.
		bean.type = 3;
		ApiClient.getInstance().postRequest(context, ApiUrls.GET_SMS_CODE, bean,
				BaseResponseBean.class, null, this);
	}

	/**
	 * 请求是否成功 进度对话框
	 * @param event
	 */
	@Override
	public void onEventMainThread(RequestStatusBean event) {
		if (event == null || event.className != this.getClass()) {
			return;
		}

		// Status 0 shows the loading indicator, 1 and 2 hide it, and any other value changes
		// nothing.
		switch (event.Status) {
		case 0:// 请求开始
			showLoading();
			break;
		case 1:
		case 2:// 请求结束
			hideLoading();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		// Cancelling stops ticks that would otherwise keep updating the button after the activity
		// is gone.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

}
