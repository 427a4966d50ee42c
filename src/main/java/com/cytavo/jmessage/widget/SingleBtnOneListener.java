/*
 * First-button handler for CommonDialog.showOneButton. It calls onButtonOne when a callback is
 * set, then closes the inner AlertDialog.
 */
package com.cytavo.jmessage.widget;

import android.view.View;

/**
 * 单个按钮组中的第一个按钮
 */
class SingleBtnOneListener implements View.OnClickListener {

    final CommonDialog owner;

    SingleBtnOneListener(CommonDialog owner) {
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
