/*
 * Edits or adds one profile highlight of at most 200 characters, in a mode chosen by the "flag"
 * extra: 1 edits the label given by "id", 2 adds one and hands it back to the caller, and 3 adds
 * one and then opens the highlight list screen. onClick checks the text and posts an edit or add
 * request through ApiClient. The matching EventBus reply either returns the result and finishes,
 * or shows a toast chosen by ret. A TextWatcher keeps a remaining-characters hint in tipsView and
 * cuts longer input back to 200. The subscription opened in onCreate is closed in onDestroy.
 */
package com.cytavo.jmessage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.bean.request.AddLablesRequestBean;
import com.cytavo.jmessage.bean.request.EditLablesRequestBean;
import com.cytavo.jmessage.bean.response.AddLableResponseBean;
import com.cytavo.jmessage.bean.response.EditLableResponseBean;
import com.cytavo.jmessage.bean.response.LabelsBean;
import com.cytavo.jmessage.model.RequestStatusBean;
import com.cytavo.jmessage.constants.StorageState;
import com.cytavo.jmessage.utils.AppUtils;
import com.cytavo.jmessage.utils.ToastUtil;
import com.cytavo.jmessage.utils.http.ApiClient;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class PersonalPointEdit2Activity extends BaseActivity implements TextWatcher,
        OnClickListener {
    private EditText contentInput;
    /**
     * Server id of the label being edited. It is used only when flag is 1 and defaults to 0 when
     * the extra is missing.
     */
    private int labelId;
    /**
     * Read from the "flag" extra with default 0. With 0 or any other unlisted value, a valid tap
     * on the confirm button sends no request.
     */
    private int flag; // flag == 1编辑已有亮点，flag == 2添加后返回结果，flag == 3添加后打开亮点列表页
    private TextView tipsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.personal_point_edit2_layout, "activity");
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.layout_title_complete_info, null);
        TextView titleTV = (TextView) contentView.findViewById(R.id.topbar_title);
        TextView rightBtn = (TextView) contentView.findViewById(R.id.topbar_next);
        LinearLayout nextLl = (LinearLayout) contentView.findViewById(R.id.topbar_next_ll);
        titleTV.setText("编辑亮点");
        rightBtn.setText("确定");
        nextLl.setOnClickListener(this);
        setTitleView(contentView);
        backButton.setOnClickListener(this);
        EventBus.getDefault().register(this);
        String contents = getIntent().getStringExtra("content");
        labelId = getIntent().getIntExtra("id", 0);
        flag = getIntent().getIntExtra("flag", 0);
        contentInput = (EditText) findViewById(R.id.content);
        contentInput.setText(contents);
        if (!AppUtils.isBlank(contents)) {
            contentInput.setSelection(contents.length());
        }
        // The watcher is attached after the initial setText, so prefilled text does not trigger
        // the length hint. tipsView is assigned before any typing can reach onTextChanged.
        contentInput.addTextChangedListener(this);
        tipsView = (TextView) findViewById(R.id.content_tips);
    }

    @SuppressWarnings({
            "rawtypes", "unchecked"
    })
    private void requestAddLabel(String content) {
        // Loading is shown here rather than by the caller. It is cleared by a code-0 reply or by
        // the status-2 handler below.
        showLoading();
        AddLablesRequestBean request = new AddLablesRequestBean();
        request.content = content;
        ApiClient.getInstance().postRequest(this, ApiUrls.ADD_LABEL, request, AddLableResponseBean.class,
                StorageState.DEFAULT, this);
    }

    @SuppressWarnings({
            "static-access"
    })
    public void onEventMainThread(AddLableResponseBean msg) {
        if (msg.code == 0) {
            hideLoading();
        }
        // A positive ret is the new label's id and becomes the LabelsBean id below. -1, -2 and -3
        // each pick a failure toast, and any other value does nothing.
        if (msg.ret > 0) {
            String content = contentInput.getText().toString();
            // flag 2 was launched for a result, so the new label goes back in the "LabelsBean"
            // extra with result code 0.
            if (flag == 2) {
                LabelsBean labelsBean = new LabelsBean();
                labelsBean.setId(msg.ret);
                labelsBean.setContent(content);
                Intent intent = new Intent();
                intent.putExtra("LabelsBean", labelsBean);
                setResult(0, intent);
            } else if (flag == 3) {
                ArrayList<LabelsBean> labelList = new ArrayList<LabelsBean>();
                LabelsBean labelsBean = new LabelsBean();
                labelsBean.setId(msg.ret);
                labelsBean.setContent(content);
                labelList.add(labelsBean);
                Intent intent = new Intent("com.cytavo.jmessage.data.edit");
                intent.putExtra("labelList", labelList);
                sendBroadcast(intent);
                Intent intent2 = new Intent();
                intent2.putExtra("labelList", labelList);
                intent2.putExtra("dataFlag", 1);
                intent2.setClass(this, PersonalPointEditActivity.class);
                startActivity(intent2);
            }
            // Both add modes close this screen after success; for flag 3 the list screen it just
            // opened stays.
            finish();
        } else if (msg.ret == -1) {
            ToastUtil.makeToast(PersonalPointEdit2Activity.this, "插入数据库失败").show();
        } else if (msg.ret == -2) {
            ToastUtil.makeToast(PersonalPointEdit2Activity.this,
                    getResources().getString(R.string.complete_name_faile)).show();
        } else if (msg.ret == -3) {
            ToastUtil.makeToast(PersonalPointEdit2Activity.this,
                    getResources().getString(R.string.complete_name_warn)).show();
        }
    }

    @SuppressWarnings({
            "rawtypes", "unchecked"
    })
    private void requestEditLabel(int labelId, String content) {
        showLoading();
        EditLablesRequestBean request = new EditLablesRequestBean();
        request.labelId = labelId;
        request.content = content;
        // The reply arrives as an EditLableResponseBean through EventBus and is handled by the
        // method below.
        ApiClient.getInstance().postRequest(this, ApiUrls.EDIT_LABEL, request, EditLableResponseBean.class,
                StorageState.DEFAULT, this);
    }

    @SuppressWarnings({
            "static-access"
    })
    public void onEventMainThread(EditLableResponseBean msg) {
        if (msg.code == 0) {
            hideLoading();
        }
        // Success returns only the new text, in "contentEdit". The caller keeps the label id and
        // applies the text at the position it saved.
        if (msg.ret > 0) {
            String content = contentInput.getText().toString();
            Intent intent = new Intent();
            intent.putExtra("contentEdit", content);
            setResult(0, intent);
            finish();
        } else if (msg.ret == -1) {
            ToastUtil.makeToast(PersonalPointEdit2Activity.this, "插入数据库失败").show();
        } else if (msg.ret == -2) {
            ToastUtil.makeToast(PersonalPointEdit2Activity.this,
                    getResources().getString(R.string.complete_name_faile)).show();
        } else if (msg.ret == -3) {
            ToastUtil.makeToast(PersonalPointEdit2Activity.this,
                    getResources().getString(R.string.complete_name_warn)).show();
        }
    }

    @Override
    public void onEventMainThread(RequestStatusBean msg) {
        super.onEventMainThread(msg);
        // Every status is first passed to the base class; here only status 2 for this class clears
        // the loading indicator.
        if (msg != null && msg.className == this.getClass()) {
            switch (msg.Status) {
                case 2:
                    hideLoading();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.topbar_next_ll:
                String content = contentInput.getText().toString();
                if (AppUtils.isBlank(content)) {
                    Toast.makeText(PersonalPointEdit2Activity.this, "个人亮点不能为空",
                            Toast.LENGTH_SHORT).show();
                } else if (content.length() > 200) {
                    Toast.makeText(PersonalPointEdit2Activity.this, "个人亮点不能超过200个字",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // flag 1 updates the existing label. Flags 2 and 3 both add, and differ only
                    // in how the reply is handled.
                    if (flag == 1) {
                        requestEditLabel(labelId, content);
                    } else if (flag == 2 || flag == 3) {
                        requestAddLabel(content);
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

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int num = s.length();
        // From 190 to 200 chars the hint shows what remains: 195 chars gives "还可以输入5个字".
        if (num >= 190 && num <= 200) {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText("*" + "还可以输入" + (200 - num) + "个字");
        } else if (num < 190) {
            // Below 190 chars the hint is hidden.
            tipsView.setVisibility(View.GONE);
        } else {
            // 超过200字时截断到200字
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText("*" + "还可以输入" + (200 - num) + "个字");
            // Over 200 chars the text is cut to its first 200. setText calls this watcher again
            // with 200 chars. So pasting 205 chars first writes a remainder of -5, then the second
            // call overwrites it with 0, and the cursor is then put at the end.
            CharSequence content = s.subSequence(0, 200);
            contentInput.setText(content);
            contentInput.setSelection(200);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
