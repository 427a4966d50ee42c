/*
 * Handles a click on the third button of CommonDialog.showFourButtons: it calls onButtonThree when
 * a callback is set, then closes the inner AlertDialog.
 */
package com.cytavo.jmessage.widget;

import android.view.View;

/**
 * 点击第三个按钮
 */
class BtnThreeClickListener implements View.OnClickListener {

    final CommonDialog owner;

    BtnThreeClickListener(CommonDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.callback != null) {
            owner.callback.onButtonThree();
        }
        owner.dialog.dismiss();
    }

}
