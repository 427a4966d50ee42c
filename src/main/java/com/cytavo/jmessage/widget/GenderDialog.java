/*
 * Shows an AlertDialog with the gender_dialog layout, which holds two radio buttons, and
 * pre-checks one based on the gender code passed in. The radio buttons and the dialog are assigned
 * only in show(). show() must therefore run before either click-listener setter or dismiss(),
 * which would otherwise reach null fields.
 */
package com.cytavo.jmessage.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cytavo.jmessage.R;

public class GenderDialog {
	Context context;
	AlertDialog dialog;
	TextView titleView;
	TextView messageView;
	LinearLayout buttonLayout;
	private RadioButton manRadio,womenRadio;
	private int gender;

	public GenderDialog(Context context,int gender) {
		this.context = context;
		this.gender=gender;
	}

	public void show() {
		dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window window = dialog.getWindow();

		window.setContentView(R.layout.gender_dialog);

		titleView = (TextView) window.findViewById(R.id.title);
		messageView = (TextView) window.findViewById(R.id.message);
		buttonLayout = (LinearLayout) window.findViewById(R.id.buttonLayout);

		manRadio = (RadioButton)window.findViewById(R.id.radio_man);
		womenRadio = (RadioButton)window.findViewById(R.id.radio_women);
		// Gender 1 checks the man button and 2 checks the women button; any other value leaves
		// both unchecked.
		if(gender==1){
			manRadio.setChecked(true);
		}
		else if(gender==2){
			womenRadio.setChecked(true);
		}
	}


	public void setManClickListener(String text, View.OnClickListener listener) {
		manRadio.setOnClickListener(listener);
	}

	public void setWomenClickListener(String text, View.OnClickListener listener) {
		womenRadio.setOnClickListener(listener);
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
