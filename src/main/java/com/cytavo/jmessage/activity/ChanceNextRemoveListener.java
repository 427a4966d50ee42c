/*
 * Delete button of the dialog from ChanceNextLongClickListener2. It removes the captured item view
 * from the activity's chanceLayout, which it reaches through the parent listener, and then
 * dismisses the dialog.
 */
package com.cytavo.jmessage.activity;

import android.view.View;

import com.cytavo.jmessage.widget.AlertMessageDialog;

class ChanceNextRemoveListener implements View.OnClickListener {
    final ChanceNextLongClickListener2 parent;
    private final AlertMessageDialog dialog;
    private final View view;

    ChanceNextRemoveListener(ChanceNextLongClickListener2 longClickListener, View itemView, AlertMessageDialog confirmDialog) {
        parent = longClickListener;
        view = itemView;
        dialog = confirmDialog;
    }

    @Override
    public void onClick(View v) {
        // The stored item view is the one removed, not the clicked button v.
        parent.activity.chanceLayout.removeView(view);
        dialog.dismiss();
    }
}
