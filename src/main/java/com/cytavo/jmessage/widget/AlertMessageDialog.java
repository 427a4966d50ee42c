/*
 * Wraps a platform AlertDialog whose window content is replaced by a custom layout with a title, a
 * message and up to two text buttons. The constructor creates and shows the dialog at once, then
 * looks up its views, so every setter changes a dialog that is already on screen. A button click
 * runs only the listener the caller gave, so that listener must call dismiss to close the dialog.
 */
package com.cytavo.jmessage.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.jmessage.R;

/**
 * 消息对话框
 */
public class AlertMessageDialog {
    Context context;
    AlertDialog dialog;
    TextView titleView, messageView;

    // 按钮组的layout
    LinearLayout buttonLayout;
    // 左侧或单一按钮
    public TextView leftButton;
    // 右侧按钮
    public TextView rightButton;

    private View centerLine;

    public AlertMessageDialog(Context context) {
        this.context = context;

        // The dialog is shown before its content view is set, and the view lookups below read from
        // that content view, so they must come after setContentView.
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();

        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_alert);

        titleView = (TextView) window.findViewById(R.id.title);
        messageView = (TextView) window.findViewById(R.id.message);
        buttonLayout = (LinearLayout) window.findViewById(R.id.buttonLayout);
        leftButton = (TextView) window.findViewById(R.id.left_bt);
        rightButton = (TextView) window.findViewById(R.id.right_bt);
        centerLine = window.findViewById(R.id.center_line);

    }

    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setMessage(int messageId) {
        messageView.setText(messageId);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * 顾名思义,多按钮的消息弹窗
     *
     * @param left 按钮1
     */
    public void setLeftButton(String left, View.OnClickListener listener) {
        // Any earlier listener on this button is replaced, and the dialog stays open after a click
        // unless the listener dismisses it.
        leftButton.setText(left);
        leftButton.setOnClickListener(listener);
    }

    /**
     * 右侧按钮
     */
    public void setRightButton(String right, View.OnClickListener listener) {
        rightButton.setText(right);
        rightButton.setOnClickListener(listener);
    }


    /**
     * 顾名思义,单一按钮的消息弹窗(隐藏右侧按钮和分隔线)
     */
    public void setSingleButton(String message, View.OnClickListener listener) {
        // Single-button mode reuses the left button; GONE removes the right button and the divider
        // from the layout as well as from view.
        leftButton.setText(message);
        leftButton.setOnClickListener(listener);
        rightButton.setVisibility(View.GONE);
        centerLine.setVisibility(View.GONE);
    }

    public void dismiss() {
        dialog.dismiss();
    }


}
