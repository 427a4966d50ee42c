/*
 * Runnable that AccountUnbindListener posts after a 200 status. It shows the unbind-success toast,
 * using the screen context it reaches through parent.ui.
 */
package com.cytavo.jmessage.activity;

import android.widget.Toast;

import com.cytavo.jmessage.R;

class AccountUnbindToastTask implements Runnable {
    final AccountUnbindListener parent;
    private final int type;

    AccountUnbindToastTask(AccountUnbindListener unbindListener, int unbindType) {
        parent = unbindListener;
        type = unbindType;
    }

    @Override
    public void run() {
        // Any other type still posts this task, but run then shows nothing.
        if (type == 1)
            Toast.makeText(parent.ui.activityContext, parent.ui.activityContext.getResources().getString(R.string.unbindok), Toast.LENGTH_SHORT).show();
    }
}
