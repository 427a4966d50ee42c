/*
 * Loads the next page of the nearby talent list when it is scrolled to its end, sending a type 0
 * request with the fragment's current talent page number.
 */
package com.cytavo.jmessage.fragment;

import android.widget.AbsListView;

import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.bean.response.MapJobListBean;

/**
 * scroll listener, which will notify to load more items.
 */
class NearByScrollListener implements AbsListView.OnScrollListener {
    /**
     * the fragment.
     */
    final NearByFragment nearByFragment;
    
    /**
     * the constructor will pass the fragment to member.
     * @param fragment the NearByFragment instance
     */
    NearByScrollListener(NearByFragment fragment) {
        this.nearByFragment = fragment;
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Requests go out only while talentLoading is false and the list has a footer view.
        // Setting the flag before sending stops repeated end-of-list callbacks from sending again
        // until the flag is cleared.
        if (!nearByFragment.talentLoading
                && nearByFragment.talentListView.getFooterViewsCount() > 0) {
            // For example, a first visible index of 40 plus 10 visible items reaches a total of
            // 50.
            if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                nearByFragment.talentLoading = true;
                nearByFragment.talentRequest.pageNumber = nearByFragment.talentPage;
                nearByFragment.sendRequest(0, ApiUrls.NEARBY_TALENT_LIST_URL,
                        nearByFragment.talentRequest, MapJobListBean.class);
            }
        }
    }
    
}
