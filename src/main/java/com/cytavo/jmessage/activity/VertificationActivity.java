/*
 * Lets the user submit a company name and email for verification, and reports the server's
 * verification state in dialogs and toasts. onCreate fills the company name from the GloabelInfo
 * row with id 0 and the email from ProfilePrefs. If an email is saved, it requests the last
 * verification at once, unless the saved company name differs from the stored one, in which case
 * it clears the saved email. Submit checks both fields, saves them to prefs and posts the request.
 * Both responses arrive as EventBus events on the main thread, so the activity registers in
 * onCreate and unregisters in onDestroy; the last-verification result is also written back to
 * GloabelInfo.
 */
package com.cytavo.jmessage.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.bean.middleResponse.GetLastVertificationMiddleResponseBean;
import com.cytavo.jmessage.bean.request.VertificationRequestBean;
import com.cytavo.jmessage.bean.response.VertificationResponseBean;
import com.cytavo.jmessage.constants.StorageState;
import com.cytavo.jmessage.database.DatabaseManager;
import com.cytavo.jmessage.model.GloabelInfo;
import com.cytavo.jmessage.utils.AppUtils;
import com.cytavo.jmessage.utils.ProfilePrefs;
import com.cytavo.jmessage.utils.ToastUtil;
import com.cytavo.jmessage.utils.http.ApiClient;
import com.cytavo.jmessage.widget.AlertMessageDialog;
import com.cytavo.jmessage.widget.CommonDialog;

import de.greenrobot.event.EventBus;

public class VertificationActivity extends BaseActivity implements View.OnClickListener {

    TextView companyNameView;
    EditText companyEmailView;

    String corpName;
    String email;

