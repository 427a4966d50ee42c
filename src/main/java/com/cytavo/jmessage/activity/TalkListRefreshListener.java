/*
 * Pages the friend list of TalkListActivity from pull-to-refresh. loadState serves as the page
 * number passed to loadFriends.
 */
package com.cytavo.jmessage.activity;

import android.widget.ExpandableListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class TalkListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ExpandableListView> {
    final TalkListActivity activity;

    TalkListRefreshListener(TalkListActivity talkListActivity) {
        activity = talkListActivity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        // Pulling down always restarts at page 1.
        activity.loadState = 1;
        activity.loadFriends(activity.loadState, 5000);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        // Pulling up moves to the next page only when groupMembers is not empty, so 1 becomes 2.
        // With an empty list nothing is requested.
        if (activity.groupMembers.size() > 0) {
            activity.loadState = 1 + activity.loadState;
            activity.loadFriends(activity.loadState, 5000);
        }
    }
}
