/*
 * Handles a click on the second button of CommonDialog.showFourButtons: it calls onButtonTwo when
 * a callback is set, then closes the inner AlertDialog.
 */
package com.cytavo.jmessage.widget;

import android.view.View;

/**
 * 点击第2个按钮
 */
class BtnTwoClickListener implements View.OnClickListener {

    final CommonDialog owner;

    BtnTwoClickListener(CommonDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.callback != null) {
            owner.callback.onButtonTwo();
        }
        owner.dialog.dismiss();
    }

}
