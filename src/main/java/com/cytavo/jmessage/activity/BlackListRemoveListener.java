/*
 * Confirm button of the black-list removal dialog. It records the chosen row's user as
 * selectedUser, asks the activity to remove that user id, closes the dialog, and then shows the
 * loading indicator.
 */
package com.cytavo.jmessage.activity;

import android.view.View;

import com.cytavo.jmessage.bean.response.SimpleUserView;
import com.cytavo.jmessage.widget.AlertMessageDialog;

class BlackListRemoveListener implements View.OnClickListener {
    final BlackListActivity activity;
    private final int position;
    private final AlertMessageDialog dialog;

    BlackListRemoveListener(BlackListActivity blackListActivity, int rowPosition, AlertMessageDialog confirmDialog) {
        activity = blackListActivity;
        position = rowPosition;
        dialog = confirmDialog;
    }

    @Override
    public void onClick(View view) {
        // The row position is shifted down by one, so position 1 reads blackList entry 0.
        activity.selectedUser = (SimpleUserView) activity.blackList.get(-1 + position);
        int userid = activity.selectedUser.userId;
        activity.removeFromBlackList(userid);
        dialog.dismiss();
        activity.showLoading();
    }
}
