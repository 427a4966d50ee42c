/*
 * Receives the industry chosen on the selection screen and writes its name into industryText and
 * its code into selectedPositionTypeCode.
 */
package com.cytavo.jmessage.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class IndustryReceiver extends BroadcastReceiver {
    final CompleteProfileActivity activity;

    IndustryReceiver(CompleteProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (IndustrySelectActivity.ACTION_INDUSTRY_SELECT.equals(intent.getAction())) {
            String industryName = intent.getStringExtra(SelectListActivity.RESULT_DATA);
            // Defaults to 0 when the extra is missing.
            int industryCode = intent.getIntExtra(SelectListActivity.RESULT_DATA_POSITION, 0);
            this.activity.industryText.setText(industryName);
            this.activity.selectedPositionTypeCode = industryCode;
        }

    }
}
