/*
 * Click handler that opens the signed-in user's own person page. It reads AppSession.userId at
 * click time, not when the listener is built.
 */
package com.cytavo.jmessage.adapter;

import android.view.View;

import com.cytavo.jmessage.app.AppSession;

class CurrentUserClickListener implements View.OnClickListener {
    final ChatAdapter owner;

    CurrentUserClickListener(final ChatAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public void onClick(View v) {
        owner.openPersonPage(AppSession.userId);
    }

}
