/*
 * Listener for the map SDK's general callbacks. Both the network-state and the permission-state
 * callbacks are empty, so the codes they receive are ignored.
 */
package com.cytavo.jmessage.app;

import com.baidu.mapapi.MKGeneralListener;

class MapGeneralListener implements MKGeneralListener {

    final JMessageApplication application;

    MapGeneralListener(JMessageApplication application) {
        this.application = application;
    }

    @Override
    public void onGetNetworkState(int arg0) {

    }

    @Override
    public void onGetPermissionState(int arg0) {

    }
}
