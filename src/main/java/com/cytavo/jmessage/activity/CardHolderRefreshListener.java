/*
 * Pages the card holder friend list from pull-to-refresh gestures. The page number is kept in the
 * activity's currentPage.
 */
package com.cytavo.jmessage.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CardHolderRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final CardHolderActivity activity;

    CardHolderRefreshListener(CardHolderActivity cardHolderActivity) {
        activity = cardHolderActivity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pulling down always restarts at page 1.
        activity.currentPage = 1;
        activity.requestFriends(activity.currentPage, 5000);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pulling up advances only when groupedFriends already has entries, so page 2 becomes 3.
        // With an empty list the page stays where it is and no request is made.
        if (activity.groupedFriends.size() > 0) {
            activity.currentPage = 1 + activity.currentPage;
            activity.requestFriends(activity.currentPage, 5000);
        }
    }
}
