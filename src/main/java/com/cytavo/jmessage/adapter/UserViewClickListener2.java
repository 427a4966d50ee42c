package com.cytavo.jmessage.adapter;

import android.view.View;

import com.cytavo.jmessage.mqtt.model.SimpleUserView;

/**
 * Opens the user of the SimpleUserView captured at construction. A null view would fail only on
 * click.
 */
class UserViewClickListener2 implements View.OnClickListener {
    final ChatAdapter owner;
    private final SimpleUserView userView;

    UserViewClickListener2(final ChatAdapter adapter, final SimpleUserView userView) {
        this.owner = adapter;
        this.userView = userView;
    }

    @Override
    public void onClick(View v) {
        owner.openPersonPage(userView.userId);

    }
}
