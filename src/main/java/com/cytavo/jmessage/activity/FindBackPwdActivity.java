/*
 * Resets a forgotten password by phone: the user requests an SMS code, then submits the phone, the
 * code and a new password entered twice. Button clicks in onClick validate the fields and send
 * requests through ApiClient. Replies and failures come back as EventBus events filtered to this
 * class: a successful code request starts ResendTimer, and a successful reset shows a toast and
 * closes the screen. RequestStatusBean events drive the loading view, and the bus registration and
 * timer are released in onDestroy.
 */
package com.cytavo.jmessage.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.app.AppSession;
import com.cytavo.jmessage.bean.request.GetSmsCodeRequestBean;
import com.cytavo.jmessage.bean.request.ModifyPwdByMoblidRequestBean;
import com.cytavo.jmessage.bean.response.BaseResponseBean;
import com.cytavo.jmessage.eventbus.HttpErrorEvent;
import com.cytavo.jmessage.model.RequestStatusBean;
import com.cytavo.jmessage.utils.AppUtils;
import com.cytavo.jmessage.utils.ToastUtil;
import com.cytavo.jmessage.utils.http.ApiClient;
import com.cytavo.jmessage.utils.http.RequestOptions;

import de.greenrobot.event.EventBus;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * 找回密码
 */
public class FindBackPwdActivity extends BaseActivity implements View.OnClickListener {
	private TextView authCodeView;
	private EditText phoneEdit;
	private EditText authCodeEdit;
	private EditText passwordEdit;
	private EditText confirmPasswordEdit;

	private Button submitButton;

	/**
	 * Counts down 30 seconds after a code was sent, keeping the get-code label unclickable
	 * meanwhile.
	 */
	private ResendTimer resendTimer;

