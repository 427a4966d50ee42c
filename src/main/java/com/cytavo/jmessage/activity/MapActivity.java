package com.cytavo.jmessage.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.cytavo.jmessage.R;
import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.bean.request.MapFilterRequest;
import com.cytavo.jmessage.bean.response.MapJobBean;
import com.cytavo.jmessage.bean.response.MapJobListItemBean;
import com.cytavo.jmessage.bean.response.SearchAddressBean;
import com.cytavo.jmessage.lifecycle.LocationManager;
import com.cytavo.jmessage.utils.http.ApiClient;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.HttpHandler;

/**
 * 附近地图: the jobs (primary, index 1) and talents (secondary, index 0) around a point. Started
 * from NearByFragment with the point (lat/lon, E6) and both filters. The filter button opens
 * MapSiftActivity, the title opens the place search (MapSearchLocalActivity) and the result line
 * opens the list (PopListActivity); MapBroadcastReceiver brings their answers back.
 */
public class MapActivity extends BaseActivity implements View.OnClickListener {
	Handler handler = new MapHandler(this);
	private BroadcastReceiver receiver = new MapBroadcastReceiver(this);
	View filterButton;
	boolean filterEnabled;
	ImageView loadingView;
	Animation loadingAnimation;
	MapFilterRequest primaryRequest, secondaryRequest;
	private int[] jobFilter, talentFilter;
	private GeoPoint center;
	private MapView mapView;
	private TextView titleText, resultText;
	private final List<List<MapJobListItemBean>> results = new ArrayList<List<MapJobListItemBean>>();
	private final HttpHandler<?>[] requests = new HttpHandler<?>[2];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_map);
		mapView = (MapView) findViewById(R.id.mapview);
		titleText = (TextView) findViewById(R.id.title_name_top);
		resultText = (TextView) findViewById(R.id.title_name_bottom);
		filterButton = findViewById(R.id.ll_filter);
		loadingView = (ImageView) findViewById(R.id.iv_refresh);
		loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.map_refresh);
		titleText.setText("附近地图");
		findViewById(R.id.title_left_layout).setOnClickListener(this);
		titleText.setOnClickListener(this);
		resultText.setOnClickListener(this);
		filterButton.setOnClickListener(this);
		results.add(new ArrayList<MapJobListItemBean>());
		results.add(new ArrayList<MapJobListItemBean>());

		// Without a point from the caller the map starts at the last located position.
		LocationData located = LocationManager.getInstance(this).locationData;
		center = new GeoPoint(getIntent().getIntExtra("lat", (int) (located.latitude * 1E6)),
				getIntent().getIntExtra("lon", (int) (located.longitude * 1E6)));
		jobFilter = getIntent().getIntArrayExtra("filterJob");
		talentFilter = getIntent().getIntArrayExtra("filterTalent");

		IntentFilter filter = new IntentFilter("com.cytavo.jmessage.map_search");
		filter.addAction("com.cytavo.jmessage.map_sift");
		registerReceiver(receiver, filter);
		EventBus.getDefault().register(this);
		showCenter();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		EventBus.getDefault().unregister(this);
	}

	/** Moves the map to center, rebuilds both requests there and loads them (message 1). */
	private void showCenter() {
		mapView.getController().setMapStatusWithAnimation(new MKMapStatus(14.0F, 0, 0, center, null), 500);
		primaryRequest = buildRequest(center, jobFilter, true);
		secondaryRequest = buildRequest(center, talentFilter, false);
		handler.sendEmptyMessage(1);
	}

	/**
	 * A request for the points around center. Filter slots 0-6 say which filter is on and slots
	 * 8-13 hold the values, as in NearByFragment.buildRequest; slots 5 and 6 differ for jobs
	 * (salary range) and talents (verified, gender).
	 */
	public static MapFilterRequest buildRequest(GeoPoint center, int[] filter, boolean job) {
		MapFilterRequest request = new MapFilterRequest();
		request.lat = request.latitude = center.getLatitudeE6() / 1E6;
		request.lon = request.longitude = center.getLongitudeE6() / 1E6;
		request.pageSize = 30;
		request.from = "map";
		if (filter != null) {
			if (filter[0] != 0) {
				request.industry = filter[8];
			}
			if (filter[2] != 0) {
				request.jobType = filter[9];
			}
			if (filter[3] != 0 && job) {
				request.experience = filter[10];
			} else if (filter[3] != 0) {
				// Talents: the choice 10-50 is a range of years, as NearByFragment sends it.
				request.experienceMin = new int[] {0, 0, 1, 3, 5, 8}[filter[10] / 10];
				request.experienceMax = new int[] {0, 1, 3, 5, 8, 0}[filter[10] / 10];
			}
			if (filter[4] != 0) {
				request.educationMin = filter[11];
			}
			if (filter[5] != 0 && job) {
				request.salaryMin = filter[12];
				request.salaryMax = filter[13];
			} else if (filter[5] != 0) {
				request.isVerified = filter[12];
			}
			if (filter[6] != 0 && !job) {
				request.gender = filter[13];
			}
		}
		return request;
	}

	/** A map_sift broadcast: takes the filter it carries (or the reset one) and reloads. */
	void applyFilter(Intent intent) {
		if (intent.hasExtra("filterJob")) {
			jobFilter = intent.getIntArrayExtra("filterJob");
		}
		if (intent.hasExtra("filterTalent")) {
			talentFilter = intent.getIntArrayExtra("filterTalent");
		}
		if (intent.getBooleanExtra("resetJob", false)) {
			jobFilter = new int[14];
			jobFilter[6] = -1;
		}
		if (intent.getBooleanExtra("resetTalent", false)) {
			talentFilter = new int[14];
		}
		showCenter();
	}

	void moveToSearchAddress(SearchAddressBean address) {
		titleText.setText(address.getName());
		center = new GeoPoint((int) (address.getLocation().getLat() * 1E6),
				(int) (address.getLocation().getLng() * 1E6));
		showCenter();
	}

	void clearResults(int index) {
		results.get(index).clear();
	}

	/** A newer request of the same index replaces the one still running. */
	void requestNearbyJobs(int index, String url, MapFilterRequest request, Class<MapJobBean> type) {
		if (requests[index] != null && !requests[index].isCancelled()) {
			requests[index].cancel(true);
		}
		requests[index] = ApiClient.getInstance().postRequest(this, url, request, type, null, this);
	}

	public void onEventMainThread(MapJobBean bean) {
		if (bean.getCurrentClass() != getClass() || bean.getRet() == null) {
			return;
		}
		results.get(ApiUrls.NEARBY_PRIMARY_URL.equals(bean.getUrl()) ? 1 : 0).addAll(bean.getRet());
		handler.sendEmptyMessage(2);
	}

	/** Shows the result counts and stops the loading animation. */
	void refreshMap() {
		loadingView.clearAnimation();
		resultText.setText(results.get(1).size() + "个机会  " + results.get(0).size() + "个人才");
		mapView.refresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_layout:
			finish();
			break;
		case R.id.title_name_top:
			startActivity(new Intent(this, MapSearchLocalActivity.class));
			break;
		case R.id.ll_filter:
			startActivity(new Intent(this, MapSiftActivity.class).putExtra("filterJob", jobFilter)
					.putExtra("filterTalent", talentFilter));
			break;
		case R.id.title_name_bottom:
			startActivity(new Intent(this, PopListActivity.class).putExtra("lat", center.getLatitudeE6())
					.putExtra("lon", center.getLongitudeE6()).putExtra("type", 1)
					.putExtra("filterJob", jobFilter).putExtra("filterTalent", talentFilter));
			break;
		}
	}
}
