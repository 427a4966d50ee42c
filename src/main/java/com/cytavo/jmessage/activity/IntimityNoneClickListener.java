/*
 * Sets chat notifications to state 0, shown with the radio_all_no label, when this dialog option
 * is tapped, then saves the settings.
 */
package com.cytavo.jmessage.activity;

import android.view.View;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.widget.ChatNotificationDialog;

class IntimityNoneClickListener implements View.OnClickListener {
    final IntimityActivity activity;
    private final ChatNotificationDialog dialog;

    IntimityNoneClickListener(IntimityActivity activity, ChatNotificationDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View clickedView) {
        this.dialog.dismiss();
        this.activity.chatNotificationState = 0;
        this.activity.speakTextView.setText(this.activity.context.getResources().getString(R.string.radio_all_no));
        // The new state must be in place before buildSettingsBean, which runs before saveSettings
        // receives responseBean.
        this.activity.buildSettingsBean();
        this.activity.saveSettings(this.activity.responseBean);
    }
}
