/*
 * Reacts to two map broadcasts. A search action animates the search bar and hands the chosen
 * address to MapFragment.applySearch. A filter action updates the filter button and, while no
 * filter is active, rewrites the job and talent filter arrays. Filter changes either clear
 * everything and resend both map requests, or pass one side to applyJobFilter or
 * applyTalentFilter. All state lives on the MapFragment fields that this receiver writes directly.
 */
package com.cytavo.jmessage.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.bean.response.MapJobBean;
import com.cytavo.jmessage.bean.response.SearchAddressBean;

import java.util.ArrayList;

/**
 * 地图页顶部发送筛选  或  搜索时广播接收器
 */
class MapSearchReceiver extends BroadcastReceiver {
    
    /**
     * the fragment instance.
     */
    final MapFragment mapFragment;
    
    /**
     * the constructor will pass the fragment instance.
     */
    MapSearchReceiver(MapFragment fragment) {
        this.mapFragment = fragment;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.cytavo.jmessage.map_search".equals(intent.getAction())) {
            mapFragment.searchBar.startAnimation(mapFragment.slideInAnimation);
            // A missing "search" extra yields null, which is passed on unchanged.
            SearchAddressBean address = (SearchAddressBean) intent
                    .getSerializableExtra("search");
            mapFragment.applySearch(address);
        }
        if ("com.cytavo.jmessage.map_sift".equals(intent.getAction())) {
            // The filter state is created lazily on the first filter broadcast, with three empty
            // lists, so the later clear calls have an object to work on.
            if (mapFragment.filterState == null) {
                mapFragment.filterState = mapFragment.new FilterState();
                mapFragment.filterState.talentItems = new ArrayList<>();
                mapFragment.filterState.jobItems = new ArrayList<>();
                mapFragment.filterState.allItems = new ArrayList<>();
            }
            // A missing filterStatus extra counts as off.
            mapFragment.filterEnabled = intent.getBooleanExtra("filterStatus", false);
            if (mapFragment.filterEnabled) {
                mapFragment.filterButton.setBackgroundResource(R.drawable.map_btn_filter_orange);
            } else {
                mapFragment.filterButton.setBackgroundResource(R.drawable.map_filter_pressed);
            }

            // Any value other than -1 skips the whole filter update below, leaving only the button
            // background changed.
            if (mapFragment.activeFilter == -1) {
                // confirmTalent is checked before confirmJob, so an intent carrying both applies
                // only the talent filter. A missing filter array extra is stored as null.
                if (intent.getBooleanExtra("confirmTalent", false)) {
                    mapFragment.talentFilter = intent.getIntArrayExtra("filterTalent");
                    if (intent.getBooleanExtra("resetJob", false)) {
                        mapFragment.filterState.clear();
                        // A reset job filter is 14 zeros with index 6 set to -1, while a reset
                        // talent filter stays all zeros.
                        mapFragment.jobFilter = new int[14];
                        mapFragment.jobFilter[6] = -1;
                        mapFragment.clearFilter(0);
                        mapFragment.clearFilter(1);
                        // Type 0 goes with the job URL and type 1 with the talent URL, here and in
                        // every other call in this class.
                        mapFragment.sendRequest(0, ApiUrls.MAP_JOB_URL, 
                                mapFragment.jobRequest, MapJobBean.class);
                        mapFragment.sendRequest(1, ApiUrls.MAP_TALENT_URL,
                                mapFragment.talentRequest, MapJobBean.class);
                    } else {
                        mapFragment.applyTalentFilter(false);
                    }
                } else if (intent.getBooleanExtra("confirmJob", false)) {
                    mapFragment.jobFilter = intent.getIntArrayExtra("filterJob");
                    // Resetting the talent side while confirming jobs uses the same full reset as
                    // above, except that the job filter comes from the intent.
                    if (intent.getBooleanExtra("resetTalent", false)) {
                        mapFragment.filterState.clear();
                        mapFragment.talentFilter = new int[14];
                        mapFragment.clearFilter(0);
                        mapFragment.clearFilter(1);
                        mapFragment.sendRequest(0, ApiUrls.MAP_JOB_URL, 
                                mapFragment.jobRequest, MapJobBean.class);
                        mapFragment.sendRequest(1, ApiUrls.MAP_TALENT_URL, 
                                mapFragment.talentRequest, MapJobBean.class);
                    } else {
                        mapFragment.applyJobFilter(false);
                    }
                } else {
                    // With neither confirmation, both resets together rebuild everything, and a
                    // single reset replaces only that filter and reapplies it. No reset flag
                    // leaves the filters untouched.
                    if (intent.getBooleanExtra("resetJob", false)
                            && intent.getBooleanExtra("resetTalent", false)) {
                        mapFragment.filterState.clear();
                        mapFragment.talentFilter = new int[14];
                        mapFragment.jobFilter = new int[14];
                        mapFragment.jobFilter[6] = -1;
                        mapFragment.clearFilter(0);
                        mapFragment.clearFilter(1);
                        mapFragment.sendRequest(0, ApiUrls.MAP_JOB_URL, 
                                mapFragment.jobRequest, MapJobBean.class);
                        mapFragment.sendRequest(1, ApiUrls.MAP_TALENT_URL, 
                                mapFragment.talentRequest, MapJobBean.class);
                    } else if (intent.getBooleanExtra("resetJob", false)) {
                        mapFragment.jobFilter = new int[14];
                        mapFragment.jobFilter[6] = -1;
                        mapFragment.applyJobFilter(false);
                    } else if (intent.getBooleanExtra("resetTalent", false)) {
                        mapFragment.talentFilter = new int[14];
                        mapFragment.applyTalentFilter(false);
                    }
                }
            }
        }
        
    }
    
}
