/*
 * Handles a click on the first button of CommonDialog.showFourButtons: it calls onButtonOne when a
 * callback is set, then closes the inner AlertDialog.
 */
package com.cytavo.jmessage.widget;

import android.view.View;

/**
 * 点击第一个按钮
 */
class BtnOneClickListener implements View.OnClickListener {

    final CommonDialog owner;

    BtnOneClickListener(CommonDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.callback != null) {
            owner.callback.onButtonOne();
        }
        owner.dialog.dismiss();
    }

}
