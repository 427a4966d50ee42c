/*
 * Click handler that closes the activity's sharePopup and does nothing else.
 */
package com.cytavo.jmessage.activity;

import android.view.View;

class ChanceDetailDismissListener implements View.OnClickListener {
    final ChanceDetailActivity activity;

    ChanceDetailDismissListener(ChanceDetailActivity detailActivity) {
        activity = detailActivity;
    }

    @Override
    public void onClick(View view) {
        activity.sharePopup.dismiss();
    }
}
