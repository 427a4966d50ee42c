/*
 * Opens ChanceNextHistoryListActivity for a result through the activity's helper, then dismisses
 * the activity's popup window that holds this option.
 */
package com.cytavo.jmessage.activity;

import android.view.View;

class ChanceNextHistoryClickListener implements View.OnClickListener {

    final ChanceNextActivity activity;

    ChanceNextHistoryClickListener(ChanceNextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResultTo(ChanceNextHistoryListActivity.class);
        activity.popupWindow.dismiss();
    }
}
