/*
 * Builds three radio buttons in one RadioGroup, checks one of them from state, and shows the group
 * in an AlertDialog. The buttons and the dialog come into being only in show(), so the option
 * setters and dismiss() reach null fields if called earlier.
 */
package com.cytavo.jmessage.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Chooses who may send chat notifications: all, friends only, or none. State 2 checks all, 1
 * friends and 0 none. Like GenderDialog, the options are set after show().
 */
public class ChatNotificationDialog {
	Context context;
	AlertDialog dialog;
	private RadioButton allRadio, friendRadio, noneRadio;
	private int state;

	public ChatNotificationDialog(Context context, int state) {
		this.context = context;
		this.state = state;
	}

	public void show() {
		RadioGroup group = new RadioGroup(context);
		// The order of addition sets the on-screen order: all, friends, none.
		allRadio = addRadio(group);
		friendRadio = addRadio(group);
		noneRadio = addRadio(group);
		(state == 0 ? noneRadio : state == 1 ? friendRadio : allRadio).setChecked(true);
		dialog = new AlertDialog.Builder(context).setView(group).create();
		dialog.show();
	}

	private RadioButton addRadio(RadioGroup group) {
		RadioButton radio = new RadioButton(context);
		group.addView(radio);
		return radio;
	}

	public void setAllOption(String text, View.OnClickListener listener) {
		allRadio.setText(text);
		allRadio.setOnClickListener(listener);
	}

	public void setFriendOption(String text, View.OnClickListener listener) {
		friendRadio.setText(text);
		friendRadio.setOnClickListener(listener);
	}

	public void setNoneOption(String text, View.OnClickListener listener) {
		noneRadio.setText(text);
		noneRadio.setOnClickListener(listener);
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
