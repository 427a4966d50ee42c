/*
 * Cancel button of the history dialog: it closes the dialog and leaves the history list untouched.
 */
package com.cytavo.jmessage.activity;

import android.view.View;

import com.cytavo.jmessage.widget.AlertMessageDialog;

/**
 * 取消
 */
class HistoryDialogDismissListener implements View.OnClickListener {
    final ChanceNextHistoryListActivity activity;
    private final AlertMessageDialog dialog;

    HistoryDialogDismissListener(ChanceNextHistoryListActivity activity, AlertMessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View clickedView) {
        this.dialog.dismiss();
    }
}
