/*
 * Delete button of the history dialog: it takes the history entry at the captured position, stores
 * it as clickedBean and deletes its description by id.
 */
package com.cytavo.jmessage.activity;

import android.view.View;

import com.cytavo.jmessage.widget.AlertMessageDialog;

/**
 * 删除
 */
class HistoryItemClickListener implements View.OnClickListener {
    final ChanceNextHistoryListActivity activity;
    private final int position;
    private final AlertMessageDialog dialog;

    HistoryItemClickListener(ChanceNextHistoryListActivity activity, int position, AlertMessageDialog dialog) {
        this.activity = activity;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View clickedView) {
        // Skipped on a null or empty list; otherwise position must be below the list size.
        if (this.activity.historyList != null && this.activity.historyList.size() > 0) {
            this.activity.clickedBean = this.activity.historyList.get(this.position);
            this.activity.deleteDescription(this.activity.clickedBean.getDescriptionId());
        }

        // The dialog is dismissed on both paths.
        this.dialog.dismiss();
    }
}
