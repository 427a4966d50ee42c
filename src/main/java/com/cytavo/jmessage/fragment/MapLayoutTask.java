/*
 * Positions the map's bottom panel from measured view heights, then loads both item sets and sends
 * fresh job and talent map requests.
 */
package com.cytavo.jmessage.fragment;

import android.view.View;

import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.bean.response.MapJobBean;

/**
 * Runnable, will process the page's layout.
 */
class MapLayoutTask implements Runnable {
    /**
     * the fragment.
     */
    final MapFragment mapFragment;
    
    /**
     * the constructor.
     * @param fragment then map fragment
     */
    MapLayoutTask(MapFragment fragment) {
        this.mapFragment = fragment;
    }

    @Override
    public void run() {

        // Padding is the container height minus the panel height minus 40 times density. With
        // 1000, 300 and density 2 it is 1000 - 300 - 80 = 620. getHeight is 0 before layout, so
        // both views must already be measured.
        mapFragment.padding = (int) (mapFragment.mapContainer.getHeight() 
                - mapFragment.bottomPanel.getHeight() - 40
                        * mapFragment.density);
        mapFragment.bottomPanel.setPadding(0, mapFragment.padding, 0, 0);
        mapFragment.bottomPanel.setVisibility(View.VISIBLE);

        mapFragment.loadItems(0);
        mapFragment.loadItems(1);

        mapFragment.searchBar.startAnimation(mapFragment.slideInAnimation);

        // Both _from values are zeroed before the requests below are sent with these request
        // objects.
        mapFragment.talentRequest._from = 0;
        mapFragment.jobRequest._from = 0;
        mapFragment.sendRequest(1, ApiUrls.MAP_TALENT_URL,
                mapFragment.talentRequest, MapJobBean.class);
        mapFragment.sendRequest(0, ApiUrls.MAP_JOB_URL,
                mapFragment.jobRequest, MapJobBean.class);
    }

}
