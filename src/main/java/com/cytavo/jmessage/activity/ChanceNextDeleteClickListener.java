/*
 * Handles the confirm button of the delete dialog: it removes the long-pressed view from the
 * activity's chanceLayout, dismisses the dialog, then asks the activity to update its empty view.
 */
package com.cytavo.jmessage.activity;

import android.view.View;

import com.cytavo.jmessage.widget.AlertMessageDialog;

class ChanceNextDeleteClickListener implements View.OnClickListener {

    final ChanceNextLongClickListener parent;
    private final AlertMessageDialog alertDialog;
    private final View anchorView;

    ChanceNextDeleteClickListener(ChanceNextLongClickListener parent, View anchorView, AlertMessageDialog alertDialog) {
        this.parent = parent;
        this.anchorView = anchorView;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        parent.activity.chanceLayout.removeView(anchorView);
        alertDialog.dismiss();
        // Runs after the removal, so the empty-view update sees the layout without the deleted
        // view.
        parent.activity.updateEmptyView();
    }
}
