package com.cytavo.jmessage.fragment;

import android.view.View;

import com.cytavo.jmessage.widget.PullToRefreshChanceTreeView2;

/**
 * talent list pull down event listener.
 */
class NearByRefreshListener implements PullToRefreshChanceTreeView2.OnRefreshListener {
    /**
     * the fragment.
     */
    final NearByFragment nearByFragment;
    
    /**
     * the constructor will pass the fragment to member.
     * @param fragment the NearByFragment instance
     */
    NearByRefreshListener(NearByFragment fragment) {
        this.nearByFragment = fragment;
    }

    @Override
    public void onRefresh(boolean fromHeader) {
        // A header pull always sets locationPending to true and asks for a fresh location. Other
        // refreshes skip the location step.
        if (fromHeader) {
            this.nearByFragment.locationPending = fromHeader;
            this.nearByFragment.locationManager.locate();
        } else {
            // The empty view is swapped back for the list before loading, so new rows can show.
            if (nearByFragment.talentEmptyLayout.getVisibility() == View.VISIBLE) {
                nearByFragment.talentEmptyLayout.setVisibility(View.GONE);
                nearByFragment.talentListView.setVisibility(View.VISIBLE);
            }
            this.nearByFragment.requestData();
        }
    }
    
}
