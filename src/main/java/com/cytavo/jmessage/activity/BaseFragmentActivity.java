/*
 * FragmentActivity counterpart of BaseActivity without a base layout. It drops the window title,
 * adds every instance to ActivityStack, reports pause and resume to the analytics agent, and turns
 * RequestStatusBean events for the running subclass into delayed messages for
 * BaseFragmentActivityHandler.
 */
package com.cytavo.jmessage.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.cytavo.jmessage.app.JMessageApplication;
import com.cytavo.jmessage.lifecycle.ActivityStack;
import com.cytavo.jmessage.model.RequestStatusBean;
import com.cytavo.jmessage.widget.LoadingDialog;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalBitmap;

public class BaseFragmentActivity extends FragmentActivity {

	protected PullToRefreshListView pullListView;

	protected PullToRefreshGridView pullGridView;

	protected PullToRefreshExpandableListView pullExpandableListView;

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

		// Unlike BaseActivity, no class is left out of the stack.
		ActivityStack.getInstance().addActivity(this);
		app = (JMessageApplication) getApplication();
		bitmapLoader = app.getBitmapLoader();

		context = this;
	}

	public void onEventMainThread(RequestStatusBean requestStatusBean) {
		if (requestStatusBean == null
				|| requestStatusBean.className != getClass()) {
			return;
		}
		switch (requestStatusBean.Status) {
		case 1:
			// Same timing as BaseActivity: status 1 posts message 2 after 200 ms and status 2
			// posts message 1 after 400 ms.
			handler.sendMessageDelayed(handler.obtainMessage(2), 200);
			break;
		case 2:
			handler.sendMessageDelayed(handler.obtainMessage(1), 400);
			break;
		default:
			break;
		}
	}

	Handler handler = new BaseFragmentActivityHandler(this);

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
		// Shows without an isShowing check, unlike BaseActivity.
		loadingDialog.show();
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
