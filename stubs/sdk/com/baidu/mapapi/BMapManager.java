// Stand-in for the Baidu map SDK's BMapManager: the map engine, which needs no setup here.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public BMapManager(Context context) {
	}

	public void init(MKGeneralListener listener) {
	}
}
