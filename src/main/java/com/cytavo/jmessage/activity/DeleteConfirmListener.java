/*
 * Confirms a deletion from the long-press dialog: removes the pressed view from chanceLayout,
 * closes the dialog and then updates the empty view.
 */
package com.cytavo.jmessage.activity;

import android.view.View;

import com.cytavo.jmessage.widget.AlertMessageDialog;

class DeleteConfirmListener implements View.OnClickListener {
    final DeleteLongClickListener owner;
    private final View view;
    private final AlertMessageDialog dialog;

    DeleteConfirmListener(DeleteLongClickListener owner, View view, AlertMessageDialog dialog) {
        this.owner = owner;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View clickedView) {
        this.owner.activity.chanceLayout.removeView(this.view);
        this.dialog.dismiss();
        // Runs after the removal so it sees the layout without this view.
        this.owner.activity.updateEmptyView();
    }
}
