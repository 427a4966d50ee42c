package com.cytavo.jmessage.activity;

import android.os.Handler;
import android.os.Message;

class BaseFragmentActivityHandler extends Handler {
    final BaseFragmentActivity activity;

    BaseFragmentActivityHandler(BaseFragmentActivity fragmentActivity) {
        activity = fragmentActivity;
    }

    @Override
    public void handleMessage(Message message) {
        // Any of the three pull views may be null. Each one present ends its refresh.
        if (activity.pullListView != null) {
            activity.pullListView.onRefreshComplete();
        }
        if (activity.pullGridView != null)
            activity.pullGridView.onRefreshComplete();
        if (activity.pullExpandableListView != null)
            activity.pullExpandableListView.onRefreshComplete();
    }
}
