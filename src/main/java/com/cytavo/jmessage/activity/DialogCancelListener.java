/*
 * Cancel button for the delete dialog built by DeleteLongClickListener; it only closes the dialog
 * and leaves the view in place.
 */
package com.cytavo.jmessage.activity;

import android.view.View;

import com.cytavo.jmessage.widget.AlertMessageDialog;

class DialogCancelListener implements View.OnClickListener {
    final DeleteLongClickListener owner;
    private final AlertMessageDialog dialog;

    DialogCancelListener(DeleteLongClickListener owner, AlertMessageDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View clickedView) {
        this.dialog.dismiss();
    }
}
