package com.cytavo.jmessage.fragment;

import android.view.View;

import com.cytavo.jmessage.widget.AlertMessageDialog;

/**
 * Dismiss the dialog.
 */
class ChanceDismissClickListener implements View.OnClickListener {
    /**
     * the fragment.
     */
    final ChanceFragment chanceFragment;
    
    /**
     * the dialog.
     */
    private final AlertMessageDialog dialog;
    
    /**
     * constructor, pass necessary arguments.
     * @param fragment the fragment
     * @param dialog the dialog
     */
    ChanceDismissClickListener(ChanceFragment fragment, AlertMessageDialog dialog) {
        this.chanceFragment = fragment;
        this.dialog = dialog;
    }
    
    /**
     * Only dismisses this dialog. No fragment state changes, so the chance list stays as it was.
     */
    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }

}
