/*
 * Receives the result of an account unbind request on behalf of AccountManageUI. On a 200 status
 * it posts an AccountUnbindToastTask carrying the same type to the screen's bindHandler, so the
 * success toast runs on that handler's thread. Other statuses show the failure toast at once, and
 * only when type is 1. onStart does nothing.
 */
package com.cytavo.jmessage.activity;

import android.widget.Toast;

import com.cytavo.jmessage.R;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class AccountUnbindListener implements SocializeListeners.SocializeClientListener {
    /**
     * Package-visible so that AccountUnbindToastTask can reach the screen's context through this
     * listener.
     */
    final AccountManageUI ui;
    private final int type;

    AccountUnbindListener(AccountManageUI accountManageUI, int unbindType) {
        ui = accountManageUI;
        type = unbindType;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(int status, SocializeEntity entity) {
        // Status 200 counts as success, and its toast is posted through bindHandler. Failure toasts
        // directly, and only for type 1.
        if (status == 200) {
            ui.bindHandler.post(new AccountUnbindToastTask(this, type));
        } else if (type == 1) {
            Toast.makeText(ui.activityContext, ui.activityContext.getResources().getString(R.string.unbindfail), Toast.LENGTH_SHORT).show();
        }
    }
}
