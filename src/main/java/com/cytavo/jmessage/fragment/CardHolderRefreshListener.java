package com.cytavo.jmessage.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull to refresh listener of the card list.
 */
class CardHolderRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    /**
     * the fragment.
     */
    final CardHolderFragment cardHolderFragment;
    
    /**
     * in constructor, the cardHolderFragment will be passed.
     * @param fragment the fragment
     */
    CardHolderRefreshListener(CardHolderFragment fragment) {
        this.cardHolderFragment = fragment;
    }
    
    /**
     * Starts over: pageNo is set back to 1 before loading, so loadFriends always gets page 1 here.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        this.cardHolderFragment.pageNo = 1;
        this.cardHolderFragment.loadFriends(this.cardHolderFragment.pageNo, 5000);
    }

    /**
     * Advances one page only when groups are already shown, e.g. pageNo 3 loads page 4. With no
     * groups, nothing is requested.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (cardHolderFragment.groupItems.size() > 0) {
            this.cardHolderFragment.pageNo += 1;
            this.cardHolderFragment.loadFriends(this.cardHolderFragment.pageNo, 5000);
        }
    }
    
}
