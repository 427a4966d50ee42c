/*
 * Shows nearby talent and job lists for a map point passed in the launching Intent, in a two-page
 * ViewPager, and pages through the server's results. onCreate reads the coordinates, the starting
 * type and the filter arrays, builds the request for the starting tab and refreshes it; the other
 * tab loads the first time switchTab shows it. reload rebuilds a tab's MapFilterRequest from its
 * filter array and posts it through request, which cancels that tab's pending call. Responses
 * arrive as EventBus events on the main thread, where the URL decides which list is replaced or
 * extended and whose page counter advances. Pager page 0 holds the job list and page 1 the talent
 * list, while tab numbers run the other way (0 talent, 1 job), and onPageSelected translates
 * between them.
 */
package com.cytavo.jmessage.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.LocationData;
import com.cytavo.jmessage.R;
import com.cytavo.jmessage.adapter.MapJobAdapter;
import com.cytavo.jmessage.adapter.MapTalentAdapter;
import com.cytavo.jmessage.adapter.ViewPagerAdapter;
import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.app.AppSession;
import com.cytavo.jmessage.bean.request.MapFilterRequest;
import com.cytavo.jmessage.bean.response.BaseResponseBean;
import com.cytavo.jmessage.bean.response.MapJobListBean;
import com.cytavo.jmessage.bean.response.MapJobListItemBean;
import com.cytavo.jmessage.eventbus.HttpErrorEvent;
import com.cytavo.jmessage.lifecycle.LocationManager;
import com.cytavo.jmessage.utils.http.ApiClient;
import com.cytavo.jmessage.widget.PullToRefreshChanceTreeView2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.http.HttpHandler;

/**
 * Implements the pager listener so that swiping between pages switches the tab, and the click
 * listener for back, the filter entry and the two title tabs.
 */
