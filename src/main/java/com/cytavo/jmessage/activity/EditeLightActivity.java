/*
 * Lets the user add or edit one highlight text and hands the result back to the calling screen.
 * onCreate reads an optional HisoryBean extra: when it is present the screen edits it, otherwise
 * it adds a new one. Pressing the finish bar either returns the text at once (job-sync mode,
 * result 14) or posts it to the server. The posted reply arrives through EventBus in
 * onEventMainThread, which builds a one-item list with the new id and text. When editing it also
 * deletes the old entry, then finishes with result 11 (edit) or 12 (add). EventBus registration
 * spans onCreate to onDestroy.
 */
package com.cytavo.jmessage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.bean.request.DelDescribleRequestBean;
import com.cytavo.jmessage.bean.request.PubDescribleRequestBean;
import com.cytavo.jmessage.bean.response.BaseResponseBean;
import com.cytavo.jmessage.bean.response.HisoryBean;
import com.cytavo.jmessage.bean.response.PubDescrebBean;
import com.cytavo.jmessage.utils.ToastUtil;
import com.cytavo.jmessage.utils.http.ApiClient;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class EditeLightActivity extends BaseActivity implements View.OnClickListener {
	boolean fromJobSync;
	/**
	 * Non-null only when editing; its id is deleted once the replacement has been published.
	 */
	HisoryBean history;
	EditText descriptionInput;
	/**
	 * Both request beans are created once in onCreate and reused, so each call overwrites the
	 * single field before sending.
	 */
	DelDescribleRequestBean deleteRequest = null;
	PubDescribleRequestBean publishRequest = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.editelight_layout, null);
		View title = LayoutInflater.from(this).inflate(R.layout.layout_title_complete_info, null);
		TextView topTitle = (TextView) title.findViewById(R.id.topbar_title);
		TextView submitTitle = (TextView) title.findViewById(R.id.topbar_next);
		submitTitle.setText("完成");
		LinearLayout layout = (LinearLayout) title.findViewById(R.id.topbar_next_ll);
		layout.setOnClickListener(this);
		// 添加头部
		setTitleView(title);
		backButton.setOnClickListener(this);
		history = (HisoryBean) getIntent().getParcelableExtra("bean");
		fromJobSync = getIntent().getBooleanExtra("isFromJobSyn", false);

		deleteRequest = new DelDescribleRequestBean();
		publishRequest = new PubDescribleRequestBean();
		context = this;
		descriptionInput = (EditText) findViewById(R.id.content);
		if (history != null) {
			topTitle.setText("编辑亮点");
			String des = history.getDescription();
			// The stored description may hold HTML markup; Html.fromHtml(...).toString() strips it
			// so the editor shows plain text.
			descriptionInput.setText(Html.fromHtml(des).toString());
		}
		else {
			topTitle.setText("添加亮点");
		}
		// Needed for the publish reply to reach onEventMainThread; paired with unregister in
		// onDestroy.
		EventBus.getDefault().register(this);
	}

	/**
	 * 删除功能
	 * 
	 * @param id
	 */
	void deleteDescription(int id) {
		deleteRequest.descriptionId = id;
		ApiClient.getInstance().getRequest(context, ApiUrls.DELETE_DESCRIPTION, deleteRequest, BaseResponseBean.class, null, this);
	}

	/**
	 * 添加功能
	 * 
	 * @param description
	 */
	void publishDescription(String description) {
		publishRequest.description = description;
		ApiClient.getInstance().postRequest(context, ApiUrls.PUBLISH_DESCRIPTION, publishRequest, PubDescrebBean.class, null, this);
	}

	public void onEventMainThread(PubDescrebBean bean) {
		// The class check drops replies to requests made by other screens, since every subscriber
		// receives the same event type.
		if (bean != null && bean.getCurrentClass() == this.getClass()) {
			hideLoading();
			// A positive ret is the id the server gave the new description; zero or negative
			// leaves the screen open.
			if (bean.ret > 0) {
				HisoryBean history = new HisoryBean();
				history.setDescriptionId(bean.ret);
				String content = descriptionInput.getText().toString().trim();
				history.setDescription(content);
				Intent intent = new Intent();
				List list = new ArrayList<HisoryBean>();
				list.add(history);
				intent.putParcelableArrayListExtra("bean", (ArrayList<? extends Parcelable>) list);
				if (this.history != null) {
					// Editing publishes a fresh entry and then removes the old one by id; the
					// delete reply is a BaseResponseBean, which this class does not subscribe to.
					deleteDescription(this.history.getDescriptionId());
					setResult(11, intent);
				}
				else {
					// 添加
					setResult(12, intent);
				}
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.topbar_next_ll:
			String content = descriptionInput.getText().toString().trim();
			// Text that is empty or only spaces after trimming is rejected with a toast, and
			// nothing is sent.
			if (!TextUtils.isEmpty(content)) {
				if (fromJobSync) {
					Intent data = new Intent();
					data.putExtra("des", content.trim());
					setResult(14, data);
					finish();
				}
				else {
					publishDescription(content);
				}
			}
			else {
				ToastUtil.makeToast(context, "机会亮点不能为空").show();
			}
			break;
		default:
			break;
		}
	}
}
