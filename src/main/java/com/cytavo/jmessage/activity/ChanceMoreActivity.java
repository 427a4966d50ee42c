/*
 * Shows a title-less action menu for one chance, whose id and mode flag come from the launching
 * intent. With flag 1 the menu offers edit and delete; otherwise it offers report. Delete shows a
 * loading dialog and sends a request to DELETE_CHANCE through ApiClient, passing this activity
 * along. The two EventBus handlers receive the outcome on the main thread and act only on events
 * whose class field matches this activity. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy, so events reach it only while it exists.
 */
package com.cytavo.jmessage.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.bean.request.GetChanceDetailRequestBean;
import com.cytavo.jmessage.bean.response.BaseResponseBean;
import com.cytavo.jmessage.eventbus.HttpErrorEvent;
import com.cytavo.jmessage.utils.http.ApiClient;
import com.cytavo.jmessage.widget.LoadingDialog;

import de.greenrobot.event.EventBus;

public class ChanceMoreActivity extends Activity implements View.OnClickListener {
	private TextView deleteView;
	private TextView editView;
	private TextView shareView;
	private TextView reportView;
	private TextView cancelView;
	private int jobId;
	private Context context;
	private LinearLayout editLayout;
	private LinearLayout deleteLayout;
	private LinearLayout reportLayout;
	protected LoadingDialog loadingDialog;
	private int intentFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chan_more_layout);
		if(getIntent()!=null){
			// A missing extra leaves jobId at 0, and the delete case in onClick skips ids of 0 or
			// less, so no request is sent for them.
			jobId = getIntent().getIntExtra("jobId", 0);
			intentFlag = getIntent().getIntExtra("intentFlag", 0);
		}
		
		context = this;
		// Registration comes before any request can be sent, so a delete response always finds its
		// subscriber.
		EventBus.getDefault().register(this);

		editLayout = (LinearLayout) findViewById(R.id.edit_layout);
		deleteLayout = (LinearLayout) findViewById(R.id.delete_layout);
		reportLayout = (LinearLayout) findViewById(R.id.jubao_layout);
		deleteView = (TextView) findViewById(R.id.delete);
		editView = (TextView) findViewById(R.id.edit);
		shareView = (TextView) findViewById(R.id.share);
		reportView = (TextView) findViewById(R.id.jubao);
		cancelView = (TextView) findViewById(R.id.cancel);

		// Any flag other than 1, including the default 0, takes the report branch.
		if(intentFlag==1){
			editLayout.setVisibility(View.VISIBLE);
			deleteLayout.setVisibility(View.VISIBLE);
			reportLayout.setVisibility(View.GONE);
		}else{
			editLayout.setVisibility(View.GONE);
			deleteLayout.setVisibility(View.GONE);
			reportLayout.setVisibility(View.VISIBLE);
		}

		shareView.setOnClickListener(this);
		reportView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		deleteView.setOnClickListener(this);
		editView.setOnClickListener(this);

	}

	protected void showLoading() {
		// The dialog is built on first use and reused, so repeated deletes do not stack dialogs.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		loadingDialog.show();
	}

	protected void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismissSafely();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete:
			if (jobId > 0) {
				deleteChance(jobId);
			}
			break;
		case R.id.jubao:
			// The report screen receives the same jobId, and this menu closes so back returns past
			// it.
			Intent jubaoIntent = new Intent(this, ChanceReportActivity.class);
			jubaoIntent.putExtra("jobId", jobId);
			startActivity(jubaoIntent);
			finish();
			break;
		case R.id.share:
			// Result code 0 has the same value as RESULT_CANCELED, so the caller cannot tell share
			// apart from a plain back press by the code alone.
			setResult(0);
			finish();
			break;
		case R.id.cancel:
			finish();
			break;
		default:
			break;
		}
	}

	private void deleteChance(int jobId) {
		showLoading();
		GetChanceDetailRequestBean bean = new GetChanceDetailRequestBean();
		bean.jobId = jobId;
		ApiClient.getInstance().getRequest(context, ApiUrls.DELETE_CHANCE, bean,
				BaseResponseBean.class, null, this);
	}

	public void onEventMainThread(BaseResponseBean bean) {
		// Other screens' responses travel on the same default bus; the class check drops them.
		if (bean != null && bean.getCurrentClass() == this.getClass()) {
			hideLoading();
			if (bean != null) {
				if (bean.getUrl() != null) {
					// Only a DELETE_CHANCE response leads to the success toast and a jump to
					// ChanceActivity; other URLs just close the dialog.
					if (bean.getUrl().equals(ApiUrls.DELETE_CHANCE)) {
						Toast.makeText(
								context,
								getResources().getString(
										R.string.chance_del_toast),
								Toast.LENGTH_SHORT).show();
						Intent deleteIntent = new Intent(this,
								ChanceActivity.class);
						startActivity(deleteIntent);
						finish();
					}

				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(HttpErrorEvent event) {
		if (event != null && event.currentClass == this.getClass()) {
			hideLoading();

			// Only codes -1, -2 and -3 show the failure toast; any other error code only hides the
			// loading dialog.
			if (event.code == -1
					|| event.code == -2
					|| event.code == -3
			) {
				if (event.url != null) {
					if (event.url.equals(ApiUrls.DELETE_CHANCE)) {
						Toast.makeText(
								context,
								getResources().getString(
										R.string.chance_del_fail_toast),
								Toast.LENGTH_SHORT).show();
					}

				}

			}
		}
	}
}
