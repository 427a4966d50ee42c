/*
 * Resets the account password with an SMS code sent to the phone number. The code button checks
 * the number and requests a code; a confirmed send starts a 30-second countdown that disables the
 * button. The confirm button submits number, code and an MD5 hex digest of the new password when
 * all inputs pass, then shows a tip for the first failing field. Results and errors arrive as
 * event-bus beans filtered by this activity's class, and a successful change shows a toast and
 * closes the screen.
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

public class ChangePwdActivity extends BaseActivity implements View.OnClickListener{

	private EditText phoneInput;
	private EditText authCodeInput;
	private EditText newPwdInput; 
	private EditText newPwdSureInput; 
	private Context context;
	private TextView getAuthCodeView,phoneErrorTip,pwdErrorTip,pwdSureErrorTip, codeErrorTip;
	
	private PwdCodeCountDownTimer countDownTimer;
	ImageView underlineRight;
	GloabelInfo userInfo = new GloabelInfo();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_change_pwd);
		context = this;
		// Registered before any request can be made; undone in onDestroy.
		EventBus.getDefault().register(this);
		userInfo = DatabaseManager.getInstance(this).queryById(GloabelInfo.class, 0);
		
		initViews();
	}
	
	private void initViews() {
		
		// 30000 ms with 1000 ms ticks; it is started only from the success handler for the SMS
		// request.
		countDownTimer = new PwdCodeCountDownTimer(30000,1000);
		
		Button rightButton = (Button) findViewById(R.id.title_right);
		TextView titleTV = (TextView) findViewById(R.id.title_tv);
		phoneInput = (EditText) findViewById(R.id.change_phone);
		authCodeInput = (EditText) findViewById(R.id.change_auth_code);
		newPwdInput= (EditText) findViewById(R.id.change_pwd);
		newPwdSureInput= (EditText) findViewById(R.id.change_pwd_sure);
		getAuthCodeView= (TextView) findViewById(R.id.change_getauth_code);
		underlineRight = (ImageView) findViewById(R.id.forget_underimg_right);
		
		phoneErrorTip = (TextView)findViewById(R.id.forget_phone_error_tip);
		codeErrorTip = (TextView)findViewById(R.id.forget_code_error_tip);
		pwdErrorTip = (TextView) findViewById(R.id.forget_pwd_error_tip);
		pwdSureErrorTip = (TextView) findViewById(R.id.forget_pwd_sure_error_tip);
		
		findViewById(R.id.title_left).setOnClickListener(this);
		phoneInput.setOnFocusChangeListener(new PwdFocusListener(this));
		
		titleTV.setText("修改密码");
		rightButton.setText("确定");
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);
		getAuthCodeView.setOnClickListener(this);
	}
	
	/**
	 * 请求发送短信验证码
	 * @param mobile
	 */
	private void requestSmsCode(String mobile) {
		
		GetSmsCodeRequestBean bean = new GetSmsCodeRequestBean();
		bean.mobile = mobile;
		// Type 2 is sent here; the phone screen sends 3 to the same endpoint.
		bean.type = 2;
		ApiClient.getInstance().postRequest(context, ApiUrls.GET_SMS_CODE, bean,
				BaseResponseBean.class, null, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			onBackPressed();
			break;
		case R.id.title_right://提交，只提示第一个出错的输入
			// When everything passes, the request is sent first, and the checks below then only
			// update tips.
			if (isAllInputValid()) {
				
				//保存密码前先md5
				String md5Pass = new String(Hex.encodeHex(DigestUtils.md5(newPwdInput.getText().toString().trim()))).toLowerCase();
				// The trimmed password becomes a 32-character lowercase hex MD5 digest, and only
				// this digest is put into the bean.
				submitNewPassword(phoneInput.getText().toString().trim(), authCodeInput.getText().toString().trim(),md5Pass);
			}
			// Tips are checked in order phone, code, new password, confirmation. The first failure
			// shows its tip and breaks, and each passed check hides its tip. Example: a valid
			// phone with an empty code hides the phone tip, shows the code tip and leaves both
			// password tips as they were.
			if (!AppUtils.isValidPhone(context, phoneInput.getText().toString())) {
				phoneErrorTip.setVisibility(View.VISIBLE);
				phoneErrorTip.setText("*"+AppUtils.getPhoneTip(context, phoneInput.getText().toString()));
				break;
			}
			phoneErrorTip.setVisibility(View.GONE);
			if (!AppUtils.isFilled(context, authCodeInput.getText().toString())) {
				codeErrorTip.setVisibility(View.VISIBLE);
				codeErrorTip.setText("*"+AppUtils.getAutocodeTip(context, authCodeInput.getText().toString()));
				break;
			}
			codeErrorTip.setVisibility(View.GONE);
			if (!AppUtils.isValidPassword(context, newPwdInput.getText().toString())) {
				pwdErrorTip.setVisibility(View.VISIBLE);
				pwdErrorTip.setText("*"+AppUtils.getPasswordTip(context, newPwdInput.getText().toString()));
				break;
			}
			pwdErrorTip.setVisibility(View.GONE);
			// Both entries are trimmed before AppUtils.isSameText compares them.
			if(!AppUtils.isSameText(context,
					newPwdInput.getText().toString().trim(), newPwdSureInput.getText().toString().trim())){
				pwdSureErrorTip.setVisibility(View.VISIBLE);
				pwdSureErrorTip.setText("*"+AppUtils.getPasswordMismatchTip(context,
						 newPwdInput.getText().toString().trim(), newPwdSureInput.getText().toString().trim()));
				break;
			}
			pwdSureErrorTip.setVisibility(View.GONE);
			break;
			
		case R.id.change_getauth_code:
			if (!AppUtils.isValidPhone(context, phoneInput.getText().toString())) {
				phoneErrorTip.setVisibility(View.VISIBLE);
				phoneErrorTip.setText("*"+AppUtils.getPhoneTip(context, phoneInput.getText().toString()));
				
			}else{
				phoneErrorTip.setVisibility(View.GONE);
				
			}
			// A code is requested only for a number that passed the phone check above.
			if (AppUtils.isValidPhone(context, phoneInput.getText().toString())) {
				requestSmsCode(phoneInput.getText().toString().trim());
			}
			break;
		default:
			break;
		}
	}
	
	
	private boolean isAllInputValid() {
		// All four must pass before submission: the account check on the trimmed number, the
		// password rule on the trimmed new password, a filled code, and matching password entries.
		return AppUtils.isValidAccount(context, phoneInput.getText().toString().trim())
				&&AppUtils.isValidPassword(context,
				newPwdInput.getText().toString().trim())&&AppUtils.isFilled(
				context, authCodeInput.getText().toString())&&
				AppUtils.isSameText(context,
						newPwdInput.getText().toString().trim(), newPwdSureInput.getText().toString().trim());
	}
	
	private void submitNewPassword(String mobile, String verifyCode, String newPassword) {
		
		RegistRequestBean bean = new RegistRequestBean();
		RequestOptions options =new RequestOptions();
		options.showTip = false;
		
		bean.mobile = mobile;
		bean.verifyCode = verifyCode;
		// The digest goes in newPassword, unlike the phone-binding request, which uses password;
		// showTip is off.
		bean.newPassword = newPassword;
		
		ApiClient.getInstance().postRequest(context, ApiUrls.CHANGE_PASSWORD, bean, BaseResponseBean.class, options, this);
	}
	
	/**
	 * 发布修改是否成功提示信息
	 * @param bean
	 */
	public void onEventMainThread(BaseResponseBean bean) {

		// A code 0 password change shows a toast and closes. A code 0 SMS send starts the
		// countdown.
		if (bean != null && bean.currentClass == getClass()) {

			// 更改密码
			if (bean.code == 0 && ApiUrls.CHANGE_PASSWORD.equals(bean.getUrl())) {
				ToastUtil.makeToast(context, "修改成功").show();
				finish();
			}
			
			
			//发送验证码
			if (bean.code == 0 && ApiUrls.GET_SMS_CODE.equals(bean.getUrl())) {
				countDownTimer.start();
			}
			// Code -1 on the password request gives a generic toast. Code 1013 marks the code
			// field whatever the URL.
			if (bean.code == -1 && ApiUrls.CHANGE_PASSWORD.equals(bean.getUrl())) {
				ToastUtil.makeToast(this,
						getResources().getString(R.string.notification_error_msg_tip)).show();
			}else if (bean.code == 1013) {//验证码错误
				
				codeErrorTip.setVisibility(View.VISIBLE);
				codeErrorTip.setText("*"+context.getResources().getString(R.string.regist_autocode_error));
				
			} 
		}
	}

	/**
	 * 错误信息提示
	 * @param event
	 */
	public void onEventMainThread(HttpErrorEvent event) {
		if (event != null && event.currentClass == getClass()) {
			
			// Only -1, 1013 and 1130 are handled here; other codes show nothing.
			if (event.code == -1) {
				ToastUtil.makeToast(this,
						getResources().getString(R.string.notification_error_msg_tip)).show();
			}else if (event.code == 1013) {//验证码错误
				
				codeErrorTip.setVisibility(View.VISIBLE);
				codeErrorTip.setText("*"+context.getResources().getString(R.string.regist_autocode_error));
			}else if (event.code == 1130) {//账号不存在
				
				phoneErrorTip.setVisibility(View.VISIBLE);
				phoneErrorTip.setText("*"+context.getResources().getString(R.string.verify_noaccount));
			}
		}
	}
	
	/**
	 * 请求是否成功 进度对话框 main Ui
	 * @param event
	 */
	@Override
	public void onEventMainThread(RequestStatusBean event) {
		if (event == null || event.className != this.getClass()) {
			return;
		}

		// 0 shows the loading indicator, 1 and 2 hide it, and other values are ignored.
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
		// The timer always exists here because initViews builds it in onCreate. Cancelling stops
		// ticks from touching the button after destruction.
		countDownTimer.cancel();
		super.onDestroy();
	}
	
	/**
	 * 倒计时
	 *
	 */
	class PwdCodeCountDownTimer extends CountDownTimer {
		public PwdCodeCountDownTimer(long millisInFuture,long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		
		@Override
		public void onFinish() {
			getAuthCodeView.setText(getResources().getString(R.string.re_getsixtylater));
			getAuthCodeView.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			getAuthCodeView.setClickable(false);
			// Integer division truncates, e.g. 7900 ms left shows "7秒"; onFinish makes the button
			// clickable again.
			getAuthCodeView.setText(millisUntilFinished / 1000 + "秒");
		}

	}
}
