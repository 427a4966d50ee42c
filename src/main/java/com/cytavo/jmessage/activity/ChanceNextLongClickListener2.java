/*
 * Long-press handler for one item view of ChanceNextActivity. It builds a delete confirmation
 * dialog whose right button cancels and whose left button removes the captured item view.
 */
package com.cytavo.jmessage.activity;

import android.view.View;

import com.cytavo.jmessage.widget.AlertMessageDialog;

class ChanceNextLongClickListener2 implements View.OnLongClickListener {
    final ChanceNextActivity activity;
    private final View view;

    ChanceNextLongClickListener2(ChanceNextActivity chanceNextActivity, View itemView) {
        activity = chanceNextActivity;
        view = itemView;
    }

    @Override
    public boolean onLongClick(View v) {
        // A new dialog is built on each long press. Both button listeners get this instance and
        // this dialog, so either one can close it.
        AlertMessageDialog dialog = new AlertMessageDialog(activity.context);
        dialog.setTitle("\u5220\u9664\u786E\u8BA4");
        dialog.setMessage("\u786E\u8BA4\u5220\u9664\uFF1F");
        dialog.setRightButton("\u53D6\u6D88", new ChanceNextCancelListener(this, dialog));
        dialog.setLeftButton("\u5220\u9664", new ChanceNextRemoveListener(this, view, dialog));
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
