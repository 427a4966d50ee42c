/*
 * Click handler for the back control. It goes through the activity's onBackPressed, so whatever
 * back handling the activity defines still applies.
 */
package com.cytavo.jmessage.activity;

import android.view.View;

class TalkListBackClickListener implements View.OnClickListener {
    final TalkListActivity activity;

    TalkListBackClickListener(TalkListActivity talkListActivity) {
        activity = talkListActivity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
