package com.cytavo.jmessage.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.cytavo.jmessage.R;
import com.cytavo.jmessage.activity.MapActivity;
import com.cytavo.jmessage.activity.MapSearchLocalActivity;
import com.cytavo.jmessage.activity.MapSiftActivity;
import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.bean.request.MapFilterRequest;
import com.cytavo.jmessage.bean.response.MapJobBean;
import com.cytavo.jmessage.bean.response.MapJobListItemBean;
import com.cytavo.jmessage.bean.response.SearchAddressBean;
import com.cytavo.jmessage.lifecycle.LocationManager;
import com.cytavo.jmessage.utils.ProfilePrefs;
import com.cytavo.jmessage.utils.http.ApiClient;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.HttpHandler;

/**
 * The map page as a fragment: jobs (index 0, MAP_JOB_URL) and talents (index 1, MAP_TALENT_URL)
 * around the located point, a search bar, a filter button and a bottom panel with what was found.
 * MapLayoutTask lays the panel out and sends the first requests; MapSearchReceiver handles the
 * search and filter broadcasts.
 */
public class MapFragment extends BaseFragment implements View.OnClickListener {
	/** -1 while no filter is edited in place here; the sift broadcast applies only then. */
	int activeFilter = -1;
	View mapContainer, bottomPanel, searchBar, filterButton;
	int density, padding;
	boolean filterEnabled;
	Animation slideInAnimation;
	FilterState filterState = new FilterState();
	int[] jobFilter, talentFilter;
	MapFilterRequest jobRequest, talentRequest;
	private GeoPoint center;
	private MapView mapView;
	private final HttpHandler<?>[] requests = new HttpHandler<?>[2];
	private BroadcastReceiver receiver = new MapSearchReceiver(this);

	/** The points found under the current filters: all of them, and by kind. */
	class FilterState {
		List<MapJobListItemBean> allItems = new ArrayList<>(), jobItems = new ArrayList<>(),
				talentItems = new ArrayList<>();

		void clear() {
			allItems.clear();
			jobItems.clear();
			talentItems.clear();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ProfilePrefs prefs = new ProfilePrefs();
		talentFilter = prefs.loadSift(activity, "talent", 14);
		jobFilter = prefs.loadSift(activity, "job", 14);
		LocationData located = LocationManager.getInstance(activity).locationData;
		center = new GeoPoint((int) (located.latitude * 1E6), (int) (located.longitude * 1E6));
		clearFilter(0);
		clearFilter(1);
		IntentFilter filter = new IntentFilter("com.cytavo.jmessage.map_search");
		filter.addAction("com.cytavo.jmessage.map_sift");
		activity.registerReceiver(receiver, filter);
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		density = (int) getResources().getDisplayMetrics().density;
		slideInAnimation = AnimationUtils.loadAnimation(activity, R.anim.push_left_in);
		FrameLayout frame = new FrameLayout(activity);
		mapView = new MapView(activity);
		frame.addView(mapView);
		LinearLayout panel = new LinearLayout(activity);
		panel.addView(new TextView(activity), new LinearLayout.LayoutParams(0, -2, 1));
		panel.addView(new TextView(activity), new LinearLayout.LayoutParams(0, -2, 1));
		panel.setVisibility(View.INVISIBLE);
		frame.addView(panel, -1, -2);
		LinearLayout bar = new LinearLayout(activity);
		searchBar = addText(bar, "搜索地点", 1);
		filterButton = addText(bar, "筛选", 0);
		frame.addView(bar, -1, -2);
		mapContainer = frame;
		bottomPanel = panel;
		contentView = frame;
		frame.post(new MapLayoutTask(this));
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private View addText(LinearLayout bar, String text, int weight) {
		TextView view = new TextView(activity);
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setPadding(10 * density, 10 * density, 10 * density, 10 * density);
		view.setOnClickListener(this);
		bar.addView(view, new LinearLayout.LayoutParams(weight == 0 ? -2 : 0, -2, weight));
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		activity.unregisterReceiver(receiver);
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View v) {
		if (v == searchBar) {
			startActivity(new Intent(activity, MapSearchLocalActivity.class));
		} else {
			startActivity(new Intent(activity, MapSiftActivity.class).putExtra("filterJob", jobFilter)
					.putExtra("filterTalent", talentFilter));
		}
	}

	/** Sends both requests again from the start. */
	@Override
	public void reload() {
		applyJobFilter(false);
		applyTalentFilter(false);
	}

	/** Shows in the bottom panel how many points of one kind (0 jobs, 1 talents) were found. */
	void loadItems(int index) {
		List<MapJobListItemBean> items = index == 0 ? filterState.jobItems : filterState.talentItems;
		((TextView) ((ViewGroup) bottomPanel).getChildAt(index)).setText(items.size() + (index == 0 ? "个机会" : "个人才"));
	}

	/** Rebuilds the request of one kind (0 jobs, 1 talents) from its filter, from offset 0. */
	void clearFilter(int index) {
		if (index == 0) {
			jobRequest = MapActivity.buildRequest(center, jobFilter, true);
			jobRequest._from = 0;
		} else {
			talentRequest = MapActivity.buildRequest(center, talentFilter, false);
			talentRequest._from = 0;
		}
	}

	/** Applies jobFilter: with more, the next points after those shown; else the shown jobs go. */
	void applyJobFilter(boolean more) {
		if (!more) {
			filterState.allItems.removeAll(filterState.jobItems);
			filterState.jobItems.clear();
		}
		clearFilter(0);
		jobRequest._from = filterState.jobItems.size();
		sendRequest(0, ApiUrls.MAP_JOB_URL, jobRequest, MapJobBean.class);
	}

	void applyTalentFilter(boolean more) {
		if (!more) {
			filterState.allItems.removeAll(filterState.talentItems);
			filterState.talentItems.clear();
		}
		clearFilter(1);
		talentRequest._from = filterState.talentItems.size();
		sendRequest(1, ApiUrls.MAP_TALENT_URL, talentRequest, MapJobBean.class);
	}

	/** Moves the map to the address and searches both kinds there. */
	void applySearch(SearchAddressBean address) {
		center = new GeoPoint((int) (address.getLocation().getLat() * 1E6),
				(int) (address.getLocation().getLng() * 1E6));
		mapView.getController().setMapStatusWithAnimation(new MKMapStatus(14.0F, 0, 0, center, null), 500);
		reload();
	}

	/** A newer request of the same index replaces the one still running. */
	void sendRequest(int index, String url, MapFilterRequest request, Class<MapJobBean> type) {
		if (requests[index] != null && !requests[index].isCancelled()) {
			requests[index].cancel(true);
		}
		requests[index] = ApiClient.getInstance().postRequest(activity, url, request, type, null, this);
	}

	public void onEventMainThread(MapJobBean bean) {
		if (bean.getCurrentClass() != getClass() || bean.getRet() == null) {
			return;
		}
		int index = ApiUrls.MAP_JOB_URL.equals(bean.getUrl()) ? 0 : 1;
		(index == 0 ? filterState.jobItems : filterState.talentItems).addAll(bean.getRet());
		filterState.allItems.addAll(bean.getRet());
		loadItems(index);
	}
}
