/*
 * Redraws the side menu when the upload-image broadcast arrives; other actions are ignored.
 */
package com.cytavo.jmessage.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainUploadReceiver extends BroadcastReceiver {
    final JMessageMainActivity activity;

    MainUploadReceiver(JMessageMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.cytavo.jmessage.uploadimg".equals(intent.getAction())) {
            // menuAdapter must already be set when this broadcast arrives, since it is not
            // null-checked.
            this.activity.menuAdapter.notifyDataSetChanged();
        }

    }
}