    /**
     * Selects the dialog shown after a successful submission. It defaults to 3 when the Intent has
     * no "intentFlag"; values 1, 2 and 3 all give the same dialog, and any other value shows none.
     */
    int intentFlag;
    ProfilePrefs corpPrefs = new ProfilePrefs();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.vertification_layout, "activity");

        View titleView = LayoutInflater.from(this).inflate(R.layout.layout_title_complete_info,
                null);
        TextView topbar_title = (TextView) titleView.findViewById(R.id.topbar_title);
        TextView topbar_next = (TextView) titleView.findViewById(R.id.topbar_next);
        LinearLayout topbar_next_ll = (LinearLayout) titleView.findViewById(R.id.topbar_next_ll);

        topbar_title.setText("认证");
        topbar_next.setText("提交");
        topbar_next_ll.setOnClickListener(this);

        setTitleView(titleView);
        backButton.setOnClickListener(this);

        intentFlag = getIntent().getIntExtra("intentFlag", 3);
        EventBus.getDefault().register(this);
        // The prefs and database reads below use this context.
        context = this;
        companyNameView = (TextView) findViewById(R.id.company_name);
        companyEmailView = (EditText) findViewById(R.id.company_email);
        String eml = corpPrefs.getEmail(context);
        String cropName = corpPrefs.getCropName(context);

        // Row id 0 holds the global info. A missing row or an empty name leaves the company label
        // as laid out.
        GloabelInfo mGloabelInfo = DatabaseManager.getInstance(context).queryById(GloabelInfo.class, 0);
        if (mGloabelInfo != null && !TextUtils.isEmpty(mGloabelInfo.getCorpName())) {
            companyNameView.setText(mGloabelInfo.getCorpName());
            // The stored name is copied into prefs only when prefs had none; the local cropName
            // then stays empty, so the check below keeps the email.
            if (TextUtils.isEmpty(cropName)) {
                corpPrefs.setCropName(context, mGloabelInfo.getCorpName());
            }
        }
        if (!TextUtils.isEmpty(eml)) {
            // Example: prefs name "A" and stored name "B" clear the saved email and request
            // nothing. If the names are equal after trimming, or either one is missing, the email
            // is shown and the last verification is requested.
            if (!TextUtils.isEmpty(cropName) && mGloabelInfo != null
                    && !TextUtils.isEmpty(mGloabelInfo.getCorpName())
                    && !cropName.trim().equals(mGloabelInfo.getCorpName().trim())) {
                corpPrefs.setEmail(context, "");
            }
            else {
                companyEmailView.setText(eml);
                // The matching hideLoading only runs in the response handler, after a response
                // passes its checks.
                showLoading();
                requestLastVerification();
            }
        }
    }

    void showVerifyDialog(String title, String okText, String cancelText, String otherText,
            int flag) {
        final CommonDialog dialog = new CommonDialog(context, R.style.ShareMessageDialog);
        // Flag 0 shows the four-button dialog, whose actions go to VerificationSubmitListener.
        // Flag 1 shows the one-button dialog with VerificationSkipListener. Any other flag shows
        // nothing.
        if (flag == 0) {
            dialog.showFourButtons(new VerificationSubmitListener(this), true, title, okText,
                    cancelText, otherText, -1);
        }
        else if (flag == 1) {
            dialog.showOneButton(new VerificationSkipListener(this), true, title, okText,
                    cancelText, otherText, -1);
        }
    }

    private void requestLastVerification() {
        // An empty Object is sent as the parameters. The result is handled by onEventMainThread
        // for GetLastVertificationMiddleResponseBean.
        ApiClient.getInstance().getRequest(this, ApiUrls.LAST_VERIFICATION_URL, new Object(),
                GetLastVertificationMiddleResponseBean.class, null,
                this);
    }

    public void onEventMainThread(GetLastVertificationMiddleResponseBean mGetLastVertificationMiddleResponseBean) {
        // Every registered subscriber receives each posted event, so the class and URL checks drop
        // responses of this type that were meant for other screens or requests.
        if (mGetLastVertificationMiddleResponseBean != null
                && mGetLastVertificationMiddleResponseBean.getCurrentClass() == this.getClass()
                && mGetLastVertificationMiddleResponseBean.code == 0
                && mGetLastVertificationMiddleResponseBean.getUrl() != null
                && mGetLastVertificationMiddleResponseBean.getUrl().equals(
                        ApiUrls.LAST_VERIFICATION_URL)) {
            hideLoading();
            // Verification 0 with status 0 or 1 shows the resend or update-email dialog naming the
            // email the server returned. Status 2 disables the email field and shows a one-button
            // notice. Verification 1 only reacts to status 2.
            if (mGetLastVertificationMiddleResponseBean.ret.verification == 0) {
                if (mGetLastVertificationMiddleResponseBean.ret.status == 0
                        || mGetLastVertificationMiddleResponseBean.ret.status == 1) {
                    showVerifyDialog(
                            "验证邮件已发送至你的邮箱,前往" + mGetLastVertificationMiddleResponseBean.ret.email + "验证",
                            getResources().getString(R.string.vert_fail_resend),
                            getResources().getString(R.string.vert_fail_update_email),
                            getResources().getString(R.string.vert_fail_know),
                            0);
                }
                else if (mGetLastVertificationMiddleResponseBean.ret.status == 2) {
                    companyEmailView.setEnabled(false);
                    showVerifyDialog("认证信息已提交，审核结果会通过小助手告知，请注意查看", null, null,
                            getResources().getString(R.string.vert_fail_know), 1);
                }
            }
            else if (mGetLastVertificationMiddleResponseBean.ret.verification == 1) {
                if (mGetLastVertificationMiddleResponseBean.ret.status == 2) {
                    showSubmittedDialog();
                }
            }
            // Re-reads row 0 so that the saved verification value follows the latest response;
            // nothing is saved when the row is absent.
            GloabelInfo mGloabelInfo = DatabaseManager.getInstance(context).queryById(GloabelInfo.class, 0);
            if (mGloabelInfo != null) {
                mGloabelInfo
                        .setVerification(mGetLastVertificationMiddleResponseBean.ret.verification);
                DatabaseManager.getInstance(context).save(GloabelInfo.class, mGloabelInfo);
            }
        }
    }

    private void showSubmittedDialog() {
        AlertMessageDialog dialog;
        dialog = new AlertMessageDialog(context);
        dialog.setMessage("认证信息已提交,审核结果后通过小助手告知,请及时查收");
        dialog.setRightButton(getResources().getString(R.string.vert_fail_know), new VerificationBackListener(this, dialog));
    }

    void submitVerification(String corpName, String email) {
        VertificationRequestBean bean = new VertificationRequestBean();
        bean.corpName = corpName;
        bean.email = email;
        // StorageState.sharedFlag is passed through to ApiClient. The reply is handled by
        // onEventMainThread for VertificationResponseBean.
        ApiClient.getInstance().postRequest(this, ApiUrls.VERIFICATION_URL, bean,
                VertificationResponseBean.class, StorageState.sharedFlag, this);
    }

    public void onEventMainThread(VertificationResponseBean mVertificationResponseBean) {
        // Only code 0 is handled: it hides the loading and then chooses what to show by status.
        if (mVertificationResponseBean.code == 0) {
            hideLoading();
            // Status 0 shows the email-sent dialog with the address now in the field, not one from
            // the response. Statuses 1, 2 and -1 each show their own toast, and any other status
            // shows nothing.
            if (mVertificationResponseBean.status == 0) {
                if (intentFlag == 1) {
                    showVerifyDialog("验证邮件已发送至你的邮箱,请前往" + companyEmailView.getText().toString()
                            + "验证",
                            getResources().getString(R.string.vert_fail_resend),
                            getResources().getString(R.string.vert_fail_update_email),
                            getResources().getString(R.string.vert_fail_know),
                            0);
                }
                else if (intentFlag == 2) {
                    showVerifyDialog("验证邮件已发送至你的邮箱,请前往" + companyEmailView.getText().toString()
                            + "验证",
                            getResources().getString(R.string.vert_fail_resend),
                            getResources().getString(R.string.vert_fail_update_email),
                            getResources().getString(R.string.vert_fail_know),
                            0);
                }
                else if (intentFlag == 3) {
                    showVerifyDialog("验证邮件已发送至你的邮箱,请前往" + companyEmailView.getText().toString()
                            + "验证",
                            getResources().getString(R.string.vert_fail_resend),
                            getResources().getString(R.string.vert_fail_update_email),
                            getResources().getString(R.string.vert_fail_know),
                            0);
                }
            }
            else if (mVertificationResponseBean.status == 1) {
                ToastUtil.makeToast(this, getResources().getString(R.string.renzheng_msg1)).show();
            }
            else if (mVertificationResponseBean.status == 2) {
                ToastUtil.makeToast(this, getResources().getString(R.string.renzheng_msg2)).show();
            }
            else if (mVertificationResponseBean.status == -1) {
                ToastUtil.makeToast(this, getResources().getString(R.string.renzheng_msg_1)).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.topbar_next_ll:
                // Both values are read fresh on each tap, so the current field contents are what
                // get checked and saved.
                email = companyEmailView.getText().toString();
                corpName = companyNameView.getText().toString();
                // The same toast, which names the email, is also shown when only the company name
                // is empty.
                if (TextUtils.isEmpty(corpName) || TextUtils.isEmpty(email)) {
                    ToastUtil.makeToast(context, "验证邮箱不能为空").show();
                }
                else {
                    // When validation fails nothing is saved or sent. On success prefs are written
                    // before the request, so a later onCreate finds this email and company name
                    // whatever the request's outcome.
                    if (AppUtils.validateEmail(context, email)) {
                        corpPrefs.setEmail(context, email);
                        corpPrefs.setCropName(context, corpName);
                        showLoading();
                        submitVerification(corpName, email);
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // This pairs with the registration in onCreate; events posted after this point are not
        // delivered here.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
