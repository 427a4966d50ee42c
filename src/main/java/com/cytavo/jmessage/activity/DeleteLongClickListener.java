/*
 * On long press of a view, builds a delete-confirmation dialog whose left button removes that view
 * through DeleteConfirmListener and whose right button only closes it.
 */
package com.cytavo.jmessage.activity;

import android.view.View;

import com.cytavo.jmessage.widget.AlertMessageDialog;

/**
 * 长按进行删除
 */
class DeleteLongClickListener implements View.OnLongClickListener {
    final ChanceNextActivity activity;
    private final View view;

    DeleteLongClickListener(ChanceNextActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public boolean onLongClick(View clickedView) {
        AlertMessageDialog dialog = new AlertMessageDialog(this.activity.context);
        dialog.setTitle("删除");
        dialog.setMessage("确认删除？");
        dialog.setRightButton("取消", new DialogCancelListener(this, dialog));
        dialog.setLeftButton("删除", new DeleteConfirmListener(this, this.view, dialog));
        // Returning false reports the long press as not consumed.
        return false;
    }
}
