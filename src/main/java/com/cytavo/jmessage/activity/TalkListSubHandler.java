/*
 * Handler of TalkListSubActivity that reacts only to message 0, which TalkListSubLoadTask sends
 * after it has refilled conversations.
 */
package com.cytavo.jmessage.activity;

import android.os.Handler;
import android.os.Message;

class TalkListSubHandler extends Handler {
    final TalkListSubActivity activity;

    TalkListSubHandler(TalkListSubActivity subActivity) {
        activity = subActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;

            // The rows are refreshed first. The empty view is attached if nothing was loaded, and
            // then profiles the rows lack are fetched.
            case 0:
                activity.adapter.notifyDataSetChanged();
                if (activity.conversations.isEmpty())
                    activity.listView.setEmptyView(activity.emptyView);
                activity.fetchMissingProfiles();
                break;
        }
    }
}
