/*
 * Closes the given alert dialog when its button is tapped, with no other effect on the profile
 * screen.
 */
package com.cytavo.jmessage.activity;

import android.view.View;

import com.cytavo.jmessage.widget.AlertMessageDialog;

class CompleteProfileDismissListener implements View.OnClickListener {
    final CompleteProfileActivity activity;
    private final AlertMessageDialog dialog;

    CompleteProfileDismissListener(CompleteProfileActivity activity, AlertMessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View clickedView) {
        this.dialog.dismiss();
    }
}
