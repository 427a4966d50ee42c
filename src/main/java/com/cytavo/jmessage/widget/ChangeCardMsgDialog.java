/*
 * Shows a message dialog with a title, a message and an OK button from change_card_msg_dialog. The
 * AlertDialog and all its views are created in show(), not in the constructor, so these fields
 * stay null until show() runs and dismiss() needs a prior show(). Clicking OK only closes the
 * dialog.
 */
package com.cytavo.jmessage.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cytavo.jmessage.R;

/**
 * 交换名片消息弹窗
 *
 */
public class ChangeCardMsgDialog {

    Context context;
    TextView titleView, messageView;
    Button okButton;
    AlertDialog dialog;

    public ChangeCardMsgDialog(Context context) {
        this.context = context;
    }

    public void show() {
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();

        Window window = dialog.getWindow();
        //设置内容区域
        window.setContentView(R.layout.change_card_msg_dialog);

        titleView = (TextView) window.findViewById(R.id.title);
        messageView = (TextView) window.findViewById(R.id.message);
        okButton = (Button) window.findViewById(R.id.okbtn);

        okButton.setOnClickListener(new ChangeCardMsgOkListener(this));
    }

    public void dismiss() {
        dialog.dismiss();
    }

}
