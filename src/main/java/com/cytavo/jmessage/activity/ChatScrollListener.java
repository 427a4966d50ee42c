/*
 * Tracks chat list scrolling: when scrolling stops it may pull the header back, and on every
 * scroll it records whether the bottom is reached and whether pull-to-refresh is allowed.
 */
package com.cytavo.jmessage.activity;

import android.view.View;
import android.widget.AbsListView;

class ChatScrollListener implements AbsListView.OnScrollListener {
    final ChatActivity activity;

    ChatScrollListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView listView, int scrollState) {
        // 0 is SCROLL_STATE_IDLE; the header scrolls back only if the child found sits exactly at
        // top 0 and touch is not blocked.
        if (scrollState == 0) {
            View firstChild = this.activity.chatList.getChildAt(this.activity.chatList.getFirstVisiblePosition());
            if (firstChild != null && firstChild.getTop() == 0 && !this.activity.pullDownView.isTouchBlocked()) {
                this.activity.pullDownView.scrollBack();
            }
        }

    }

    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True when the last row is on screen, e.g. first 5 plus 10 visible equals 15 total.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            this.activity.hasPendingRequest = true;
        } else {
            this.activity.hasPendingRequest = false;
        }

        if (this.activity.pullDownView != null) {
            // Refresh is allowed only while messageTotalCount is non-zero; with no pull-down view
            // this is skipped.
            if (this.activity.messageTotalCount != 0) {
                this.activity.pullDownView.setAllowRefersh(true);
            } else {
                this.activity.pullDownView.setAllowRefersh(false);
            }
        }

    }
}
