/*
 * Starts loading further chances when the list is scrolled to its end, passing the creation date
 * of the last loaded chance to ChanceFragment.loadChances.
 */
package com.cytavo.jmessage.fragment;

import android.widget.AbsListView;

import com.cytavo.jmessage.bean.response.ChanceBean;

/**
 * scroll listener, loads older chances at the end of the list.
 */
class ChanceScrollListener implements AbsListView.OnScrollListener {

    /**
     * fragment.
     */
    final ChanceFragment chanceFragment;
    
    /**
     * constructor, will pass the fragment to member.
     * 
     * @param fragment is the ChanceFragment instance
     */
    ChanceScrollListener(ChanceFragment fragment) {
        this.chanceFragment = fragment;
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

        // True once the last item is visible: for example, a first visible index of 20 plus 10
        // visible items reaches a total of 30.
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            // With fewer than 30 loaded chances no further load is requested, and the list must
            // also have a footer view.
            if (chanceFragment.chances != null
                    && chanceFragment.chances.size() >= 30) {
                if (chanceFragment.chanceListView.getFooterViewsCount() > 0) {
                    if (chanceFragment.chances != null
                            && chanceFragment.chances.size() > 0) {
                        // The last element's createDate becomes the argument, so each request is
                        // keyed on the end of the currently loaded list.
                        long ctime = ((ChanceBean) chanceFragment.chances.get(
                                chanceFragment.chances.size() - 1))
                                .getCreateDate();
                        chanceFragment.loadChances(ctime);
                    }
                }
            }
        }

    }

}
