/*
 * Edits a company name (flag 0) or a school name (any other flag) and shows suggestions while the
 * user types. Each text change posts a keyword search through ApiClient. The matching response
 * arrives over EventBus and replaces the names list behind CorpSuggestAdapter. Picking a
 * suggestion writes it into the field with searchEnabled cleared, so that write starts no search.
 * The finish button returns the text as the "content" extra once it is 2 to 40 characters long.
 */
package com.cytavo.jmessage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.adapter.CorpSuggestAdapter;
import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.bean.request.GetNameListRequestBean;
import com.cytavo.jmessage.bean.response.GetCorpNameListResponseBean;
import com.cytavo.jmessage.bean.response.GetSchoolNameListResponseBean;
import com.cytavo.jmessage.bean.response.SimpleCorpBase;
import com.cytavo.jmessage.constants.StorageState;
import com.cytavo.jmessage.eventbus.HttpErrorEvent;
import com.cytavo.jmessage.utils.AppUtils;
import com.cytavo.jmessage.utils.ToastUtil;
import com.cytavo.jmessage.utils.http.ApiClient;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class EditCorpSchoolNameActivity extends BaseActivity implements
        TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * 填写内容
     */
    private EditText contentInput;
    private ListView nameList;
    private CorpSuggestAdapter nameAdapter;
    /**
     * Backing list shared with nameAdapter; it is changed in place so that notifyDataSetChanged
     * picks up the new items.
     */
    private ArrayList<String> names = new ArrayList<String>();
    /**
     * Latest company search result; only its corpName values reach the list.
     */
    private List<SimpleCorpBase> corpBases = new ArrayList<SimpleCorpBase>();
    private int mode = 0;// 0代表修改公司名称，1代表修改学校名称
    /**
     * Cleared by onItemClick for exactly one text change; afterTextChanged sets it back.
     */
    private boolean searchEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.edit_corpschool_name_layout, "activity");
        View view = LayoutInflater.from(this).inflate(
                R.layout.layout_title_complete_info, null);
        TextView title = (TextView) view.findViewById(R.id.topbar_title);
        TextView next = (TextView) view.findViewById(R.id.topbar_next);
        LinearLayout mLayoutNext = (LinearLayout) view.findViewById(R.id.topbar_next_ll);
        // The default 0 keeps company mode when no "flag" extra is given.
        mode = this.getIntent().getIntExtra("flag", mode);
        if (mode == 0) {
            title.setText("目前公司");
        } else {
            title.setText("学校名称");
        }
        next.setText("完成");
        mLayoutNext.setOnClickListener(this);
        backButton.setOnClickListener(this);
        setTitleView(view);
        EventBus.getDefault().register(this);
        contentInput = (EditText) findViewById(R.id.content);
        String text = this.getIntent().getStringExtra("content");
        contentInput.setText(text);
        // The text is set before the TextWatcher is added, so the initial content starts no
        // search.
        if (text != null)
            contentInput.setSelection(text.length());// 将光标移置content尾部
        contentInput.addTextChangedListener(this);
        nameList = (ListView) findViewById(R.id.name_list);

        nameAdapter = new CorpSuggestAdapter(this, names);
        nameList.setAdapter(nameAdapter);
        nameList.setOnItemClickListener(this);
        bindEditorAction();

    }

    /**
     * 绑定填写监听事件
     */
    private void bindEditorAction() {
        contentInput
                .setOnEditorActionListener(new CorpSchoolEnterListener(this));
    }

    private void requestCorpNames(String keyword) {
        GetNameListRequestBean bean = new GetNameListRequestBean();
        bean.keyword = keyword;
        // Both searches use the same request bean and StorageState.sharedFlag; the response class
        // decides which handler below runs.
        ApiClient.getInstance().postRequest(this, ApiUrls.CORP_NAME_LIST, bean,
                GetCorpNameListResponseBean.class, StorageState.sharedFlag,
                EditCorpSchoolNameActivity.this);
    }

    private void requestSchoolNames(String keyword) {
        GetNameListRequestBean bean = new GetNameListRequestBean();
        bean.keyword = keyword;
        ApiClient.getInstance().postRequest(this, ApiUrls.SCHOOL_NAME_LIST, bean,
                GetSchoolNameListResponseBean.class, StorageState.sharedFlag,
                EditCorpSchoolNameActivity.this);
    }

    /**
     * School results are plain strings and replace the list as a whole; a non-zero code keeps the
     * old suggestions.
     */
    public void onEventMainThread(GetSchoolNameListResponseBean bean) {
        if (bean.code == 0) {
            if (names.size() > 0) {
                names.clear();
            }
            names.addAll(bean.ret);
            nameAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(GetCorpNameListResponseBean bean) {
        if (bean.code == 0) {
            if (names.size() > 0) {
                names.clear();
            }
            // corpBases is replaced by the new list, and names is rebuilt from its corpName fields
            // in the same order, so two companies give two rows.
            corpBases = bean.ret;
            for (SimpleCorpBase base : corpBases) {
                names.add(base.corpName);
            }
            nameAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(HttpErrorEvent bean) {
        // Only code -1 shows a toast; other HTTP errors pass silently here.
        if (bean.code == -1) {
            ToastUtil.makeToast(this,
                    getResources().getString(R.string.notification_error_msg_tip))
                    .show();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every change sends a request, including an empty keyword once the field is cleared.
        if (searchEnabled) {
            if (mode == 0) {// 搜索公司
                requestCorpNames(s.toString());
            } else {
                requestSchoolNames(s.toString());
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after onTextChanged within the same edit, so the suppression set by onItemClick
        // covers just that one change.
        searchEnabled = true;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        String content;

        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.topbar_next_ll://只能输入2~40个字符
                // Blank text and lengths outside 2 to 40 are rejected with a toast: "a" fails,
                // "ab" passes and 41 characters fail. The length counts the untrimmed text.
                content = contentInput.getText().toString();
                if (AppUtils.isBlank(content)) {
                    Toast.makeText(this, this.getResources().getString(R.string.personal_content), Toast.LENGTH_SHORT).show();
                } else if (content.length() < 2 || content.length() > 40) {
                    Toast.makeText(this, "输入的内容在2个到40个字符之间", Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent();

                    intent.putExtra("content", contentInput.getText().toString());
                    // Result code 0 with the "content" extra carries the text back to the caller.
                    setResult(0, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position indexes names directly, matching the order the adapter shows.
        String name = names.get(position);
        // Cleared before setText, so the onTextChanged that follows skips the search.
        searchEnabled = false;
        contentInput.setText(name);
    }
}
