/*
 * Lets the user write a complaint about a job and submit it. Tapping one of five preset phrase
 * views appends that phrase to the text box. Tapping the top-bar submit area sends the text
 * together with the job id taken from the launching intent. The success response arrives through
 * the EventBus subscription opened in onCreate and closed in onDestroy, which shows a toast and
 * closes the screen.
 */
package com.cytavo.jmessage.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.bean.request.ReportChanceRequestBean;
import com.cytavo.jmessage.bean.response.BaseResponseBean;
import com.cytavo.jmessage.constants.StorageState;
import com.cytavo.jmessage.utils.AppUtils;
import com.cytavo.jmessage.utils.ToastUtil;
import com.cytavo.jmessage.utils.http.ApiClient;

import de.greenrobot.event.EventBus;

public class ChanceReportActivity extends BaseActivity implements
		View.OnClickListener {

	private int jobId;
	private TextView phrase1View, phrase2View, phrase3View, phrase4View,
			phrase5View;
	private EditText reportContentInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.chance_report_layout, "activity");

		TextView title, next;
		LinearLayout nextLay;
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_title_complete_info, null);
		title = (TextView) view.findViewById(R.id.topbar_title);
		next = (TextView) view.findViewById(R.id.topbar_next);
		nextLay = (LinearLayout) view.findViewById(R.id.topbar_next_ll);
		title.setText("举报投诉");
		next.setText("提交");
		nextLay.setOnClickListener(this);

		setTitleView(view);
		backButton.setOnClickListener(this);

		if (getIntent() != null) {
			// A missing extra leaves jobId at 0, and that 0 is still sent on submit.
			jobId = getIntent().getIntExtra("jobId", 0);
		}

		// Registered before any request can be made, so the response handler can receive beans;
		// paired with the unregister in onDestroy.
		EventBus.getDefault().register(this);

		reportContentInput = (EditText) findViewById(R.id.report_content);
		phrase1View = (TextView) findViewById(R.id.text1);
		phrase2View = (TextView) findViewById(R.id.text2);
		phrase3View = (TextView) findViewById(R.id.text3);
		phrase4View = (TextView) findViewById(R.id.text4);
		phrase5View = (TextView) findViewById(R.id.text5);

		phrase1View.setOnClickListener(this);
		phrase2View.setOnClickListener(this);
		phrase3View.setOnClickListener(this);
		phrase4View.setOnClickListener(this);
		phrase5View.setOnClickListener(this);

	}
	/**
	 * 提交举报，传递 jobId 和举报内容 description
	 * @param jobId
	 * @param description
	 */
	private void submitReport(int jobId, String description) {

		// Shows the loading indicator, which only the code 0 branch of onEventMainThread hides
		// again.
		showLoading();

		ReportChanceRequestBean bean = new ReportChanceRequestBean();
		bean.jobId = jobId;
		bean.description = description;

		ApiClient.getInstance().postRequest(this, ApiUrls.REPORT_CHANCE, bean,
				BaseResponseBean.class, StorageState.DEFAULT, this);
	}

	
	/**
	 * 监听服务器的返回结果
	 * @param bean
	 */
	public void onEventMainThread(BaseResponseBean bean) {

		// Every registered subscriber of BaseResponseBean receives each posted bean, so beans
		// recorded for another class are ignored here.
		if (bean.getCurrentClass() != getClass()) {
			return;
		}
		// Only code 0 is handled: hide loading, toast the result string and close. Any other code
		// leaves the screen as it is.
		if (bean.code == 0) {
			hideLoading();
			ToastUtil.makeToast(this,
					getResources().getString(R.string.chance_report_result))
					.show();
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.text1: {
			// Appends a space and the phrase, so "A" becomes "A B". With an empty box the result
			// starts with a space. The cursor then moves to the end so typing continues after the
			// phrase.
			String text = reportContentInput.getText().toString()
					+ " " + phrase1View.getText().toString();
			reportContentInput.setText(text);
			reportContentInput.setSelection(text.length());
			break;
		}
		case R.id.text2: {
			String text = reportContentInput.getText().toString()
					+ " " + phrase2View.getText().toString();
			reportContentInput.setText(text);
			reportContentInput.setSelection(text.length());
			break;
		}
		case R.id.text3: {
			String text = reportContentInput.getText().toString()
					+ " " + phrase3View.getText().toString();
			reportContentInput.setText(text);
			reportContentInput.setSelection(text.length());
			break;
		}
		case R.id.text4: {
			String text = reportContentInput.getText().toString()
					+ " " + phrase4View.getText().toString();
			reportContentInput.setText(text);
			reportContentInput.setSelection(text.length());
			break;
		}
		case R.id.text5: {
			String text = reportContentInput.getText().toString()
					+ " " + phrase5View.getText().toString();
			reportContentInput.setText(text);
			reportContentInput.setSelection(text.length());
			break;
		}
		case R.id.topbar_next_ll:
			
			String content = reportContentInput.getText().toString();
			
			// Text that AppUtils.isBlank reports as blank is never sent; a toast is shown instead.
			if (!AppUtils.isBlank(content)) {
				submitReport(jobId, content);
			}else{
				Toast.makeText(this, "举报内容不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering stops the bus from delivering beans to this activity once it is destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
