package com.cytavo.jmessage.activity;

import android.os.Handler;
import android.os.Message;

class BaseActivityHandler extends Handler {
    final BaseActivity activity;

    BaseActivityHandler(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void handleMessage(Message message) {
        // Each pull view is optional, and each one that is set ends its refresh.
        if (activity.pullListView != null) {
            activity.pullListView.onRefreshComplete();
        }
        if (activity.pullGridView != null)
            activity.pullGridView.onRefreshComplete();
        if (activity.pullExpandableListView != null)
            activity.pullExpandableListView.onRefreshComplete();
    }
}
