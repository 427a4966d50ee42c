/*
 * Base for fragments that keeps the attached activity and wraps each subclass's content in a
 * reusable frame. onAttach must run before onCreate, which reads the bitmap loader from the
 * activity's application. Subclasses set contentView and then call super.onCreateView, which
 * places that view inside contentFrame and returns the frame. A loading dialog is created on first
 * use and reused after that. Request status events tagged with the concrete subclass schedule
 * delayed messages on a handler. Page start and end are reported under the simple class name.
 */
package com.cytavo.jmessage.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.app.JMessageApplication;
import com.cytavo.jmessage.model.RequestStatusBean;
import com.cytavo.jmessage.utils.DensityUtils;
import com.cytavo.jmessage.widget.LoadingDialog;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalBitmap;

public abstract class BaseFragment extends Fragment implements Reloadable {

	protected LoadingDialog loadingDialog;

	protected View contentView;

	protected FrameLayout contentFrame;

	protected Activity activity;

	protected PullToRefreshExpandableListView expandableRefreshView;

	protected PullToRefreshListView listView;

	protected FinalBitmap bitmapUtils;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity comes from onAttach, and the cast needs the application to be a
		// JMessageApplication.
		bitmapUtils = ((JMessageApplication) activity.getApplication())
				.getBitmapLoader();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 防止重复加载
		if (shadowView == null) {
			// The shadow is built only once for each fragment instance: full width, 4 dp high,
			// with the top bar shadow as its background; it is not added to the frame here.
			shadowView = new View(this.getActivity());
			int dp4 = DensityUtils.dip2px(this.getActivity(), 4.0F);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, dp4);
			shadowView.setLayoutParams(lp);
			shadowView.setBackgroundResource(R.drawable.topbar_shadow);
		}

		if (contentFrame == null) {
			contentFrame = new FrameLayout(this.getActivity());
		}

		// Clearing the frame first drops content from an earlier view creation. It also detaches
		// contentView when it is the same view, because addView rejects a child that already has a
		// parent.
		contentFrame.removeAllViews();
		contentFrame.addView(contentView);

		return contentFrame;
	}

	/**
	 * Built when the fragment is constructed and bound to this fragment.
	 */
	Handler handler = new FragmentHandler(this);

	public void onEventMainThread(RequestStatusBean srb) {
		if (srb == null) {
			return;
		}
		// Classes are compared by identity, so an event tagged with a parent or sibling class is
		// ignored.
		if (srb.className == this.getClass()) {
			switch (srb.Status) {
			// Status 1 queues message 2 after 200 ms; status 2 queues message 1 after 400 ms.
			case 1:
				handler.sendMessageDelayed(
						handler.obtainMessage(2),
						200);
				break;
			case 2:
				handler.sendMessageDelayed(
						handler.obtainMessage(1),
						400);
				break;

			default:
				break;
			}
		}
	}

	protected void showLoading() {
		// Created lazily on the first call, then reused; a touch outside does not cancel it.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(activity);
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		loadingDialog.show();
	}

	protected void dismissLoading() {
		if (loadingDialog != null) {
			// Does nothing when no dialog has been shown yet.
			loadingDialog.dismissSafely();
		}
	}

	protected View shadowView;

	@Override
	public void onPause() {
		super.onPause();
		// This uses the same name as onResume, so the start and end of each subclass page pair up.
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName()); // 统计页面
	}

}
