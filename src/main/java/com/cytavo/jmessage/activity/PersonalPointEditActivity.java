/*
 * Keeps the label list in step with edits made on PersonalPointEdit2Activity. Add and edit run
 * there and come back through onActivityResult under request codes 2 and 1. A delete is sent from
 * here and completed by a BaseResponseBean on EventBus. position and selectedLabel carry the
 * affected entry from the user action to the result or reply that completes it, and the adapter is
 * notified after each change to labels.
 */
package com.cytavo.jmessage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.adapter.PlainPointAdapter;
import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.bean.request.DelLablesRequestBean;
import com.cytavo.jmessage.bean.response.BaseResponseBean;
import com.cytavo.jmessage.bean.response.LabelsBean;
import com.cytavo.jmessage.constants.StorageState;
import com.cytavo.jmessage.utils.http.ApiClient;
import com.cytavo.jmessage.widget.AlertMessageDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Shows the highlight labels passed in as "labelList". Tap edits a label, long press offers
 * delete, and the add button creates one. Every change broadcasts the whole list on
 * "com.cytavo.jmessage.data.edit".
 */
public class PersonalPointEditActivity extends BaseActivity implements OnClickListener,
        OnItemClickListener, OnItemLongClickListener {

    private ListView listView;
    ArrayList<LabelsBean> labels = new ArrayList<LabelsBean>();
    private PlainPointAdapter adapter;
    private String editedContent;
    /**
     * Index of the label last tapped; onActivityResult for request code 1 updates the entry at
     * this index.
     */
    private int position;
    LabelsBean selectedLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.personal_point_edit_layout, "activity");
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.layout_title_point_edit, null);
        TextView titleTV = (TextView) contentView.findViewById(R.id.topbar_title);
        LinearLayout rightLl = (LinearLayout) contentView.findViewById(R.id.topbar_add_ll);
        titleTV.setText("个人亮点");
        rightLl.setOnClickListener(this);
        setTitleView(contentView);
        backButton.setOnClickListener(this);
        EventBus.getDefault().register(this);
        listView = (ListView) findViewById(R.id.point_edit_list);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        // loadLabels replaces labels before the adapter is built. The adapter is therefore given
        // the intent's list, which later add, set and remove calls change.
        loadLabels();
        adapter = new PlainPointAdapter(this, labels);
        listView.setAdapter(adapter);

    }

    @SuppressWarnings("unchecked")
    private void loadLabels() {
        Intent intent = getIntent();
        // getSerializableExtra returns null for an absent key, so a missing extra sets labels to
        // null.
        labels = (ArrayList<LabelsBean>) intent.getSerializableExtra("labelList");

    }

    void refreshLabels() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Posts the delete for one label id with BaseResponseBean as the reply type. onEventMainThread
     * below completes it by removing selectedLabel.
     */
    final void deleteLabel(int labelId) {
        DelLablesRequestBean request = new DelLablesRequestBean();
        request.labelId = labelId;
        ApiClient.getInstance().postRequest(this, ApiUrls.DELETE_LABEL, request, BaseResponseBean.class,
                StorageState.DEFAULT, this);
    }

    @SuppressWarnings("static-access")
    public void onEventMainThread(BaseResponseBean msg) {
        // Only this screen's answers remove selectedLabel, which must hold the label the delete
        // was sent for.
        if (msg.code == 0 && msg.getCurrentClass() == getClass()) {
            labels.remove(selectedLabel);
            adapter.notifyDataSetChanged();
            hideLoading();
            // The broadcast carries the full list after removal, not just the deleted label.
            Intent intent = new Intent("com.cytavo.jmessage.data.edit");
            intent.putExtra("labelList", labels);
            sendBroadcast(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.topbar_add_ll:
                Intent intent = new Intent(this, PersonalPointEdit2Activity.class);
                intent.putExtra("flag", 2);
                // flag 2 tells the edit screen to add a label and return it in the "LabelsBean"
                // extra, which is read back under request code 2.
                startActivityForResult(intent, 2);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, PersonalPointEdit2Activity.class);
        intent.putExtra("content", labels.get(position).getContent());
        intent.putExtra("id", labels.get(position).getId());
        intent.putExtra("flag", 1);
        // Saved before launching, so the edited text can be written back to this entry when the
        // result arrives.
        this.position = position;
        startActivityForResult(intent, 1);

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position,
            long id) {
        final AlertMessageDialog deleteDialog = new AlertMessageDialog(this);
        deleteDialog.setTitle("删除确认");
        deleteDialog.setMessage("确认删除？");
        // The delete action is given the long-pressed position; the cancel action only gets the
        // dialog.
        deleteDialog.setRightButton("取消", new PersonalPointClickListener(this, deleteDialog));
        deleteDialog.setLeftButton("删除", new PersonalPointLabelClickListener(this, position,
                deleteDialog));
        // Returning true consumes the long press, so the same touch does not also fire
        // onItemClick.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked: the edit screen returns 0, the same value as RESULT_CANCELED.
        // Only non-null data marks a result, and leaving with back gives null data and no change.
        if (data != null) {
            if (requestCode == 2) {
                LabelsBean labelsBean = (LabelsBean) data.getSerializableExtra("LabelsBean");
                labels.add(labelsBean);
            } else if (requestCode == 1) {
                editedContent = data.getStringExtra("contentEdit");
                // The entry at the index saved in onItemClick is edited in place, and set writes
                // the same object back.
                LabelsBean labelsBean = labels.get(position);
                labelsBean.setContent(editedContent);
                labels.set(position, labelsBean);
            }
            adapter.notifyDataSetChanged();
            Intent intent = new Intent("com.cytavo.jmessage.data.edit");
            intent.putExtra("labelList", labels);
            sendBroadcast(intent);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
