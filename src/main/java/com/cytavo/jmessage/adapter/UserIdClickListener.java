package com.cytavo.jmessage.adapter;

import android.view.View;

class UserIdClickListener implements View.OnClickListener {
    final ChatAdapter owner;

    UserIdClickListener(final ChatAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public void onClick(View v) {
        // The profile is read at click time, so it follows the adapter's current profile.
        owner.openPersonPage(owner.profile.getUserId());
    }
}