	/**
	 * One inline tip per field; each is shown with a leading "*" when its check fails and hidden
	 * when it passes.
	 */
	private TextView phoneErrorTip, codeErrorTip, passwordErrorTip, confirmErrorTip;
	ImageView underImageRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_findback_pwd);
		// Registered before any request can be made, so no reply event is missed.
		EventBus.getDefault().register(this);
		initViews();
	}

	private void initViews() {
		// 30000 ms in total with 1000 ms ticks gives about 30 label updates, e.g. "29秒", "28秒" and
		// so on.
		resendTimer = new ResendTimer(30000, 1000);
		((TextView) findViewById(R.id.title_tv)).setText(context.getResources().getString(R.string.findbackpws));
		findViewById(R.id.title_left).setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.title_right);
		submitButton.setVisibility(View.VISIBLE);
		phoneEdit = (EditText) findViewById(R.id.forget_phone_edit);
		authCodeEdit = (EditText) findViewById(R.id.forget_auth_code);
		passwordEdit = (EditText) findViewById(R.id.forget_pass);
		confirmPasswordEdit = (EditText) findViewById(R.id.forget_pwd_sure);
		authCodeView = (TextView) findViewById(R.id.forget_getauth_code);
		phoneErrorTip = (TextView) findViewById(R.id.forget_phone_error_tip);
		codeErrorTip = (TextView) findViewById(R.id.forget_code_error_tip);
		passwordErrorTip = (TextView) findViewById(R.id.forget_pwd_error_tip);
		confirmErrorTip = (TextView) findViewById(R.id.forget_pwd_sure_error_tip);
		underImageRight = (ImageView) findViewById(R.id.forget_underimg_right);

		phoneEdit.setOnFocusChangeListener(new FindPwdFocusListener(this));
		submitButton.setText("确定");
		submitButton.setOnClickListener(this);
		authCodeView.setOnClickListener(this);
		int id = AppSession.userId;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			onBackPressed();
			break;

		case R.id.title_right:
			// The request is sent only when every check in checkInputs passes; the checks below
			// then run separately to update the tips.
			if (checkInputs()) {
				submitPasswordReset();
			}

			// Fields are checked top to bottom, and the break after a failure stops at the first
			// bad one, so only that field's tip is refreshed.
			if (!AppUtils.isValidPhone(context, phoneEdit.getText().toString())) {
				phoneErrorTip.setVisibility(View.VISIBLE);
				phoneErrorTip.setText("*" + AppUtils.getPhoneTip(context, phoneEdit.getText().toString()));
				break;
			}
			else {
				phoneErrorTip.setVisibility(View.GONE);
			}
			if (!AppUtils.isFilled(context, authCodeEdit.getText().toString())) {
				codeErrorTip.setVisibility(View.VISIBLE);
				codeErrorTip.setText("*" + AppUtils.getAutocodeTip(context, authCodeEdit.getText().toString()));
				break;
			}
			else {
				codeErrorTip.setVisibility(View.GONE);
			}

			if (!AppUtils.isValidPassword(context, passwordEdit.getText().toString())) {
				passwordErrorTip.setVisibility(View.VISIBLE);
				passwordErrorTip.setText("*" + AppUtils.getPasswordTip(context, passwordEdit.getText().toString()));
				break;
			}
			else {
				passwordErrorTip.setVisibility(View.GONE);

			}
			if (!AppUtils.isSameText(context, passwordEdit.getText().toString().trim(), confirmPasswordEdit.getText()
					.toString().trim())) {
				confirmErrorTip.setVisibility(View.VISIBLE);
				confirmErrorTip.setText("*"
						+ AppUtils.getPasswordMismatchTip(context, passwordEdit.getText().toString().trim(),
								confirmPasswordEdit.getText().toString().trim()));

			}
			else {
				confirmErrorTip.setVisibility(View.GONE);
			}

			break;
		case R.id.forget_getauth_code:
			// Clears all four tips first, so only the phone tip can reappear for this action.
			hideErrorTips();

			// The code is requested only for a valid number; otherwise the phone tip explains why.
			if (AppUtils.isValidPhone(context, phoneEdit.getText().toString())) {
				requestSmsCode(phoneEdit.getText().toString().trim());
			}
			if (!AppUtils.isValidPhone(context, phoneEdit.getText().toString())) {
				phoneErrorTip.setVisibility(View.VISIBLE);
				phoneErrorTip.setText("*" + AppUtils.getPhoneTip(context, phoneEdit.getText().toString()));
			}
			else {
				phoneErrorTip.setVisibility(View.GONE);
			}
			break;
		}
	}

	private void hideErrorTips() {
		passwordErrorTip.setVisibility(View.GONE);
		phoneErrorTip.setVisibility(View.GONE);
		confirmErrorTip.setVisibility(View.GONE);
		codeErrorTip.setVisibility(View.GONE);
	}

	private void requestSmsCode(String phone) {
		GetSmsCodeRequestBean body = new GetSmsCodeRequestBean();
		body.mobile = phone;
		body.type = 2; // type传2，表示找回密码接口
		ApiClient.getInstance().postRequest(context, ApiUrls.GET_SMS_CODE, body, BaseResponseBean.class, null, this);
	}

	private boolean checkInputs() {
		// Uses isValidAccount for the phone and trims every field except the code before checking;
		// a false result means no request is sent.
		return (AppUtils.isValidAccount(context, phoneEdit.getText().toString().trim())
				&& AppUtils.isValidPassword(context, passwordEdit.getText().toString().trim())
				&& AppUtils.isFilled(context, authCodeEdit.getText().toString()) && AppUtils.isSameText(context,
				passwordEdit.getText().toString().trim(), confirmPasswordEdit.getText().toString().trim()));
	}

	private void submitPasswordReset() {
		// The password is sent as the lowercase hex of its MD5 digest, always 32 characters, not
		// as typed.
		String password = new String(Hex.encodeHex(DigestUtils.md5(passwordEdit.getText().toString().trim())))
				.toLowerCase();

		ModifyPwdByMoblidRequestBean body = new ModifyPwdByMoblidRequestBean();
		RequestOptions optios = new RequestOptions();
		// showTip is turned off for this request; failures are handled by the HttpErrorEvent
		// handler below.
		optios.showTip = false;
		body.mobile = phoneEdit.getText().toString().trim();
		body.newPassword = password;
		body.verifyCode = authCodeEdit.getText().toString().trim();
		ApiClient.getInstance().postRequest(context, ApiUrls.MODIFY_PASSWORD_BY_MOBILE, body, BaseResponseBean.class, optios, this);
	}

	public void onEventMainThread(BaseResponseBean result) {
		if (result != null && result.getCurrentClass() == this.getClass()) {
			// The URL tells apart the two requests that share BaseResponseBean as their reply
			// type; code 0 marks success.
			if (result.code == 0 && ApiUrls.MODIFY_PASSWORD_BY_MOBILE.equals(result.getUrl())) {
				ToastUtil.makeToast(context, context.getResources().getString(R.string.update_success)).show();
				this.finish();
			}
			else if (result.code == 0 && ApiUrls.GET_SMS_CODE.equals(result.getUrl())) {
				// The countdown starts only after the server accepts the code request, not on the
				// click itself.
				resendTimer.start();
			}
		}
	}

	public void onEventMainThread(HttpErrorEvent event) {
		if (event != null && event.currentClass == this.getClass()) {
			if (event.url.equals(ApiUrls.MODIFY_PASSWORD_BY_MOBILE)) {
				// Each error code maps to its own message: -1 to a general failure toast, 1013 to
				// the code tip and 1130 to the phone tip; other codes show nothing here.
				if (event.code == -1) {
					ToastUtil.makeToast(context, context.getResources().getString(R.string.update_faile)).show();
				}
				else if (event.code == 1013) {
					codeErrorTip.setVisibility(View.VISIBLE);
					codeErrorTip.setText("*" + context.getResources().getString(R.string.regist_autocode_error));
				}
				else if (event.code == 1130) {
					phoneErrorTip.setVisibility(View.VISIBLE);
					phoneErrorTip.setText("*" + context.getResources().getString(R.string.verify_noaccount));
				}

			}
			else if (event.url.equals(ApiUrls.GET_SMS_CODE)) {
				// On this error the label is reset and made clickable again, so the user can retry
				// at once.
				if (event.code == 1102) {
					authCodeView.setText(getResources().getString(R.string.regist_get_authcode));
					authCodeView.setClickable(true);
				}
			}
		}

	}

	@Override
	public void onEventMainThread(RequestStatusBean bean) {
		if (bean != null && bean.className == this.getClass()) {
			// Status 0 shows the loading view; 1 and 2 both hide it.
			switch (bean.Status) {
			case 0:
				showLoading();
				break;
			case 1:
				hideLoading();
				break;
			case 2:
				hideLoading();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		// Cancelling stops further ticks, which would otherwise keep writing to the label after
		// the screen is gone.
		resendTimer.cancel();
		super.onDestroy();
	}

	class ResendTimer extends CountDownTimer {

		public ResendTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			authCodeView.setText(getResources().getString(R.string.re_getsixtylater));
			authCodeView.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Disabled again on every tick; millisUntilFinished / 1000 truncates, so 29500 ms
			// shows "29秒".
			authCodeView.setClickable(false);
			authCodeView.setText(new StringBuilder(String.valueOf(millisUntilFinished / 1000)).append("秒").toString());
		}
	}
}
