/*
 * Forwards a row click in CustomListDialog's list to the builder's item listener, with the built
 * dialog and the row position, and then closes the dialog.
 */
package com.cytavo.jmessage.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * listView 的点击事件
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {

    final CustomListDialog.ActionSheetBuilder builder;
    private final CustomListDialog dialog;

    ListItemClickListener(CustomListDialog.ActionSheetBuilder builder, CustomListDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The listener is read from the builder at click time, so one set after build() is still
        // used. Without a listener the click does nothing and the dialog stays open.
        if (builder.itemClickListener != null) {
            builder.itemClickListener.onClick(dialog, position);
            dialog.dismiss();
        }
    }

}
