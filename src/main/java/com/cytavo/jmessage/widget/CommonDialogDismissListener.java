/*
 * Cancel-button handler for showFourButtons: it closes CommonDialog's inner AlertDialog without
 * calling the callback.
 */
package com.cytavo.jmessage.widget;

import android.view.View;

/**
 * 点击取消按钮
 */
class CommonDialogDismissListener implements View.OnClickListener {

    final CommonDialog owner;

    CommonDialogDismissListener(CommonDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
    }

}
