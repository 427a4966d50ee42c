/*
 * Dialog button for VertificationActivity. It runs the activity's back handling first and then
 * dismisses the dialog.
 */
package com.cytavo.jmessage.activity;

import android.view.View;

import com.cytavo.jmessage.widget.AlertMessageDialog;

class VerificationBackListener implements View.OnClickListener {
    final VertificationActivity activity;
    private final AlertMessageDialog dialog;

    VerificationBackListener(VertificationActivity verificationActivity, AlertMessageDialog confirmDialog) {
        activity = verificationActivity;
        dialog = confirmDialog;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
        dialog.dismiss();
    }
}
