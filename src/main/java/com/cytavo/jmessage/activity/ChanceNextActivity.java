/*
 * Builds the highlight list from the PubBean in the intent and then submits it. For chances synced
 * from a job, the text comes from one delimited descriptions string. Otherwise it comes from the
 * bean's description list. Rows picked in child screens come back through onActivityResult and are
 * appended to chanceLayout. The next button sends to one of three endpoints, and the reply comes
 * back on the bus. UPDATE_CHANCE replies arrive as BaseResponseBean, while PUBLISH_CHANCE and
 * PUBLISH_SYNC_JOB replies arrive as PubResponseBean. Each handler closes the loading dialog and,
 * on success, returns to the main screen.
 */
package com.cytavo.jmessage.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.bean.PubBean;
import com.cytavo.jmessage.bean.response.BaseResponseBean;
import com.cytavo.jmessage.bean.response.HisoryBean;
import com.cytavo.jmessage.bean.response.JobDescriptionModel;
import com.cytavo.jmessage.bean.response.PubResponseBean;
import com.cytavo.jmessage.utils.ProfilePrefs;
import com.cytavo.jmessage.utils.http.ApiClient;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Lists the highlight rows of a chance being published or edited. Each row is a child of
 * chanceLayout, and "next" sends the tags of the rows' inner layouts as a comma-joined id list.
 */
