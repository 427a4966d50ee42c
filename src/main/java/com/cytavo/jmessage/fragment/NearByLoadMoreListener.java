package com.cytavo.jmessage.fragment;

import android.widget.AbsListView;

import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.bean.response.MapJobListBean;

/**
 * job list scroll listener, which will notify fragment load more.
 */
class NearByLoadMoreListener implements AbsListView.OnScrollListener {
    /**
     * the fragment.
     */
    final NearByFragment nearByFragment;
    
    /**
     * the constructor will pass the fragment to member.
     * @param fragment the NearByFragment instance
     */
    NearByLoadMoreListener(NearByFragment fragment) {
        this.nearByFragment = fragment;
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // jobLoading is set before sending, so later scroll events skip until something clears it.
        // Without a footer, no further page is fetched.
        if (!nearByFragment.jobLoading
                && nearByFragment.jobListView.getFooterViewsCount() > 0) {
            if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                nearByFragment.jobLoading = true;
                // Index 1 is the job list here. The page sent is whatever jobPage holds at this
                // moment.
                nearByFragment.jobRequest.pageNumber = nearByFragment.jobPage;
                nearByFragment.sendRequest(1, ApiUrls.NEARBY_JOB_LIST_URL,
                        nearByFragment.jobRequest, MapJobListBean.class);
            }
        }
    }
    
      
}
