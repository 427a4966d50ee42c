/*
 * Edits one text field of the personal profile, with the field's title and current value taken
 * from the launching intent. When the title is "姓名", the input is checked as a Chinese or
 * Latin-letter name and sent to the server through ApiClient. The EventBus reply, matched by
 * currentClass, then returns the trimmed name to the caller. Any other title only needs 2 to 40
 * characters and is returned at once without a request. The content field carries the value from
 * onClick to the reply handler, and the subscription opened in onCreate is closed in onDestroy.
 */
package com.cytavo.jmessage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.bean.request.ProfileModifyNameRequestBean;
import com.cytavo.jmessage.bean.response.BaseResponseBean;
import com.cytavo.jmessage.constants.StorageState;
import com.cytavo.jmessage.eventbus.HttpErrorEvent;
import com.cytavo.jmessage.utils.AppUtils;
import com.cytavo.jmessage.utils.ToastUtil;
import com.cytavo.jmessage.utils.http.ApiClient;

import de.greenrobot.event.EventBus;

import java.util.regex.Pattern;

public class PersonalInfoEdit2Activity extends BaseActivity implements OnClickListener {
    private EditText contentInput;
    private String title;
    /**
     * Last value read from the input. onClick stores the trimmed name here before the request, and
     * the success reply returns whatever this holds at that moment.
     */
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.personal_info_edit2_layout, "activity");
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        String name = getIntent().getStringExtra("content");
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.layout_title_complete_info, null);
        TextView titleTV = (TextView) contentView.findViewById(R.id.topbar_title);
        TextView rightBtn = (TextView) contentView.findViewById(R.id.topbar_next);
        LinearLayout nextLl = (LinearLayout) contentView.findViewById(R.id.topbar_next_ll);
        titleTV.setText(title);
        rightBtn.setText("完成");
        nextLl.setOnClickListener(this);
        setTitleView(contentView);
        backButton.setOnClickListener(this);
        contentInput = (EditText) findViewById(R.id.content);
        contentInput.setText(name);
        // The cursor moves only for a non-null value, so with no "content" extra the field stays
        // empty.
        if (name != null) {
            contentInput.setSelection(name.length());
        }
        content = contentInput.getText().toString();
        // Registered here and unregistered in onDestroy, so the onEventMainThread methods get
        // replies only while the screen exists.
        EventBus.getDefault().register(this);
        setupEditorAction();
    }

    private void setupEditorAction() {
        contentInput.setOnEditorActionListener(new PersonalInfoEditorActionListener(this));
    }

    @SuppressWarnings({
            "rawtypes", "unchecked"
    })
    private void requestModifyName(String name) {
        ProfileModifyNameRequestBean request = new ProfileModifyNameRequestBean();
        request.name = name;
        // The reply arrives as a BaseResponseBean on EventBus and is handled by onEventMainThread
        // below. This method shows no loading state itself, because onClick calls showLoading
        // first.
        ApiClient.getInstance().postRequest(this, ApiUrls.MODIFY_NAME, request, BaseResponseBean.class,
                StorageState.DEFAULT, this);
    }

    @SuppressWarnings({
            "static-access"
    })
    public void onEventMainThread(BaseResponseBean msg) {
        // Other screens also receive BaseResponseBean, so only replies tagged with this class are
        // handled.
        if (msg.currentClass == PersonalInfoEdit2Activity.class) {
            // Code 0 is success: the trimmed name stored in content goes back with result code 0
            // and the screen closes.
            if (msg.code == 0) {
                hideLoading();
                Intent intent = new Intent();
                intent.putExtra("content", content);
                setResult(0, intent);
                finish();
            }
            // Each listed failure code shows its own string resource; codes not listed here show
            // nothing.
            if (msg.code == -1) {
                ToastUtil.makeToast(PersonalInfoEdit2Activity.this,
                        getResources().getString(R.string.notification_error_msg_tip)).show();
            } else if (msg.code == 1014) {
                ToastUtil.makeToast(PersonalInfoEdit2Activity.this,
                        getResources().getString(R.string.complete_name_faile)).show();
            } else if (msg.code == 1015) {
                ToastUtil.makeToast(PersonalInfoEdit2Activity.this,
                        getResources().getString(R.string.complete_name_warn)).show();
            }
        }
    }

    public void onEventMainThread(HttpErrorEvent event) {
        // A failed request for this screen only clears the loading indicator, so the input stays
        // for another try.
        if (event.currentClass == PersonalInfoEdit2Activity.class) {
            hideLoading();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.topbar_next_ll:
                content = contentInput.getText().toString();
                if (AppUtils.isBlank(content)) {
                    Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Only the name field is checked by pattern and sent to the server; every other
                // title takes the length-only branch below.
                if (title.equals("姓名")) {
                    // trim and content both end up as the trimmed input. trim may then lose its
                    // inner spaces for the Latin check, while content keeps them.
                    String trim = content;
                    String origin = content;
                    trim = trim.trim();
                    content = content.trim();
                    // 中文姓名：2到5个汉字或间隔号，且不以间隔号开头或结尾
                    if (Pattern.matches("[\u4e00-\u9fa5·]{2,5}", trim) && !trim.startsWith("·")
                            && !trim.endsWith("·")) {
                        // For the input " 王小明 ", trim is "王小明": three characters, no leading or
                        // trailing dot, so it is sent.
                        showLoading();
                        requestModifyName(trim);
                    } else {
                        // 英文姓名：去掉空格后校验字母或间隔号
                        if (trim.contains(" ")) {
                            // Spaces are removed only for the check. "John Smith" is tested as
                            // "JohnSmith", but the trimmed text, inner spaces included, is what
                            // gets sent.
                            trim = trim.replace(" ", "");
                        }
                        // After spaces are removed, 2 to 30 letters or dots are needed. "·Tom"
                        // passes this pattern but is refused by the dot check below.
                        if (Pattern.matches("[a-zA-Z·]{2,30}", trim)) {
                            if (trim.startsWith("·") || trim.endsWith("·")) {
                                Toast.makeText(this, "输入的姓名不合法", Toast.LENGTH_SHORT).show();
                            } else {
                                showLoading();
                                requestModifyName(content);
                            }
                            // Leaves the switch after either outcome, so the invalid-name toast
                            // below shows only when the pattern fails.
                            break;
                        }
                        Toast.makeText(this, "输入的姓名不合法", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // Length is counted in chars on the untrimmed text, so " ab" has length 3 and
                    // passes.
                    if (content.length() < 2 || content.length() > 40) {
                        Toast.makeText(this, "输入的内容在2个到40个字符之间", Toast.LENGTH_SHORT).show();
                        break;
                    } else {
                        // Fields other than the name go back to the caller with result code 0; no
                        // request is made.
                        Intent intent = new Intent();
                        intent.putExtra("content", content);
                        setResult(0, intent);
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
