/*
 * Cancel button of the black-list removal dialog. It only dismisses the dialog and leaves
 * blackList and selectedUser untouched.
 */
package com.cytavo.jmessage.activity;

import android.view.View;

import com.cytavo.jmessage.widget.AlertMessageDialog;

class BlackListCancelListener implements View.OnClickListener {
    final BlackListActivity activity;
    private final AlertMessageDialog dialog;

    BlackListCancelListener(BlackListActivity blackListActivity, AlertMessageDialog confirmDialog) {
        activity = blackListActivity;
        dialog = confirmDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
