/*
 * Single-button message dialog built through Builder. setContent and setOkListener store the text
 * and the click handler. create() then inflates a shared dialog layout, hides its extra controls
 * and binds both values into a new CustomDialog.
 */
package com.cytavo.jmessage.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cytavo.jmessage.R;

public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void show() {
		super.show();
	}

	public static class Builder {
		private Context context;

		private String content;

		private View.OnClickListener okListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setContent(String content) {
			// Null or empty content is stored as an empty string, so setText always receives a
			// non-null value.
			if (TextUtils.isEmpty(content)) {
				this.content = "";
			} else {
				this.content = content;
			}
			return this;
		}

		public Builder setOkListener(View.OnClickListener listener) {
			this.okListener = listener;
			return this;
		}

		public CustomDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomDialog dialog = new CustomDialog(context,
					R.style.CustomAlertDialog2);

			View layout = inflater.inflate(R.layout.umeng_update_dialog, null);

			// Hiding these three views leaves only the content text and the OK button.
			layout.findViewById(R.id.umeng_update_wifi_indicator).setVisibility(View.GONE);
			layout.findViewById(R.id.umeng_update_id_cancel).setVisibility(View.GONE);
			layout.findViewById(R.id.umeng_update_id_button_divide).setVisibility(View.GONE);
			
			TextView contentText = (TextView) layout
					.findViewById(R.id.umeng_update_content);
			Button okButton = (Button) layout
					.findViewById(R.id.umeng_update_id_ok);
			contentText.setText(content);
			okButton.setOnClickListener(okListener);
			dialog.setContentView(layout);
			// Back presses and outside touches do not close the dialog, and the OK button is not
			// wired to dismiss it, so okListener must dismiss it.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			
			return dialog;
		}

	}
}
