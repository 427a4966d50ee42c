/*
 * Fourth-button handler for CommonDialog.showOneButton, where that button shows the mobile text.
 * It calls onButtonFour when a callback is set, then closes the inner dialog.
 */
package com.cytavo.jmessage.widget;

import android.view.View;

/**
 * 单个按钮组中的第4个按钮
 */
class SingleBtnFourListener implements View.OnClickListener {

    final CommonDialog owner;

    SingleBtnFourListener(CommonDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.callback != null) {
            owner.callback.onButtonFour();
        }
        owner.dialog.dismiss();
    }
}