public class PopListActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener {
	private MapTalentAdapter talentAdapter;
	List<MapJobListItemBean>  talentList; 
	LinearLayout jobEmptyLayout, talentEmptyLayout;
	/**
	 * Stays -1 until switchTab first runs; reload does nothing while it is -1, and onClick reads
	 * it to decide whether a title tab moves the pager.
	 */
	int currentTab = -1; 
	private LinearLayout filterLayout;
	public ImageView talentIndicator, jobIndicator;
	private TextView talentTab, jobTab, talentEmptyText, jobEmptyText;
	private LocationManager locationHolder;
	private String city;
	MapFilterRequest jobRequest, talentRequest;
	/**
	 * Counts responses applied since the last reload for each tab; while it is 0 the next response
	 * replaces the list and scrolls to the top, otherwise it is appended.
	 */
	int jobPage = 0, talentPage = 0;
	/**
	 * When true, switchTab starts a refresh as the tab is shown; cleared once a response for the
	 * tab arrives, and cleared up front in onCreate for the starting tab, which is refreshed
	 * directly.
	 */
	boolean jobNeedsLoad = true;
	boolean talentNeedsLoad = true;
	private LocationData location;
	private MapJobAdapter jobAdapter;
	private HttpHandler<String> jobHandler, talentHandler;
	PullToRefreshChanceTreeView2 jobListView, talentListView;
	List<MapJobListItemBean> jobList;
	private View jobFooter;
	ViewPager pager;
	private BroadcastReceiver filterReceiver = new PopListFilterReceiver(this);
	private View talentFooter;
	/**
	 * Filter arrays from the Intent: indexes 0 to 6 are on/off flags and each flag picks a value
	 * stored from index 8 up, so a non-null array needs at least 14 entries for initFilter.
	 */
	int[] talentFilter, jobFilter;
	boolean filtered;
	boolean jobRefreshing, talentRefreshing;
	TextView filterText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		inflateContent(R.layout.nearby_fragment, "activity");
		View titleView = LayoutInflater.from(this).inflate(
				R.layout.layout_title_none, null); // title
		((TextView) titleView.findViewById(R.id.topbar_title)).setText("地点附近"); // title
		setTitleView(titleView);
		backButton.setOnClickListener(this);
		initViews();
		location = new LocationData();
		// The Intent carries coordinates as integers in millionths of a degree; 10E-7 equals 1e-6,
		// so 39904200 becomes 39.9042.
		location.latitude = getIntent().getIntExtra("lat", 0) * 10E-7;
		location.longitude = getIntent().getIntExtra("lon", 0) * 10E-7;
		int type = getIntent().getIntExtra("type", 0);
		talentFilter = getIntent().getIntArrayExtra("filterTalent");
		jobFilter = getIntent().getIntArrayExtra("filterJob");
		initFilter(type);
		// For type 0 (talent), moving the pager to page 1 fires onPageSelected, which calls
		// switchTab(0); the needs-load flag is cleared first so switchTab starts no second
		// refresh. For any other type the pager already sits on page 0, where setCurrentItem fires
		// nothing, so switchTab(1) is called directly.
		if (type == 0) {
			talentNeedsLoad = false;
			pager.setCurrentItem(1);
		} else {
			jobNeedsLoad = false;
			switchTab(1);// job
		}
		// The starting tab is refreshed here instead; the other tab keeps its needs-load flag and
		// loads when first shown.
		if (type == 0) {
			talentListView.startRefresh(false);
		} else {
			jobListView.startRefresh(false);
		}
		EventBus.getDefault().register(this);
		// Broadcasts with this action reach PopListFilterReceiver; the registration is undone in
		// onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.cytavo.jmessage.map_sift");
		registerReceiver(filterReceiver, filter);
		// Any positive flag in either array marks the results as filtered and turns the filter
		// label orange.
		filtered = hasJobFilter() || hasTalentFilter();
		if (filtered) {
			filterText.setTextColor(this.getResources().getColor(
					R.color.login_orange));
		}
	}

	/**
	 * Turns an experience code into a year range: 10 gives at most 1, 20 gives 1 to 3, 30 gives 3
	 * to 5, 40 gives 5 to 8, 50 gives at least 8; any other code leaves the range untouched.
	 */
	private void applyExperienceFilter(int type, MapFilterRequest req) {
		switch (type) {
		case 10:
			req.experienceMax = 1;
			break;
		case 20:
			req.experienceMin = 1;
			req.experienceMax = 3;
			break;
		case 30:
			req.experienceMin = 3;
			req.experienceMax = 5;
			break;
		case 40:
			req.experienceMin = 5;
			req.experienceMax = 8;
			break;
		case 50:
			req.experienceMin = 8;
			break;
		}
	}

	/**
	 * Builds a fresh request only for the given tab (0 talent, 1 job) and leaves the other tab's
	 * request alone. For talent, flags 0, 2, 3, 4, 5 and 6 gate the values at indexes 8 to 13; for
	 * jobs, flag 3 copies the raw experience code without the year conversion used for talent, and
	 * flag 5 sets both salary bounds from indexes 12 and 13.
	 */
	final void initFilter(int type) {
		switch (type) {
		case 0:// talent
			talentRequest = new MapFilterRequest();
			fillDefaults(talentRequest);
			// fillDefaults set page 0; this replaces it with the tab's counter, which reload has
			// just reset to 0.
			talentRequest.pageNumber = talentPage;
			if (talentFilter != null) {
				if (talentFilter[0] != 0) {
					talentRequest.industry = talentFilter[8];
				}
				if (talentFilter[2] != 0) {
					talentRequest.jobType = talentFilter[9];
				}
				if (talentFilter[3] != 0) {
					int type2 = talentFilter[10];
					applyExperienceFilter(type2, talentRequest);
				}
				if (talentFilter[4] != 0) {
					talentRequest.educationMin = talentFilter[11];
				}
				if (talentFilter[5] != 0) {
					talentRequest.isVerified = talentFilter[12];
				}
				if (talentFilter[6] != 0) {
					talentRequest.gender = talentFilter[13];
				}
			}
			break;
		case 1:// job
			jobRequest = new MapFilterRequest();
			fillDefaults(jobRequest);
			jobRequest.pageNumber = jobPage;
			if (jobFilter != null) {
				if (jobFilter[0] != 0) {
					jobRequest.industry = jobFilter[8];
				}
				if (jobFilter[2] != 0) {
					jobRequest.jobType = jobFilter[9];
				}
				if (jobFilter[5] != 0) {
					jobRequest.salaryMin = jobFilter[12];
					jobRequest.salaryMax = jobFilter[13];
				}
				if (jobFilter[4] != 0) {
					int type2 = jobFilter[11];
					jobRequest.educationMin = type2;
				}
				if (jobFilter[3] != 0) {
					jobRequest.experience = jobFilter[10];
				}
			}
			break;
		}
	}

	/**
	 * Request holding only location and paging defaults, used by switchTab when a tab is shown
	 * before initFilter has built its request.
	 */
	public MapFilterRequest createRequest() {
		MapFilterRequest req = new MapFilterRequest();
		fillDefaults(req);
		return req;
	}

	public void fillDefaults(MapFilterRequest req) {
		// Uses the coordinates from the Intent, set in onCreate before any request is built, and
		// falls back to locationHolder only when location is null.
		LocationData mapcoord = location == null ? locationHolder.locationData
				: location;
		req.city = city;
		req.pageNumber = 0;
		// Page size 30 matches the count < 30 test in the response handler that decides whether
		// more pages exist.
		req.pageSize = 30;
		req.from = "anchor";
		// The same coordinates go into both field pairs, lat/latitude and lon/longitude.
		req.latitude = mapcoord.latitude;
		req.lat = mapcoord.latitude;
		req.lon = mapcoord.longitude;
		req.longitude = mapcoord.longitude;
	}

	/**
	 * Posts the request for a tab, 0 talent or 1 job, after cancelling that tab's pending call so
	 * a newer reload supersedes an older one still in flight; the other tab's call keeps running.
	 * Any other tab value posts without the handler being kept.
	 */
	public void request(int tab, String url, Object params,
			Class<? extends BaseResponseBean> classType) {
		if (tab == 0) {
			if (talentHandler != null && !talentHandler.isCancelled()) {
				talentHandler.cancel(true);
			}
		} else if (tab == 1) {
			if (jobHandler != null && !jobHandler.isCancelled()) {
				jobHandler.cancel(true);
			}
		}
		HttpHandler<String> handler = ApiClient.getInstance().postRequest(
				this.context, url, params, classType, null, this);
		if (tab == 1) {
			jobHandler = handler;
		} else if (tab == 0) {
			talentHandler = handler;
		}
	}

	// listen to network error
	public void onEventMainThread(HttpErrorEvent event) {
		// A failure is not tied to a tab, so both pull-to-refresh headers are hidden.
		jobListView.hideHeaderDelayed(new boolean[]{true});
		talentListView.hideHeaderDelayed(new boolean[]{true});
	}

	public void onEventMainThread(MapJobListBean bean) {
		// A null list is ignored, leaving refresh headers, flags and page counters unchanged.
		List<MapJobListItemBean> list = bean.getRet();
		if (list == null)
			return;
		// Counted before removeSelf drops the user's own entry, so a full page of 30 still counts
		// as full.
		int count = list.size();
		// The job list URL updates the job tab and any other URL the talent tab; this relies on
		// switchTab having already created that tab's list and adapter.
		if (bean.getUrl().equals(ApiUrls.MAP_JOB_LIST)) {
			jobRefreshing = false;
			jobListView.hideHeaderDelayed();
			jobNeedsLoad = false;
			if (jobPage == 0) {
				jobList.clear();
				jobList.addAll(list);
			} else {
				jobList.addAll(list);
			}
			if (jobList == null || jobList.size() == 0) {
				jobListView.setVisibility(View.GONE);
				jobEmptyLayout.setVisibility(View.VISIBLE);
				jobEmptyText.setText("没有符合您条件的机会");
			} else {
				jobListView.setVisibility(View.VISIBLE);
				jobEmptyLayout.setVisibility(View.GONE);
			}
			// Fewer than 30 items means the last page, so the load-more footer is removed; a full
			// page adds it back if absent.
			if (count < 30) {
				if (jobListView.getFooterViewsCount() > 0) {
					jobListView.removeFooterView(jobFooter);
				}
			} else {
				if (jobListView.getFooterViewsCount() == 0) {
					jobListView.addFooterView(jobFooter);
				}
			}
			jobAdapter.notifyDataSetChanged();
			if (jobPage == 0) {
				jobListView.setSelection(0);
			}
			// Advances only after a non-null response, so the next one is appended; reload resets
			// it to 0.
			jobPage++;
		} else {
			talentRefreshing = false;
			talentListView.hideHeaderDelayed();
			talentNeedsLoad = false;
			removeSelf(list);
			if (talentPage == 0) {
				talentList.clear();
				talentList.addAll(list);
			} else {
				talentList.addAll(list);
			}
			if (talentList == null || talentList.size() == 0) {
				talentListView.setVisibility(View.GONE);
				talentEmptyLayout.setVisibility(View.VISIBLE);
				talentEmptyText.setText("没有符合您条件的人才");
			} else {
				talentListView.setVisibility(View.VISIBLE);
				talentEmptyLayout.setVisibility(View.GONE);
			}
			if (count < 30) {
				if (talentListView.getFooterViewsCount() > 0) {
					talentListView.removeFooterView(talentFooter);
				}
			} else {
				if (talentListView.getFooterViewsCount() == 0) {
					talentListView.addFooterView(talentFooter);
				}
			}
			talentAdapter.notifyDataSetChanged();
			if (talentPage == 0) {
				talentListView.setSelection(0);
			}
			talentPage++;
		}
	}

	/**
	 * Removes the first entry whose user id equals the signed-in user's, so the user is not listed
	 * among nearby talent; at most one entry is removed.
	 */
	private void removeSelf(List<MapJobListItemBean> list) {
		Iterator<MapJobListItemBean> itr = list.iterator();
		while (itr.hasNext()) {
			MapJobListItemBean person = itr.next();
			if (person.getUserId() == AppSession.userId) {
				itr.remove();
				break;
			}
		}
	}

	/**
	 * 
	 * @param tab
	 *            0 人才; 1 机会
	 */
	final void switchTab(int tab) {
		// Recorded first because onClick and reload read it. The list and adapter for each tab are
		// created once, on its first visit.
		currentTab = tab;
		switch (tab) {
		case 0:
			if (talentAdapter == null) {
				talentList = new ArrayList<MapJobListItemBean>();
				talentAdapter = new MapTalentAdapter(this.context, talentList);
				talentListView.setAdapter(talentAdapter);
			}
			jobTab.setTextColor(this.getResources().getColor(R.color.near_head_title));
			talentTab.setTextColor(this.getResources().getColor(R.color.map_talent));
			jobIndicator.setVisibility(View.INVISIBLE);
			talentIndicator.setVisibility(View.VISIBLE);
			jobListView.setVisibility(View.GONE);
			talentListView.setVisibility(View.VISIBLE);
			// A missing request falls back to the defaults-only one from createRequest.
			if (talentNeedsLoad) {
				if (talentRequest == null) {
					talentRequest = createRequest();
				}
				talentListView.startRefresh(false);
			}
			break;
		case 1:
			if (jobAdapter == null) {
				jobList = new ArrayList<MapJobListItemBean>();
				jobAdapter = new MapJobAdapter(this.context, jobList);
				jobListView.setAdapter(jobAdapter);
			}
			talentTab.setTextColor(this.getResources().getColor(R.color.near_head_title));
			jobTab.setTextColor(this.getResources().getColor(R.color.map_talent));
			talentIndicator.setVisibility(View.INVISIBLE);
			jobIndicator.setVisibility(View.VISIBLE);
			jobListView.setVisibility(View.VISIBLE);
			talentListView.setVisibility(View.GONE);
			if (jobNeedsLoad) {
				if (jobRequest == null) {
					jobRequest = createRequest();
				}
				jobListView.startRefresh(false);
			}
			break;
		}
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		// Page 0 holds the job list and page 1 the talent list, both inflated from the same item
		// layout, so each view is looked up inside its own page.
		pager = (ViewPager) findViewById(R.id.viewpager);
		LayoutInflater inflator = LayoutInflater.from(context);
		View jobView = inflator.inflate(R.layout.nearby_pager_item, null);
		View talentView = inflator.inflate(R.layout.nearby_pager_item, null);
		List<View> list = new ArrayList<View>();
		list.add(jobView);
		list.add(talentView);
		pager.setAdapter(new ViewPagerAdapter(list));
		
		jobFooter = inflator.inflate(R.layout.map_list_footer, null);
		talentFooter = inflator.inflate(R.layout.map_list_footer, null);
		jobFooter = inflator.inflate(R.layout.map_list_footer, null);
		talentFooter = inflator.inflate(R.layout.map_list_footer, null);
		jobListView = (PullToRefreshChanceTreeView2) jobView
				.findViewById(R.id.listview);
		talentListView = (PullToRefreshChanceTreeView2) talentView
				.findViewById(R.id.listview);

		jobEmptyLayout = (LinearLayout) jobView.findViewById(R.id.ll_nodata);
		talentEmptyLayout = (LinearLayout) talentView
				.findViewById(R.id.ll_nodata);
		jobEmptyText = (TextView) jobView.findViewById(R.id.tv_nodata);
		talentEmptyText = (TextView) talentView.findViewById(R.id.tv_nodata);

		/** 人才 -------------------------------------------------- */
		talentListView.setOnItemClickListener(new PopListItemClickListener(this));
		talentListView.setOnRefreshListener(new PopListRefreshListener(this));
		talentListView.setOnScrollListener(new PopListScrollListener(this));

		/** 机会 -------------------------------------------------- */
		jobListView.setOnRefreshListener(new PopListRefreshListener2(this));
		// The map part of the shared layout is hidden in this activity.
		findViewById(R.id.ll_map).setVisibility(View.GONE);
		jobListView.setOnItemClickListener(new PopListJobClickListener(this));
		jobListView.setOnScrollListener(new PopListScrollListener2(this));

		/** title 筛选 */
		filterLayout = (LinearLayout) findViewById(R.id.ll_filter);
		talentTab = (TextView) findViewById(R.id.tv_talent);
		jobTab = (TextView) findViewById(R.id.tv_opp);
		filterText = (TextView) findViewById(R.id.tv_filter);
		talentIndicator = (ImageView) findViewById(R.id.iv_title_talent);
		jobIndicator = (ImageView) findViewById(R.id.iv_title_opp);

		talentTab.setOnClickListener(this);
		jobTab.setOnClickListener(this);
		filterLayout.setOnClickListener(this);
		pager.setOnPageChangeListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the receiver and EventBus registrations made in onCreate.
		context.unregisterReceiver(filterReceiver);
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.ll_filter:
			// Opens the filter screen with the current filter arrays; filterTab is added only
			// while the job tab is current.
			Intent intent = new Intent(this.context, MapSiftActivity.class);
			if (talentFilter != null) {
				intent.putExtra("filterTalent", talentFilter);
			}
			if (jobFilter != null) {
				intent.putExtra("filterJob", jobFilter);
			}
			if (currentTab == 1) {// joblist
				intent.putExtra("filterTab", true);
			}
			this.startActivity(intent);
			break;
		case R.id.tv_opp:
			// Each title tab moves the pager only when the other tab is current (job tab to page
			// 0, talent tab to page 1); onPageSelected then switches the tab.
			if (currentTab == 0)
				pager.setCurrentItem(0);
			break;
		case R.id.tv_talent:
			if (currentTab == 1)
				pager.setCurrentItem(1);
			break;
		}
	}

	/**
	 * Restarts the current tab from page 0: the request is rebuilt from the filter array, _from is
	 * set to 1, and request cancels that tab's previous call.
	 */
	public void reload() {
		switch (currentTab) {
		case 0:
			talentPage = 0;
			initFilter(0);
			talentRequest._from = 1;
			request(0, ApiUrls.MAP_TALENT_LIST, talentRequest, MapJobListBean.class);
			break;
		case 1:
			jobPage = 0;
			initFilter(1);
			jobRequest._from = 1;
			request(1, ApiUrls.MAP_JOB_LIST, jobRequest, MapJobListBean.class);
			break;
		}
	}

	/**
	 * True if any of job flags 0 to 5 is positive; index 6 is not checked for jobs, while the
	 * talent check covers 0 to 6.
	 */
	private boolean hasJobFilter() {
		if (jobFilter != null) {
			for (int i = 0; i < 6; i++) {
				if (jobFilter[i] > 0)
					return true;
			}
		}
		return false;
	}

	private boolean hasTalentFilter() {
		if (talentFilter != null) {
			for (int i = 0; i < 7; i++) {
				if (talentFilter[i] > 0)
					return true;
			}
		}
		return false;
	}

	/**
	 * Required by the pager listener; only page selection matters here.
	 */
	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Pager page 0 maps to the job tab (1) and page 1 to the talent tab (0).
		switch (position) {
		case 0:
			switchTab(1);
			break;
		case 1:
			switchTab(0);
			break;
		}
	}
	
}
