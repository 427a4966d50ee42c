/*
 * On a long press, builds a delete-confirmation dialog for anchorView. Its left button gets a
 * listener that only dismisses the dialog, and its right button gets one that removes anchorView
 * from the activity's layout.
 */
package com.cytavo.jmessage.activity;

import android.view.View;

import com.cytavo.jmessage.widget.AlertMessageDialog;

class ChanceNextLongClickListener implements View.OnLongClickListener {

    final ChanceNextActivity activity;
    private final View anchorView;

    ChanceNextLongClickListener(ChanceNextActivity activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
    }

    @Override
    public boolean onLongClick(View v) {
        AlertMessageDialog alertDialog = new AlertMessageDialog(activity.context);
        alertDialog.setTitle("删除确认");
        alertDialog.setMessage("确认删除？");
        alertDialog.setLeftButton("取消", new ChanceNextCancelClickListener(this, alertDialog));
        alertDialog.setRightButton("删除", new ChanceNextDeleteClickListener(this, anchorView, alertDialog));
        // Returning false reports the long press as not consumed to the framework.
        return false;
    }
}
