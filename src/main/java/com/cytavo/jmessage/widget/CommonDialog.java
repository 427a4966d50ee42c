/*
 * Builds button menus on a separate platform AlertDialog rather than on this Dialog. Each show
 * method creates that AlertDialog, sets dlg_common_dialog as its window content, labels the
 * buttons and attaches listener classes. Those listeners report through callback and then close
 * the inner dialog. showFourButtons labels four buttons from its text arguments. showOneButton
 * hides the second and third buttons and their dividers, keeping the first and fourth. The cancel
 * button closes the dialog without calling back.
 */
package com.cytavo.jmessage.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cytavo.jmessage.R;

/**
 * 通用弹出框
 */
public class CommonDialog extends Dialog {

	Context context;
	/**
	 * The AlertDialog that is actually on screen. Each show call replaces it, and every listener
	 * class dismisses it.
	 */
	AlertDialog dialog;
	private TextView btnOne;
	private Button btnTwo;
	private Button btnThree;
	private Button btnFour;
	private Button btnCancel;
	private View btnTwoLine;
	private View btnThreeLine;
	private View btnFourLine;
	/**
	 * Set by each show method before any listener can fire. Listeners skip it when it is null, so
	 * passing null gives buttons that only close the dialog.
	 */
	CommonDialogCallback callback;

	/**
	 * The second argument is a theme resource passed to the Dialog superclass.
	 */
	public CommonDialog(Context context, int dialog) {
		super(context, dialog);
		this.context = context;
	}

	public void showFourButtons(CommonDialogCallback callback,
			boolean cancelAble, String positionName, String companyName,
			String email, String mobile, int result) {
		this.callback = callback;

		dialog = new AlertDialog.Builder(context).create();
		// The content is installed on the shown window before the lookups below read it. A touch
		// outside the dialog closes it.
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		// 设置内容区域
		window.setContentView(R.layout.dlg_common_dialog);

		btnOne = (TextView) window.findViewById(R.id.btn_one);
		btnOne.setText(positionName);
		btnTwo = (Button) window.findViewById(R.id.btn_two);
		btnTwo.setText(companyName);
		btnThree = (Button) window.findViewById(R.id.btn_three);
		btnThree.setText(email);

		btnFour = (Button) window.findViewById(R.id.btn_four);
		btnFour.setText(mobile);
		btnFourLine = window.findViewById(R.id.btn_four_line);
		// In four-button mode only the btn_four_line divider is hidden.
		btnFourLine.setVisibility(View.GONE);
		btnCancel = (Button) window.findViewById(R.id.btn_cancel);

		btnOne.setOnClickListener(new BtnOneClickListener(this));
		btnTwo.setOnClickListener(new BtnTwoClickListener(this));
		btnThree.setOnClickListener(new BtnThreeClickListener(this));
		btnFour.setOnClickListener(new BtnFourClickListener(this));
		btnCancel.setOnClickListener(new CommonDialogDismissListener(this));
		dialog.show();
	}

	public void showOneButton(CommonDialogCallback callback,
			boolean cancelAble, String btnOneHint, String companyName,
			String email, String mobile, int result) {
		this.callback = callback;

		dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		// 设置内容区域
		window.setContentView(R.layout.dlg_common_dialog);

		btnOne = (TextView) window.findViewById(R.id.btn_one);
		btnOne.setText(btnOneHint);
		btnTwo = (Button) window.findViewById(R.id.btn_two);
		// GONE removes the second and third buttons and their dividers from layout. Their
		// listeners stay attached, but hidden views receive no clicks.
		btnTwo.setVisibility(View.GONE);
		btnTwoLine = window.findViewById(R.id.btn_two_line);
		btnTwoLine.setVisibility(View.GONE);
		btnThree = (Button) window.findViewById(R.id.btn_three);
		btnThree.setVisibility(View.GONE);
		btnThreeLine = window.findViewById(R.id.btn_three_line);
		btnThreeLine.setVisibility(View.GONE);
		btnFour = (Button) window.findViewById(R.id.btn_four);
		btnFour.setText(mobile);
		// Clearing the padding and centering the gravity places the mobile text in the middle of
		// the fourth button.
		btnFour.setPadding(0, 0, 0, 0);
		btnFour.setGravity(Gravity.CENTER);
		btnFourLine = window.findViewById(R.id.btn_four_line);
		btnFourLine.setVisibility(View.GONE);
		btnCancel = (Button) window.findViewById(R.id.btn_cancel);

		btnOne.setOnClickListener(new SingleBtnOneListener(this));
		btnTwo.setOnClickListener(new SingleBtnTwoListener(this));
		btnThree.setOnClickListener(new SingleBtnThreeListener(this));
		btnFour.setOnClickListener(new SingleBtnFourListener(this));
		btnCancel.setOnClickListener(new CommonDialogCancelListener(this));
		dialog.show();
	}

}
