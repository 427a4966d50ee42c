/*
 * Sets chat notifications to state 2, shown with the radio_all label, when this dialog option is
 * tapped, then saves the settings.
 */
package com.cytavo.jmessage.activity;

import android.view.View;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.widget.ChatNotificationDialog;

class IntimityAllClickListener implements View.OnClickListener {
    final IntimityActivity activity;
    private final ChatNotificationDialog dialog;

    IntimityAllClickListener(IntimityActivity activity, ChatNotificationDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View clickedView) {
        this.dialog.dismiss();
        this.activity.chatNotificationState = 2;
        this.activity.speakTextView.setText(this.activity.context.getResources().getString(R.string.radio_all));
        // The state is set first, buildSettingsBean runs next, and saveSettings then receives
        // responseBean; the other two options follow the same order.
        this.activity.buildSettingsBean();
        this.activity.saveSettings(this.activity.responseBean);
    }
}
