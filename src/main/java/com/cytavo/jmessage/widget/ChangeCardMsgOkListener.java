/*
 * Closes the owning ChangeCardMsgDialog when its OK button is clicked; nothing else is notified.
 */
package com.cytavo.jmessage.widget;

import android.view.View;

/**
 * 点击确认按钮
 */
class ChangeCardMsgOkListener implements View.OnClickListener {

    final ChangeCardMsgDialog owner;

    ChangeCardMsgOkListener(ChangeCardMsgDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }

}
