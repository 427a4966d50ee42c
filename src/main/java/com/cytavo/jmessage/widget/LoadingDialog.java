/*
 * Loading dialog themed with dialog_normal, sized to the whole display at construction.
 * dismissSafely lets any thread close it by posting a DismissTask to the owning activity's UI
 * thread, unless that activity is finishing.
 */
package com.cytavo.jmessage.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.cytavo.jmessage.R;

public class LoadingDialog extends Dialog {

	private Activity activity;

	public LoadingDialog(Activity context) {
		super(context, R.style.dialog_normal);
		this.activity = context;
		this.setContentView(R.layout.dlg_loading);

		applyFullScreenSize();
	}

	public void setMessage(String msg) {
	}

	public void dismissSafely() {
		if (activity.isFinishing()) {
			return;
		}
		activity.runOnUiThread(new DismissTask(this));
	}

	private void applyFullScreenSize() {
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
		// The 1.0 factor makes the window exactly the display height and width.
		lp.height = (int) (d.getHeight() * 1.0);
		lp.width = (int) (d.getWidth() * 1.0); // 高度设置为屏幕
		dialogWindow.setAttributes(lp);
	}
}
