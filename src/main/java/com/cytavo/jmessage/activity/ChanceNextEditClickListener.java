/*
 * Opens EditeLightActivity for a result through the activity's helper, then dismisses the
 * activity's popup window that holds this option.
 */
package com.cytavo.jmessage.activity;

import android.view.View;

class ChanceNextEditClickListener implements View.OnClickListener {

    final ChanceNextActivity activity;

    ChanceNextEditClickListener(ChanceNextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResultTo(EditeLightActivity.class);
        activity.popupWindow.dismiss();
    }
}
