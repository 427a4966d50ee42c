/*
 * Sets chat notifications to state 1, shown with the radio_friend label, when this dialog option
 * is tapped, then saves the settings.
 */
package com.cytavo.jmessage.activity;

import android.view.View;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.widget.ChatNotificationDialog;

class IntimityFriendClickListener implements View.OnClickListener {
    final IntimityActivity activity;
    private final ChatNotificationDialog dialog;

    IntimityFriendClickListener(IntimityActivity activity, ChatNotificationDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View clickedView) {
        this.dialog.dismiss();
        this.activity.chatNotificationState = 1;
        this.activity.speakTextView.setText(this.activity.context.getResources().getString(R.string.radio_friend));
        // As with the other options, the state changes before buildSettingsBean runs, and only
        // then is responseBean handed to saveSettings.
        this.activity.buildSettingsBean();
        this.activity.saveSettings(this.activity.responseBean);
    }
}
