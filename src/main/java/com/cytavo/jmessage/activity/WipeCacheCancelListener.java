/*
 * Cancel button of the wipe-cache confirmation dialog. It only dismisses the dialog, so no wipe
 * option runs.
 */
package com.cytavo.jmessage.activity;

import android.view.View;

import com.cytavo.jmessage.widget.AlertMessageDialog;

class WipeCacheCancelListener implements View.OnClickListener {
    final WipeCacheActivity activity;
    private final AlertMessageDialog dialog;

    WipeCacheCancelListener(WipeCacheActivity wipeCacheActivity, AlertMessageDialog confirmDialog) {
        activity = wipeCacheActivity;
        dialog = confirmDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
