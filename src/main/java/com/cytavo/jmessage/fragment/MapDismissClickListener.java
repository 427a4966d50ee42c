package com.cytavo.jmessage.fragment;

import android.view.View;

import com.cytavo.jmessage.widget.AlertMessageDialog;

/**
 * dismiss the dialog.
 */
class MapDismissClickListener implements View.OnClickListener {
    /**
     * the map fragment.
     */
    final MapFragment mapFragment;
    
    /**
     * the dialog.
     */
    private final AlertMessageDialog dialog;
    
    /**
     * pass the instance variables to class members.
     * @param fragment the map fragment
     * @param dialog the dialog
     */
    MapDismissClickListener(MapFragment fragment, AlertMessageDialog dialog) {
        this.mapFragment = fragment;
        this.dialog = dialog;
    }
    /**
     * Only dismisses this dialog; nothing on the map fragment changes.
     */
    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }

}
