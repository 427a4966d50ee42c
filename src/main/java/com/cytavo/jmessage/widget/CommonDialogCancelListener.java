/*
 * Cancel-button handler for showOneButton: it closes CommonDialog's inner AlertDialog without
 * calling the callback.
 */
package com.cytavo.jmessage.widget;

import android.view.View;

/**
 * 点击取消按钮
 */
class CommonDialogCancelListener implements View.OnClickListener {

    final CommonDialog owner;

    CommonDialogCancelListener(CommonDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
    }

}
