/*
 * Dismisses the delete-confirmation dialog it was built with and does nothing else, so the
 * long-pressed view stays in the activity's layout.
 */
package com.cytavo.jmessage.activity;

import android.view.View;

import com.cytavo.jmessage.widget.AlertMessageDialog;

class ChanceNextCancelClickListener implements View.OnClickListener {

    final ChanceNextLongClickListener parent;
    private final AlertMessageDialog alertDialog;

    ChanceNextCancelClickListener(ChanceNextLongClickListener parent, AlertMessageDialog alertDialog) {
        this.parent = parent;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        alertDialog.dismiss();
    }
}
