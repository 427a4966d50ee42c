package com.cytavo.jmessage.fragment;

import com.cytavo.jmessage.widget.PullToRefreshChanceTreeView;

/**
 * list view pull down refresh event listener.
 */
class ChanceRefreshListener implements PullToRefreshChanceTreeView.OnRefreshListener {
    /**
     * the fragment.
     */
    final ChanceFragment chanceFragment;
    
    /**
     * the constructor, pass the ChanceFragment instance to member.
     * @param fragment the fragment
     */
    ChanceRefreshListener(ChanceFragment fragment) {
        this.chanceFragment = fragment;
    }

    /**
     * refreshing is set before loadChances runs. 0 asks for the list from the start, as in
     * ChanceLoadTask.
     */
    @Override
    public void onRefresh(boolean fromHeader) {
        chanceFragment.refreshing = true;
        chanceFragment.loadChances(0);
    }
    
}
