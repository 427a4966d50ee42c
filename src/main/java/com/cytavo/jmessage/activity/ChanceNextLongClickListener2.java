package com.cytavo.jmessage.activity;

import android.view.View;

import com.cytavo.jmessage.widget.AlertMessageDialog;

class ChanceNextLongClickListener2 implements View.OnLongClickListener {
    final ChanceNextActivity activity;
    private final View view;

    ChanceNextLongClickListener2(ChanceNextActivity chancenextactivity, View view1) {
        activity = chancenextactivity;
        view = view1;
    }

    @Override
    public boolean onLongClick(View view1) {
        // Builds a delete confirmation where the right button cancels and the left one removes the
        // long-pressed view. Returning false leaves the long press unconsumed.
        AlertMessageDialog alertmessagedialog = new AlertMessageDialog(activity.context);
        alertmessagedialog.setTitle("\u5220\u9664\u786E\u8BA4");
        alertmessagedialog.setMessage("\u786E\u8BA4\u5220\u9664\uFF1F");
        alertmessagedialog.setRightButton("\u53D6\u6D88", new ChanceNextCancelListener(this, alertmessagedialog));
        alertmessagedialog.setLeftButton("\u5220\u9664", new ChanceNextRemoveListener(this, view, alertmessagedialog));
        return false;
    }
}
