package com.cytavo.jmessage.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.jmessage.R;

/**
 * A dialog at the bottom of the screen offering camera, album and cancel. The rows carry the ids
 * tv_camera, tv_ablum and tv_cancel, and their clicks go to the listener given when the sheet is
 * opened. Opening builds the sheet and shows it; show() shows it again later.
 */
public class ActionSheet extends Dialog {

	public ActionSheet(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public void open(String title, View.OnClickListener listener) {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		if (!TextUtils.isEmpty(title)) {
			addRow(layout, View.NO_ID, title, null);
		}
		addRow(layout, R.id.tv_camera, getContext().getString(R.string.user_info_from_camera), listener);
		addRow(layout, R.id.tv_ablum, getContext().getString(R.string.user_info_from_gallery), listener);
		addRow(layout, R.id.tv_cancel, getContext().getString(R.string.user_info_avatar_cancel), listener);
		setContentView(layout);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		show();
	}

	private void addRow(LinearLayout layout, int id, String text, View.OnClickListener listener) {
		TextView row = new TextView(getContext());
		row.setId(id);
		row.setText(text);
		row.setGravity(Gravity.CENTER);
		int padding = (int) (14 * getContext().getResources().getDisplayMetrics().density);
		row.setPadding(0, padding, 0, padding);
		row.setOnClickListener(listener);
		layout.addView(row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void initSheet(String title, View.OnClickListener listener) {
		open(title, listener);
	}

	public void addItem(String title, View.OnClickListener listener) {
		open(title, listener);
	}

	public void showWithTitle(String title, View.OnClickListener listener) {
		open(title, listener);
	}

	public void showSheet() {
		show();
	}

	public void dismissSheet() {
		dismiss();
	}
}
