/*
 * Cancel button of the delete dialog that ChanceNextLongClickListener2 builds. It only dismisses
 * that dialog, so the long-pressed view stays in chanceLayout.
 */
package com.cytavo.jmessage.activity;

import android.view.View;

import com.cytavo.jmessage.widget.AlertMessageDialog;

class ChanceNextCancelListener implements View.OnClickListener {
    final ChanceNextLongClickListener2 parent;
    private final AlertMessageDialog dialog;

    ChanceNextCancelListener(ChanceNextLongClickListener2 longClickListener, AlertMessageDialog confirmDialog) {
        parent = longClickListener;
        dialog = confirmDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
