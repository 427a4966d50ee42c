/*
 * Runs a sign-in screen in two modes taken from the "dj_login_bind" extra: mode 1 posts a silent
 * login and mode 2 posts a bind request. A click checks the account and password through AppUtils,
 * then sends the request through ApiClient. The reply comes back as a LoginMiddleResponseBean over
 * EventBus, and onEventMainThread routes it by its URL. A successful login fills AppSession and
 * saves a GloabelInfo row and the linked third-party accounts through DatabaseManager. It then
 * either opens NameAndGenderActivity or marks the session logged in, connects push and requests
 * settings.
 */
package com.cytavo.jmessage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.app.AppSession;
import com.cytavo.jmessage.app.JMessageApplication;
import com.cytavo.jmessage.bean.BindBean;
import com.cytavo.jmessage.bean.middleResponse.LoginMiddleResponseBean;
import com.cytavo.jmessage.bean.request.LoginRequestBean;
import com.cytavo.jmessage.database.DatabaseManager;
import com.cytavo.jmessage.model.GloabelInfo;
import com.cytavo.jmessage.model.ThirdBindInfo;
import com.cytavo.jmessage.utils.AppPreferences;
import com.cytavo.jmessage.utils.AppUtils;
import com.cytavo.jmessage.utils.ToastUtil;
import com.cytavo.jmessage.utils.http.ApiClient;
import com.cytavo.jmessage.utils.http.RequestOptions;
import com.cytavo.jmessage.widget.CustomAutoCompleteTextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 大街登录窗口
 */
