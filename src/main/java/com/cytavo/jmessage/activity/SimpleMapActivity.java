/*
 * Shows one point on a Baidu map, with an address name in the title bar. The latitude, longitude
 * and name come from the "lat", "lng" and "addressName" extras, defaulting to 0, 0 and null. The
 * map centers on the point at zoom 14, and a location overlay marks it.
 */
package com.cytavo.jmessage.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapStatus;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.cytavo.jmessage.R;

/**
 * 百度地图
 */

public class SimpleMapActivity extends BaseActivity {
    private MapView mapView;
    private double latitude;
    private double longitude;
    private String addressName;
    private MyLocationOverlay locationOverlay;
    private LocationData locationData;
    private LinearLayout titleLeftLayout;
    private TextView titleTopText;
    private TextView titleBottomText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_map);

        if (getIntent() != null) {
            latitude = getIntent().getDoubleExtra("lat", 0);
            longitude = getIntent().getDoubleExtra("lng", 0);
            System.out.println("simpleMap:" + latitude);
            System.out.println("simpleMap:" + longitude);
            addressName = getIntent().getStringExtra("addressName");
        }

        // Must run before showAddress, which writes into the titleTopText found here.
        initTitleBar();

        showAddress();

        mapView = (MapView) findViewById(R.id.mapview);
        // GeoPoint takes integer microdegrees: 39.5 becomes 39500000, and the cast truncates any
        // further digits.
        GeoPoint geoPoint = new GeoPoint((int) (latitude * 1e6), (int) (longitude * 1e6));
        MapController controller = mapView.getController();
        MKMapStatus mKMapStatus = new MKMapStatus(14.0F, 0, 0, geoPoint, null);
        controller.setMapStatusWithAnimation(mKMapStatus, 500);
        locationData = new LocationData();
        locationData.latitude = latitude;
        locationData.longitude = longitude;
        locationOverlay = new MyLocationOverlay(mapView);
        // The overlay draws the point from locationData; refresh redraws the map after the overlay
        // is added.
        locationOverlay.setData(locationData);
        // 添加定位图层
        mapView.getOverlays().add(locationOverlay);
        mapView.refresh();
    }

    private void initTitleBar() {
        titleLeftLayout = (LinearLayout) findViewById(R.id.title_left_layout);
        titleTopText = (TextView) findViewById(R.id.title_name_top);
        titleBottomText = (TextView) findViewById(R.id.title_name_bottom);
        // Only the top line is used, for the address name.
        titleBottomText.setVisibility(View.GONE);
        titleLeftLayout.setOnClickListener(new SimpleMapBackClickListener(this));
    }

    private void showAddress() {
        titleTopText.setText(addressName);
    }
}
