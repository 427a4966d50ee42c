/*
 * Back control for TalkListSubActivity. It finishes the activity directly instead of going through
 * onBackPressed.
 */
package com.cytavo.jmessage.activity;

import android.view.View;

class TalkListSubBackListener implements View.OnClickListener {
    final TalkListSubActivity activity;

    TalkListSubBackListener(TalkListSubActivity subActivity) {
        activity = subActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
