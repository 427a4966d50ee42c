/*
 * Applies the shared filter broadcast to the nearby job and talent lists, choosing what to refresh
 * from the fragment's current tab. Confirmed filters are stored, their request is rebuilt with
 * buildRequest, and the matching list is refreshed at once. A reset for the list on the other side
 * only rebuilds its request and sets a pending-refresh flag. Tab values other than 0 and 1 only
 * update the filter text colour.
 */
package com.cytavo.jmessage.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cytavo.jmessage.R;

/**
 * 顶部筛选按钮点击后发送，用于刷新数据
 */
class NearByFilterReceiver extends BroadcastReceiver {
    /**
     * need the outer class's data.
     */
    final NearByFragment nearByFragment;
    
    /**
     * the constructor will pass the nearByFragment instance.
     * @param fragment the NearByFragment instance
     */
    NearByFilterReceiver(NearByFragment fragment) {
        this.nearByFragment = fragment;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.cytavo.jmessage.map_sift".equals(intent.getAction())) {

            // locationRequested takes the filterStatus flag, defaulting to false, and here it only
            // picks the text colour.
            nearByFragment.locationRequested = intent.getBooleanExtra(
                    "filterStatus", false);
            if (nearByFragment.locationRequested) {
                nearByFragment.filterText.setTextColor(nearByFragment
                        .getResources().getColor(R.color.login_orange));
            } else {
                nearByFragment.filterText.setTextColor(nearByFragment
                        .getResources().getColor(R.color.white));
            }

            // buildRequest(1) goes with the job list and buildRequest(0) with the talent list
            // throughout this method.
            if (nearByFragment.currentTab == 0) {
                // On tab 0 confirmJob wins: when it is set, the talent and reset flags in the same
                // intent are ignored.
                if (intent.getBooleanExtra("confirmJob", false)) {
                    nearByFragment.jobFilter = intent
                            .getIntArrayExtra("filterJob");
                    // The pager is moved to page 0 before the job request is rebuilt and the list
                    // refreshed.
                    nearByFragment.pager.setCurrentItem(0);
                    nearByFragment.buildRequest(1);
                    nearByFragment.jobListView.startRefresh(false);
                } else {
                    // resetTalent is checked before confirmTalent, so an intent with both only
                    // clears the talent filter to 14 zeros and refreshes.
                    if (intent.getBooleanExtra("resetTalent", false)) {
                        nearByFragment.talentFilter = new int[14];
                        nearByFragment.buildRequest(0);
                        nearByFragment.talentListView.startRefresh(false);
                    } else if (intent.getBooleanExtra("confirmTalent", false)) {
                        nearByFragment.talentFilter = intent
                                .getIntArrayExtra("filterTalent");
                        nearByFragment.buildRequest(0);
                        nearByFragment.talentListView.startRefresh(false);
                    }
                    // This is checked independently of the talent branch above. The job request is
                    // rebuilt with index 6 of the fresh filter at -1, and jobRefresh is set
                    // instead of refreshing jobListView.
                    if (intent.getBooleanExtra("resetJob", false)) {
                        nearByFragment.jobFilter = new int[14];
                        nearByFragment.jobFilter[6] = -1;
                        nearByFragment.buildRequest(1);
                        nearByFragment.jobRefresh = true;
                    }
                }
            } else if (nearByFragment.currentTab == 1) {
                // confirmTalent switches the pager to page 1 before refreshing the talent list.
                // Tab 0 does the same with confirmJob and page 0. The flag is cleared first so
                // that the switch starts no refresh of its own: one refresh, with the new filter.
                if (intent.getBooleanExtra("confirmTalent", false)) {
                    nearByFragment.talentFilter = intent
                            .getIntArrayExtra("filterTalent");
                    nearByFragment.talentRefreshFlag = false;
                    nearByFragment.pager.setCurrentItem(1);
                    nearByFragment.buildRequest(0);
                    nearByFragment.talentListView.startRefresh(false);
                } else {
                    // resetJob takes precedence over confirmJob, and either one refreshes the job
                    // list immediately.
                    if (intent.getBooleanExtra("resetJob", false)) {
                        nearByFragment.jobFilter = new int[14];
                        nearByFragment.jobFilter[6] = -1;
                        nearByFragment.buildRequest(1);
                        nearByFragment.jobListView.startRefresh(false);
                    } else if (intent.getBooleanExtra("confirmJob", false)) {
                        nearByFragment.jobFilter = intent
                                .getIntArrayExtra("filterJob");
                        nearByFragment.buildRequest(1);
                        nearByFragment.jobListView.startRefresh(false);
                    }
                    // Mirrors tab 0: the talent request is rebuilt and talentRefreshFlag set, without
                    // refreshing the talent list.
                    if (intent.getBooleanExtra("resetTalent", false)) {
                        nearByFragment.talentFilter = new int[14];
                        nearByFragment.buildRequest(0);
                        nearByFragment.talentRefreshFlag = true;
                    }
                }
            }
        }
    }
    
}
