/*
 * Runs the middle step of ChangeCardDialog's sequence. show() sends message 0 at 2500 ms, when the
 * slide ends, and any other message code is ignored.
 */
package com.cytavo.jmessage.widget;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.cytavo.jmessage.R;

/**
 * 用来点解"发出名片"/"收到名片"的过程
 */
class ChangeCardHandler extends Handler {

    final ChangeCardDialog dialog;

    ChangeCardHandler(ChangeCardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Decodes the shared head_default bitmap if no dialog has created it yet, so
                // display gets a placeholder.
                if (ChangeCardDialog.defaultAvatar == null) {
                    ChangeCardDialog.defaultAvatar = BitmapFactory.decodeResource(dialog.activity.getResources(), R.drawable.head_default);
                }
                // Replaces the getAvatarMask images loaded in fillViews with the getAvatar images,
                // and the salutation names with the getName values, on both sides.
                dialog.bitmapLoader.display(dialog.oppositeAvatar, dialog.oppositeProfile.getAvatar(), ChangeCardDialog.defaultAvatar, ChangeCardDialog.defaultAvatar);
                dialog.bitmapLoader.display(dialog.myAvatar, dialog.myInfo.getAvatar(), ChangeCardDialog.defaultAvatar, ChangeCardDialog.defaultAvatar);
                dialog.oppositeName.setText(dialog.oppositeProfile.getName());
                dialog.myName.setText(dialog.myInfo.getName());
                break;
        }
    }

}