public class CytavoLoginActivity extends GetSettingResultActivity implements
        View.OnClickListener {
    /**
     * Account field; initViews attaches its focus and suggestion item-click listeners.
     */
    CustomAutoCompleteTextView accountInput;
    EditText passwordInput;
    private Button loginButton;
    private TextView accountErrorText, passwordErrorText;
    /**
     * Set to this activity in onCreate and used wherever a Context or resources are needed.
     */
    Context context;
    /**
     * Built only on the first-login path and sent to NameAndGenderActivity as the "thirdbean"
     * extra.
     */
    private BindBean bindBean;
    private int loginMode;// 1是登录2是绑定
    /**
     * Preferences singleton that holds the logged-in flag and the value passed to setToComplete (2
     * or 3) before NameAndGenderActivity opens.
     */
    private AppPreferences sessionStore;
    /**
     * Rebuilt from each successful or 1140 reply, then saved and, in some branches, published as
     * AppSession.globalInfo.
     */
    GloabelInfo globalInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login_cytavo);
        context = this;
        sessionStore = AppPreferences.getInstance(context);
        // Registered here and unregistered in onDestroy, so replies reach onEventMainThread only
        // while the activity exists.
        EventBus.getDefault().register(this);
        // A missing extra gives -1, which matches neither mode, so the login button then only
        // shows validation tips.
        loginMode = getIntent().getIntExtra("dj_login_bind", -1);
        initViews();
    }

    /**
     * Looks up the views, restyles the title bar (left button background removed, shadow and top
     * icon hidden) and attaches the click, focus and item listeners; it must run after
     * setContentView so the lookups find the views.
     */
    private void initViews() {
        accountErrorText = (TextView) findViewById(R.id.cytavo_account_error_tip);
        passwordErrorText = (TextView) findViewById(R.id.cytavo_pwd_error_tip);
        ((TextView) findViewById(R.id.title_tv)).setText(context.getResources().getString(R.string.login_by_cytavo_title));
        findViewById(R.id.title_left).setBackgroundDrawable(null);
        findViewById(R.id.title_left).setOnClickListener(this);
        findViewById(R.id.title_shadow).setVisibility(View.GONE);
        findViewById(R.id.top_icon).setVisibility(View.GONE);
        findViewById(R.id.content_layout).setBackgroundColor(context.getResources().getColor(R.color.title_layout_color));
        accountInput = (CustomAutoCompleteTextView) findViewById(R.id.dj_account);
        passwordInput = (EditText) findViewById(R.id.dj_pwd);
        loginButton = (Button) findViewById(R.id.dj_login);
        loginButton.setOnClickListener(this);
        accountInput.setOnFocusChangeListener(new LoginFocusListener(this));
        accountInput.setOnItemClickListener(new LoginItemClickListener(this));
    }

    /**
     * 验证输入框中输入的账号密码是否合法
     *
     * @return true 表示输入数据合法
     */
    private boolean checkInputs() {
        // Returns true only when the trimmed account and the trimmed password both pass AppUtils;
        // if the account fails, the password is never checked.
        boolean success = true;
        if (AppUtils.isValidAccount(context, accountInput.getText().toString().trim())) {
            if (AppUtils.isValidPassword(context, passwordInput.getText().toString()
                    .trim())) {
                success = true;
            } else {
                success = false;
            }
        } else {
            success = false;
        }

        return success;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                onBackPressed();
                break;
            case R.id.dj_login:
                // A request goes out only for valid input, but the two checks below run on every
                // click, so the tip labels are shown or cleared either way.
                if (checkInputs()) {
                    // Trimmed, so leading or trailing spaces are never sent.
                    final String password = passwordInput.getText().toString().trim();
                    if (loginMode == 1) {//登录
                        requestSilentLogin(accountInput.getText().toString().trim(), password);
                    }else if(loginMode == 2) {//绑定
                        requestLogin(accountInput.getText().toString().trim(), password);
                    }
                }
                checkAccount(accountInput.getText().toString().trim());
                checkPassword(passwordInput.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    /**
     * 验证输入密码是否合格
     *
     * @param password 输入的密码
     */
    private void checkPassword(String password) {
        // A blank tip from AppUtils means the password passed, so the label is hidden; otherwise
        // the tip is shown.
        String passwordTip = AppUtils.getPasswordTip(context, password);
        if (!AppUtils.isBlank(passwordTip)) {
            showPasswordError(passwordTip);
        } else {
            passwordErrorText.setVisibility(View.GONE);
        }
    }


    /**
     * 验证输入帐号是否合格
     *
     * @param account 输入的帐号
     */
    private void checkAccount(String account) {
        String accountTip = AppUtils.getAccountTip(context, account);
        if (!AppUtils.isBlank(accountTip)) {
            showAccountError(accountTip);
        } else {
            accountErrorText.setVisibility(View.GONE);
        }
    }

    /**
     * Blank tips leave the label unchanged; other tips get an asterisk prefix, so "required" shows
     * as "*required".
     */
    private void showAccountError(String tip) {
        if (!AppUtils.isBlank(tip)) {
            accountErrorText.setVisibility(View.VISIBLE);
            accountErrorText.setText("*" + tip);
        }
    }

    private void showPasswordError(String tip) {
        if (!AppUtils.isBlank(tip)) {
            passwordErrorText.setVisibility(View.VISIBLE);
            passwordErrorText.setText("*" + tip);
        }
    }

    private void requestLogin(String account, String password) {
        LoginRequestBean bean = new LoginRequestBean();
        bean.account = account;
        bean.password = password;

        // Passes null options, unlike the silent login, which sets showTip to false; the reply
        // comes back through onEventMainThread.
        ApiClient.getInstance().postRequest(context, ApiUrls.BIND_CYTAVO, bean,
                LoginMiddleResponseBean.class, null, this);
    }

    private void requestSilentLogin(String account, String password) {
        LoginRequestBean bean = new LoginRequestBean();
        RequestOptions requestOptions = new RequestOptions();
        // Only the login call sets showTip to false; the bind call passes no options.
        requestOptions.showTip = false;

        bean.account = account;
        bean.password = password;
        ApiClient.getInstance().postRequest(context, ApiUrls.CYTAVO_LOGIN, bean,
                LoginMiddleResponseBean.class,requestOptions, this);
    }


    /**
     * Drops null events and events whose currentClass is not this activity, because every
     * registered subscriber of this type receives each post. The outer code must be 0, and the URL
     * then picks the branch. A bind closes with result 20, while login and profile completion
     * inspect ret.code. Any other combination shows a connection-error toast.
     */
    public void onEventMainThread(final LoginMiddleResponseBean bean) {
        if (bean == null || bean.currentClass != CytavoLoginActivity.this.getClass())
            return;

        if (bean.code == 0 && ApiUrls.BIND_CYTAVO.equals(bean.getUrl())) {
            if (bean.code == 0) {
                // Result code 20 tells the caller that the bind succeeded before the screen
                // closes.
                this.setResult(20);
                finish();
            }
        } else if (bean.code == 0 && ApiUrls.CYTAVO_LOGIN.equals(bean.getUrl())) {
            if (bean.ret.code == 0) {
                // Token, secret key and user id go into AppSession before anything is persisted.
                AppSession.token = bean.ret.t;
                AppSession.secretKey = bean.ret.secretKey;
                AppSession.userId = bean.ret.userId;

                globalInfo = new GloabelInfo();
                // The id is fixed at 0 for the saved GloabelInfo record.
                globalInfo.setId(0);
                globalInfo.setUserId(bean.ret.userId);
                globalInfo.setT(bean.ret.t);
                globalInfo.setSecretKey(bean.ret.secretKey);
                globalInfo.setName(bean.ret.name);
                globalInfo.setGender(bean.ret.gender);
                globalInfo.setAvatar(bean.ret.avatar);
                globalInfo.setAvatarMask(bean.ret.avatarMask);
                globalInfo.setMobile(bean.ret.mobile);
                globalInfo.setEmail(bean.ret.email);
                globalInfo.setPositionName(bean.ret.positionName);
                globalInfo.setCorpName(bean.ret.corpName);
                globalInfo.setVerification(bean.ret.verification);
                globalInfo.setIndustry(bean.ret.industry);
                globalInfo.setMajor(bean.ret.major);
                globalInfo.setSchool(bean.ret.school);
                globalInfo.setLabel(bean.ret.label);
                globalInfo.setDegree(bean.ret.degree);
                globalInfo.setBindMap(bean.ret.bindMap);
                globalInfo.setExperience(bean.ret.experience);
                globalInfo.setPositionType(bean.ret.positionType);
                globalInfo.setEducation(bean.ret.education);

                // Adds one ThirdBindInfo for each platform present in bindMap, holding its uid,
                // platform name and token. For example, two bound platforms give two rows; with
                // none bound the list stays empty and no insert is made.
                List<ThirdBindInfo> thirdList = new ArrayList<ThirdBindInfo>();
                if(bean.ret.bindMap.getRENREN() != null){
                    ThirdBindInfo thirdBean = new ThirdBindInfo();
                    thirdBean.setUserId(bean.ret.bindMap.getRENREN().getUid());
                    thirdBean.setBindPlatformName("RENREN");
                    thirdBean.setBindPlatformToken(bean.ret.bindMap.getRENREN().getToken());
                    thirdList.add(thirdBean);
                }
                if (bean.ret.bindMap.getTECENT_QQ() != null) {
                    ThirdBindInfo thirdBean = new ThirdBindInfo();
                    thirdBean.setUserId(bean.ret.bindMap.getTECENT_QQ().getUid());
                    thirdBean.setBindPlatformName("TECENT_QQ");
                    thirdBean.setBindPlatformToken(bean.ret.bindMap.getTECENT_QQ().getToken());
                    thirdList.add(thirdBean);
                }
                if (bean.ret.bindMap.getSINA_WEIBO() != null) {
                    ThirdBindInfo thirdBean = new ThirdBindInfo();
                    thirdBean.setUserId(bean.ret.bindMap.getSINA_WEIBO().getUid());
                    thirdBean.setBindPlatformName("SINA_WEIBO");
                    thirdBean.setBindPlatformToken(bean.ret.bindMap.getSINA_WEIBO().getToken());
                    thirdList.add(thirdBean);
                }
                if (bean.ret.bindMap.getCYTAVO() != null) {
                    ThirdBindInfo thirdBean = new ThirdBindInfo();
                    thirdBean.setUserId(bean.ret.bindMap.getCYTAVO().getUid());
                    thirdBean.setBindPlatformName("CYTAVO");
                    thirdBean.setBindPlatformToken(bean.ret.bindMap.getCYTAVO().getToken());
                    thirdList.add(thirdBean);
                }

                if(!thirdList.isEmpty()){
                    DatabaseManager.getInstance(this).insertList(ThirdBindInfo.class, thirdList,true);
                }

                // Saved after the third-party rows, on both the first-login and the
                // returning-login paths.
                DatabaseManager.getInstance(this).save(GloabelInfo.class, globalInfo); // 保存全局信息
                // 首次登录, 跳转到填写性别和昵称界面
                if(bean.ret.lastLogin <= 0){
                    // A lastLogin of 0 or less means a first login. Step 2 is stored, and
                    // NameAndGenderActivity receives the avatar, gender and name in a BindBean of
                    // type 0. The screen then closes without the logged-in flag being set.
                    sessionStore.setToComplete(2);
                    Intent intent = new Intent();
                    bindBean = new BindBean();
                    bindBean.setAvatar(bean.ret.avatar);
                    bindBean.setGender(bean.ret.gender);
                    bindBean.setScreen_name(bean.ret.name);
                    bindBean.setType(0);
                    intent.putExtra("thirdbean", bindBean);
                    intent.setClass(context, NameAndGenderActivity.class);
                    startActivity(intent);
                    finish();
                }else {
                    // Returning user: the flag, AppSession.globalInfo and the push connection are
                    // set, in that order, before settings are requested.
                    sessionStore.setLoggedIn(true); // 设置为登录状态
                    AppSession.globalInfo = globalInfo;
                    ((JMessageApplication) this.getApplication()).connectPush();

                    //登录成功后，拉取设置信息
                    requestSettings();
                }
            } else if (bean.ret.code == 1002) {// 账号为空
                // Codes 1002 to 1005 put a tip under the account or password field and call
                // hideLoading; 1004 shows the link-error string on the password label.
                showAccountError(context.getResources().getString(R.string.login_dj_account_emputy_tip));
                hideLoading();
            } else if (bean.ret.code == 1003) {// 密码错误
                showPasswordError(context.getResources().getString(R.string.login_dj_pwd_error_tip));
                hideLoading();
            } else if (bean.ret.code == 1004) {
                showPasswordError(context.getResources().getString(R.string.login_dj_link_error_tip));
                hideLoading();
            } else if (bean.ret.code == 1005) {// 账号已禁用
                showAccountError(context.getResources().getString(R.string.login_dj_account_enable_tip));
                hideLoading();
            } else if (bean.ret.code == 1140) {// 需要补填信息
                // Code 1140 still fills AppSession. It saves a partial GloabelInfo that holds the
                // typed account and password, stores step 3 and opens NameAndGenderActivity with
                // no extras.
                AppSession.token = bean.ret.t;
                AppSession.secretKey = bean.ret.secretKey;
                AppSession.userId = bean.ret.userId;

                globalInfo = new GloabelInfo();
                globalInfo.setId(0);
                globalInfo.setUserId(bean.ret.userId);
                globalInfo.setName(bean.ret.name);
                globalInfo.setGender(bean.ret.gender);
                globalInfo.setAvatar(bean.ret.avatar);
                globalInfo.setAvatarMask(bean.ret.avatarMask);
                globalInfo.setVerification(bean.ret.verification);
                globalInfo.setIndustry(bean.ret.industry);
                globalInfo.setDegree(bean.ret.degree);
                globalInfo.setPositionType(bean.ret.positionType);
                globalInfo.setAccount(accountInput.getText().toString().trim());
                globalInfo.setPassword(passwordInput.getText().toString().trim());
                DatabaseManager.getInstance(this).save(GloabelInfo.class,globalInfo);
                Intent intent = new Intent();
                intent.setClass(context, NameAndGenderActivity.class);
                sessionStore.setToComplete(3);
                startActivity(intent);
                finish();
            } else if (bean.ret.code == -1) {//一般错误
                // Code -1 shows a toast; any ret.code not listed leaves the screen unchanged.
                ToastUtil.makeToast(context, context.getResources().getString(R.string.login_faile_tip)).show();
                hideLoading();
            }
        } else if (bean.code == 0 && ApiUrls.COMPLETE_INFO.equals(bean.getUrl())) {
            if (bean.ret.code == 0) {//更新用户信息成功
                // Profile-completion success follows the returning-login path with some
                // differences. It sets the logged-in flag before saving and skips experience,
                // positionType and education. It neither requests settings nor closes the screen.
                AppSession.userId = bean.ret.userId;
                AppSession.token = bean.ret.t;
                AppSession.secretKey = bean.ret.secretKey;

                globalInfo = new GloabelInfo();
                globalInfo.setId(0);
                globalInfo.setUserId(bean.ret.userId);
                globalInfo.setT(bean.ret.t);
                globalInfo.setSecretKey(bean.ret.secretKey);
                globalInfo.setName(bean.ret.name);
                globalInfo.setGender(bean.ret.gender);
                globalInfo.setAvatar(bean.ret.avatar);
                globalInfo.setAvatarMask(bean.ret.avatarMask);
                globalInfo.setMobile(bean.ret.mobile);
                globalInfo.setEmail(bean.ret.email);
                globalInfo.setPositionName(bean.ret.positionName);
                globalInfo.setCorpName(bean.ret.corpName);
                globalInfo.setVerification(bean.ret.verification);
                globalInfo.setIndustry(bean.ret.industry);
                globalInfo.setMajor(bean.ret.major);
                globalInfo.setSchool(bean.ret.school);
                globalInfo.setLabel(bean.ret.label);
                globalInfo.setDegree(bean.ret.degree);
                globalInfo.setBindMap(bean.ret.bindMap);

                sessionStore.setLoggedIn(true);

                List<ThirdBindInfo> thirdList = new ArrayList<ThirdBindInfo>();
                if(bean.ret.bindMap.getRENREN() != null){
                    ThirdBindInfo thirdBean = new ThirdBindInfo();
                    thirdBean.setUserId(bean.ret.bindMap.getRENREN().getUid());
                    thirdBean.setBindPlatformName("RENREN");
                    thirdBean.setBindPlatformToken(bean.ret.bindMap.getRENREN().getToken());
                    thirdList.add(thirdBean);
                }
                if (bean.ret.bindMap.getTECENT_QQ() != null) {
                    ThirdBindInfo thirdBean = new ThirdBindInfo();
                    thirdBean.setUserId(bean.ret.bindMap.getTECENT_QQ().getUid());
                    thirdBean.setBindPlatformName("TECENT_QQ");
                    thirdBean.setBindPlatformToken(bean.ret.bindMap.getTECENT_QQ().getToken());
                    thirdList.add(thirdBean);
                }
                if (bean.ret.bindMap.getSINA_WEIBO() != null) {
                    ThirdBindInfo thirdBean = new ThirdBindInfo();
                    thirdBean.setUserId(bean.ret.bindMap.getSINA_WEIBO().getUid());
                    thirdBean.setBindPlatformName("SINA_WEIBO");
                    thirdBean.setBindPlatformToken(bean.ret.bindMap.getSINA_WEIBO().getToken());
                    thirdList.add(thirdBean);
                }
                if (bean.ret.bindMap.getCYTAVO() != null) {
                    ThirdBindInfo thirdBean = new ThirdBindInfo();
                    thirdBean.setUserId(bean.ret.bindMap.getCYTAVO().getUid());
                    thirdBean.setBindPlatformName("CYTAVO");
                    thirdBean.setBindPlatformToken(bean.ret.bindMap.getCYTAVO().getToken());
                    thirdList.add(thirdBean);
                }

                if(!thirdList.isEmpty()){
                    DatabaseManager.getInstance(this).insertList(ThirdBindInfo.class, thirdList,true);
                }

                DatabaseManager.getInstance(this).save(GloabelInfo.class,globalInfo);

                AppSession.globalInfo = globalInfo;
                ((JMessageApplication) this.getApplication()).connectPush();
            } else if (bean.ret.code == 1002) {// 账号为空
                showAccountError(context.getResources().getString(R.string.login_dj_account_emputy_tip));
                hideLoading();
            } else if (bean.ret.code == 1003) {// 密码错误
                showPasswordError(context.getResources().getString(R.string.login_dj_pwd_error_tip));
                hideLoading();
            } else if (bean.ret.code == 1004) {
                showPasswordError(context.getResources().getString(R.string.login_dj_link_error_tip));
                hideLoading();
            } else if (bean.ret.code == 1005) {// 账号已禁用
                showAccountError(context.getResources().getString(R.string.login_dj_account_enable_tip));
                hideLoading();
            } else if (bean.ret.code == 1014) {//更新用户信息失败
                // Codes 1014, 1015 and 1141 are all shown on the password label.
                showPasswordError(context.getResources().getString(R.string.complete_name_faile));
                hideLoading();
            } else if (bean.ret.code == 1015) {//昵称中含有非法字段
                showPasswordError(context.getResources().getString(R.string.complete_name_warn));
                hideLoading();
            } else if (bean.ret.code == 1141) {
                showPasswordError(context.getResources().getString(R.string.complete_name_allown));
                hideLoading();
            } else if (bean.ret.code == -1) {//一般错误
                // Unlike the other failures in this branch, -1 here only shows a toast and does
                // not call hideLoading.
                ToastUtil.makeToast(context, context.getResources().getString(R.string.regist_faile_tip)).show();
            }
        } else {
            // Reached when the outer code is non-zero or the URL matches none of the three
            // endpoints.
            ToastUtil.makeToast(context, context.getResources().getString(R.string.service_link_error)).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, so no event reaches the activity once it is torn
        // down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
