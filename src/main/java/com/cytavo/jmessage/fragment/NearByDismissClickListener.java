package com.cytavo.jmessage.fragment;

import android.view.View;

import com.cytavo.jmessage.widget.AlertMessageDialog;

/**
 * Dismiss the dialog.
 */
class NearByDismissClickListener implements View.OnClickListener {
    /**
     * the outer class's variable.
     */
    final NearByFragment nearByFragment;
    
    /**
     * the dialog.
     */
    private final AlertMessageDialog dialog;
    
    /**
     * constructor, pass necessary arguments.
     * @param fragment the fragment
     * @param dialog the dialog
     */
    NearByDismissClickListener(NearByFragment fragment, AlertMessageDialog dialog) {
        this.nearByFragment = fragment;
        this.dialog = dialog;
    }
    
    /**
     * Only dismisses this dialog; nothing on the fragment changes.
     */
    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }

}