public class ChanceNextActivity extends BaseActivity implements View.OnClickListener {
	LinearLayout chanceLayout;
	LinearLayout emptyLayout;
	/**
	 * Row that a child screen may replace when it returns with request code 14 or 11.
	 */
	View selectedView = null;
	boolean isFromJobSync;
	PubBean pubBean = null;
	ImageView moreButton = null;
	PopupWindow popupWindow;
	private LinearLayout applyLayout;
	private LinearLayout shareLayout;
	/**
	 * Used only to set the refresh flag before sending.
	 */
	ProfilePrefs loadingHelper = new ProfilePrefs();
	LinearLayout nextLayout;
	TextView topbarNext = null;
	boolean isEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.jobnext_layout, null);
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_chance_title_complete_info, null);
		TextView topbarTitle = (TextView) view.findViewById(R.id.topbar_title);
		topbarNext = (TextView) view.findViewById(R.id.topbar_next);
		moreButton = (ImageView) view.findViewById(R.id.btMore);
		LinearLayout empty = (LinearLayout) view.findViewById(R.id.btMoreLayout);
		empty.setOnClickListener(this);
		topbarTitle.setText("机会亮点");
		nextLayout = (LinearLayout) view.findViewById(R.id.nextLayout);
		nextLayout.setOnClickListener(this);
		setTitleView(view);
		backButton.setOnClickListener(this);
		context = this;
		// isEdit and isFromJobSync both default to false, so a plain launch takes the new-publish
		// path.
		pubBean = (PubBean) getIntent().getSerializableExtra("bean");
		isEdit = getIntent().getBooleanExtra("iseidte", false);
		isFromJobSync = getIntent().getBooleanExtra("isFromJobSyn", false);
		chanceLayout = (LinearLayout) findViewById(R.id.addChanceLayout);
		emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);
		EventBus.getDefault().register(this);

		if (pubBean != null) {
			if (isFromJobSync) {
				if (!TextUtils.isEmpty(pubBean.getDescriptions())) {
					// Pieces are split on the delimiter, and empty pieces are skipped. For
					// example, "a-djgouda--djgouda-b" yields "a", "", "b" and so produces two
					// rows.
					String[] strs = pubBean.getDescriptions().split(
							 "-djgouda-");
					for (String str : strs) {
						if (!TextUtils.isEmpty(str)) {
							View item = LayoutInflater.from(context).inflate(
									R.layout.describitem, null);
							item.setOnLongClickListener(new ChanceNextLongClickListener2(
									ChanceNextActivity.this, item));
							item.setOnClickListener(new JobSynEditClickListener(
									ChanceNextActivity.this, item, str));
							TextView title = (TextView) item
									.findViewById(R.id.title);
							// Html.fromHtml strips the markup, so only the plain text is shown,
							// trimmed.
							title.setText(Html.fromHtml(str).toString().trim());
							chanceLayout.addView(item);
						}
					}
				}
			} else {
				List<JobDescriptionModel> list = pubBean
						.getJobDescriptionList();
				// 如果描述不为空
				if (list != null && list.size() > 0) {
					if (list != null && list.size() > 0) {
						// 一般机会
						for (JobDescriptionModel bean : list) {
							if (bean != null) {
								View item = LayoutInflater.from(context)
										.inflate(R.layout.describitem, null);
								// The row carries the model, while the inner layout carries the id
								// that the next button collects.
								item.setTag(bean);
								item.setOnLongClickListener(new DeleteLongClickListener2(
										ChanceNextActivity.this, item));
								item.setOnClickListener(new JobDescriptionClickListener(
										ChanceNextActivity.this, item, bean));
								TextView title = (TextView) item
										.findViewById(R.id.title);
								LinearLayout layout = (LinearLayout) item
										.findViewById(R.id.layout);
								title.setText(Html.fromHtml(
										bean.getDescription()).toString());
								layout.setTag(bean.getId());
								chanceLayout.addView(item);
							}
						}
					}
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onActivityResult runs before onResume, so rows added from a child screen are already
		// counted when the empty view is updated.
		updateEmptyView();
	}

	/**
	 * 更新空视图
	 */
	protected void updateEmptyView() {
		if (chanceLayout.getChildCount() <= 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示popupwindow
	 */
	private void showPopupWindow() {
		// The popup is built once and reused on later taps.
		if (popupWindow == null) {
			initPopupWindow(context);
		}
		int rightOffset = getResources().getDimensionPixelOffset(
				R.dimen.popwindow_right_offset_chance);
		int topOffset = getResources().getDimensionPixelOffset(
				R.dimen.popwindow_top_offset);
		// The popup is anchored below moreButton, shifted left by the right offset and down by the
		// top offset.
		popupWindow.showAsDropDown(moreButton, -rightOffset, topOffset);
		popupWindow.update();

	}

	/**
	 * 初始化popupwindow
	 * 
	 * @param context
	 */
	private void initPopupWindow(Context context) {
		View view = getLayoutInflater().inflate(R.layout.dialog_popwindow, null);
		popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		popupWindow.setContentView(view);

		applyLayout = (LinearLayout) view.findViewById(R.id.linearLayout_apply);
		shareLayout = (LinearLayout) view.findViewById(R.id.linearLayout_share);

		popupWindow.setContentView(view);
		applyLayout.setOnClickListener(new ChanceNextEditClickListener(this));
		shareLayout
				.setOnClickListener(new ChanceNextHistoryClickListener(this));

		// A non-null background lets outside touches and back dismiss the popup on older Android
		// versions, together with the focusable and outside-touchable flags.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.btMoreLayout:
			showPopupWindow();
			break;

		case R.id.nextLayout:
			// Each row's inner-layout tag is appended with a trailing comma. Tags 5 and 9 give
			// "5,9,", and the substring drops the last comma to give "5,9". With no rows the
			// buffer stays empty and the toast is shown instead.
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < chanceLayout.getChildCount(); i++) {
				sb.append(chanceLayout.getChildAt(i).findViewById(R.id.layout).getTag() + ",");
			}
			if (!TextUtils.isEmpty(sb.toString())) {
				pubBean.setDescriptionIds(sb.toString().substring(0,
						sb.toString().length() - 1));
				// After these calls the request carries the highlights only as the id list, not as
				// the model list.
				pubBean.setJobDescriptionList(null);
				pubBean.setCorpId(0);
				showLoading();
				loadingHelper.setRefresh(context, true);
				// Edit plus sync goes to PUBLISH_SYNC_JOB, edit alone goes to UPDATE_CHANCE, and a
				// new chance goes to PUBLISH_CHANCE.
				if (isEdit) {
					if (isFromJobSync) {
						publishChanceWithSync();
					} else {
						updateChance();
					}
				} else {
					publishChance();
				}
			} else {
				Toast.makeText(context, "亮点不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * 修改机会
	 */
	void updateChance() {
		// Status is reset to 0 before each update is posted.
		pubBean.setStatus(0);
		ApiClient.getInstance().postRequest(context, ApiUrls.UPDATE_CHANCE, pubBean,
				BaseResponseBean.class, null, this);
	}

	/**
	 * 发布机会
	 */
	void publishChance() {
		ApiClient.getInstance().postRequest(context, ApiUrls.PUBLISH_CHANCE, pubBean,
				PubResponseBean.class, null, this);
	}

	/**
	 * 发布同步职位
	 */
	void publishChanceWithSync() {
		ApiClient.getInstance().postRequest(context, ApiUrls.PUBLISH_SYNC_JOB, pubBean,
				PubResponseBean.class, null, this);
	}

	public void onEventMainThread(BaseResponseBean bean) {
		if (bean != null && bean.getCurrentClass() == this.getClass()) {
			hideLoading();
			// A code of 0 means success. The main screen opens on index 3, and the explicit
			// unregister stops later bus events from reaching this finishing screen.
			if (bean.code != 0) {
				Toast.makeText(context,
						context.getResources().getString(R.string.pub_failer),
						Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(context, JMessageMainActivity.class);
				intent.putExtra("main_index", 3);
				startActivity(intent);
				finish();
				Toast.makeText(context, "发布成功", Toast.LENGTH_SHORT).show();
				EventBus.getDefault().unregister(this);
			}

		}
	}

	public void onEventMainThread(PubResponseBean bean) {
		if (bean != null && bean.getCurrentClass() == this.getClass()) {
			hideLoading();
			// A ret of -1 shows failure and a positive ret is success. A ret of 0 or another
			// negative value only closes the dialog.
			if (bean.ret == -1) {
				Toast.makeText(context,
						context.getResources().getString(R.string.pub_failer),
						Toast.LENGTH_SHORT).show();
			} else if (bean.ret > 0) {
				Intent intent = new Intent(context, JMessageMainActivity.class);
				intent.putExtra("main_index", 3);
				startActivity(intent);

				// 发送广播
				Intent broadIntent = new Intent();
				// The broadcast goes out after the main screen is started, so any receiver for
				// this action can refresh its chance list.
				broadIntent.setAction("refresh.chance.name");
				sendBroadcast(broadIntent);
				finish();
			}

		}
	}

	protected void startActivityForResultTo(Class toClass) {
		Intent intent = new Intent(context, toClass);
		// Request code 13 is handled below as a returned history list, whose rows are appended.
		startActivityForResult(intent, 13);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null result skips all handling, including the super call.
		if (data != null) {
			if (requestCode == 14) {
				// The edited row is removed and its replacement is appended at the end, not at its
				// old position.
				chanceLayout.removeView(selectedView);
				String des = data.getStringExtra("des");
				View item = LayoutInflater.from(context).inflate(
						R.layout.describitem, null);
				item.setOnLongClickListener(new ChanceNextLongClickListener(
						this, item));
				item.setOnClickListener(new EditLightClickListener(this,
						item, des));
				TextView title = (TextView) item.findViewById(R.id.title);
				title.setText(Html.fromHtml(des).toString().trim());
				chanceLayout.addView(item);

			}
			// Code 11 replaces the selected row, while 12 and 13 only append. Rows are tagged with
			// descriptionId so the next button includes them in the id list.
			if (requestCode == 13 || requestCode == 12 || requestCode == 11) {
				if (requestCode==11) {
					chanceLayout.removeView(selectedView);
				}
				List<HisoryBean> list = (List<HisoryBean>) data
						.getSerializableExtra("bean");
				if (list != null) {
					for (HisoryBean bean : list) {
						if (bean != null) {
							View item = LayoutInflater.from(context).inflate(
									R.layout.describitem, null);
							item.setOnLongClickListener(new DeleteLongClickListener(
									this, item));
							item.setOnClickListener(new EditBeanClickListener(
									this, item, bean));
							TextView title = (TextView) item
									.findViewById(R.id.title);
							LinearLayout layout = (LinearLayout) item
									.findViewById(R.id.layout);
							title.setText(Html.fromHtml(bean.getDescription())
									.toString());
							layout.setTag(bean.getDescriptionId());
							chanceLayout.addView(item);
						}
					}
				}

			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

}
