/*
 * Handles the confirm button of an account-unbind dialog: it closes the dialog first, then asks
 * the activity to unbind the platform at the list position captured when the listener was built.
 */
package com.cytavo.jmessage.activity;

import android.view.View;

import com.cytavo.jmessage.widget.AlertMessageDialog;

/**
 * 确定解绑
 */
class AccountManageClickListener implements View.OnClickListener {
    final AccountManageUI activity;
    private final AlertMessageDialog dialog;
    private final int position;

    AccountManageClickListener(AccountManageUI activity, AlertMessageDialog dialog, int position) {
        this.activity = activity;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View clickedView) {
        this.dialog.dismiss();
        this.activity.unbindPlatform(this.position);
    }
}
