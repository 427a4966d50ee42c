/*
 * Base for screens that drops the window title, installs base_layout with separate title and
 * content frames, records the activity in ActivityStack and reports pause and resume to the Umeng
 * analytics agent. Subclasses fill the frames with inflateContent and setTitleView and toggle a
 * shared loading dialog with showLoading and hideLoading. RequestStatusBean events whose class
 * name matches the running subclass become delayed messages for a BaseActivityHandler.
 */
package com.cytavo.jmessage.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.app.JMessageApplication;
import com.cytavo.jmessage.lifecycle.ActivityStack;
import com.cytavo.jmessage.model.RequestStatusBean;
import com.cytavo.jmessage.widget.LoadingDialog;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalBitmap;

public class BaseActivity extends Activity {
	/**
	 * 页面内容的布局控件
	 */
	private FrameLayout contentFrame;

	protected PullToRefreshListView pullListView;

	protected PullToRefreshGridView pullGridView;

	protected PullToRefreshExpandableListView pullExpandableListView;

	/**
	 * 标题布局的布局控件
	 */
	public FrameLayout titleFrame;

	/**
	 * 返回按钮
	 */
	public LinearLayout backButton;

	// 圖片加載
	protected FinalBitmap bitmapLoader;

	protected Context context;

	// 自定义的Application
	protected JMessageApplication app;

	protected LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Must follow requestWindowFeature, which Android rejects once content has been set.
		setContentView(R.layout.base_layout);

		// LoginActivity is not pushed onto ActivityStack, though onDestroy still calls
		// removeActivity for it.
		if (!(this instanceof LoginActivity)) {
			ActivityStack.getInstance().addActivity(this);
		}
		app = (JMessageApplication) getApplication();
		bitmapLoader = app.getBitmapLoader();

		context = this;

		contentFrame = (FrameLayout) findViewById(R.id.content_FrameLayout);

		titleFrame = (FrameLayout) findViewById(R.id.title_FrameLayout);

		backButton = (LinearLayout) findViewById(R.id.back);

	}

	/**
	 * 加载页面
	 * 
	 * @param layoutId
	 * @param title
	 */
	public void inflateContent(int layoutId, String title) {

		// Inflated with no parent, so the root's layout params from the XML are not applied before
		// it is added to contentFrame.
		View view = this.getLayoutInflater().inflate(layoutId, null);
		contentFrame.addView(view);

	}

	public void setTitleView(View view) {
		// Any earlier title view is removed first, so the frame holds only the view passed in.
		this.titleFrame.removeAllViews();
		this.titleFrame.addView(view);
	}

	public void onEventMainThread(RequestStatusBean requestStatusBean) {
		if (requestStatusBean == null
				|| requestStatusBean.className != getClass()) {
			return;
		}
		switch (requestStatusBean.Status) {
		case 1:
			// Status 1 posts message 2 after 200 ms and status 2 posts message 1 after 400 ms; any
			// other status, including 0, does nothing here.
			handler.sendMessageDelayed(handler.obtainMessage(2), 200);
			break;
		case 2:
			handler.sendMessageDelayed(handler.obtainMessage(1), 400);
			break;
		default:
			break;
		}
	}

	Handler handler = new BaseActivityHandler(this);

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		// The dialog is created once and reused, and the isShowing check keeps repeated calls from
		// showing it again.
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	protected void hideLoading() {
		if (loadingDialog != null)
			loadingDialog.dismissSafely();
	}

	@Override
	protected void onDestroy() {
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
	}

}
