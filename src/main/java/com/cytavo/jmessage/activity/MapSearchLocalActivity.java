/*
 * Lets the user search for places by name and hands one resolved address back through the
 * "com.cytavo.jmessage.map_search" broadcast. searchPositions posts a keyword query. Its
 * SearchListItemBean reply arrives on the main thread through EventBus and refills searchItems,
 * which sAdapter shows. resolveItemAddress turns a chosen item into addresses. Its
 * SearchListAddressBean reply sends the first address and closes the page. EventBus registration
 * lasts from onCreate to onDestroy, and both request beans must exist before any search runs.
 */
package com.cytavo.jmessage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.adapter.SearchAdapter;
import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.bean.request.SearchChangeRequestBean;
import com.cytavo.jmessage.bean.request.SearchQueryRequestBean;
import com.cytavo.jmessage.bean.request.SearchRequestBean;
import com.cytavo.jmessage.bean.response.PositionBean;
import com.cytavo.jmessage.bean.response.SearchAddressBean;
import com.cytavo.jmessage.bean.response.SearchItemBean;
import com.cytavo.jmessage.bean.response.SearchListAddressBean;
import com.cytavo.jmessage.bean.response.SearchListItemBean;
import com.cytavo.jmessage.utils.ListUtils;
import com.cytavo.jmessage.utils.http.ApiClient;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索类，用于检索用户的地址及地点
 */
public class MapSearchLocalActivity extends BaseActivity implements
		View.OnClickListener {

	public List<PositionBean> positions;

	/**
	 * Renders the activity's positions list directly rather than keeping its own copy of it.
	 */
	MapSearchAdapter adapter = null;

	/**
	 * 输入框自动搜索结果
	 */
	ListView searchListView;
	/**
	 * sAdapter holds this same list reference, so results are cleared and refilled in place
	 * instead of assigning a new list.
	 */
	List<SearchItemBean> searchItems;
	private SearchAdapter sAdapter;

	EditText editText;
	String city;
	String queryText;
	SearchRequestBean searchRequest = null;

	/**
	 * 按关键字在指定经纬度附近搜索地点的请求
	 */
	SearchQueryRequestBean queryRequest = null;

	/**
	 * Rebuilt on every resolveItemAddress call, so only the latest conversion request is kept.
	 */
	private SearchChangeRequestBean changeRequest = null;

	/**
	 * 存放地址列表
	 */
	private List<SearchAddressBean> addressList;
	/**
	 * 没有数据时，遮盖listview的布局
	 */
	private LinearLayout noDataLayout;

	LinearLayout searchLayout;

	/**
	 * Views are found before adapters and listeners are wired. initRequests runs before the text
	 * watcher is added, so a search started by typing never meets a null queryRequest.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_map_search_local);
		context = this;

		searchLayout = (LinearLayout) findViewById(R.id.map_search_layout);
		noDataLayout = (LinearLayout) findViewById(R.id.ll_nodata);

		searchListView = (ListView) findViewById(R.id.search_listview2);

		editText = (EditText) findViewById(R.id.map_addressSearch);
		findViewById(R.id.menu_button).setOnClickListener(this);

		// Pairs with the unregister in onDestroy; while registered, posted SearchListItemBean and
		// SearchListAddressBean events reach the handlers below.
		EventBus.getDefault().register(this);

		positions = new ArrayList<PositionBean>();
		adapter = new MapSearchAdapter();

		searchItems = new ArrayList<SearchItemBean>();
		sAdapter = new SearchAdapter(context, searchItems);
		searchListView.setAdapter(sAdapter);
		searchListView.setOnItemClickListener(new MapSearchItemClickListener(this));
		searchListView.setVisibility(View.VISIBLE);

		// 初始化request请求
		initRequests();
		// 添加输入框文字改变监听器
		addTextWatcher();

		searchLayout.setOnTouchListener(new MapSearchTouchListener(this));
	}

	/**
	 * 解析地点的位置
	 * 
	 * @param bean
	 */
	public void resolveItemAddress(SearchItemBean bean) {
		// 重新封装
		changeRequest = new SearchChangeRequestBean();
		// The chosen item's name and city become query and region. Page 0 with size 20 asks for
		// the first page of up to 20 addresses, of which only the first is used.
		changeRequest.query = bean.getName();
		changeRequest.region = bean.getCity();
		changeRequest.pageNumber = 0;
		changeRequest.pageSize = 20;
		// 发起地点到地址的转换
		ApiClient.getInstance().postRequest(context, ApiUrls.SEARCH_CHANGE, changeRequest,
				SearchListAddressBean.class, null, this);
	}

	/**
	 * 解析地点的位置的结果
	 * 
	 * @param bean
	 */
	public void onEventMainThread(SearchListAddressBean bean) {
		// EventBus delivers an event to every subscriber of its type, so replies are handled only
		// when the bean's getCurrentClass equals this activity's class.
		if (bean != null && bean.getCurrentClass() == MapSearchLocalActivity.this.getClass()) {
			// A null or empty ret only shows a toast and leaves the page open, so the user can
			// pick another item.
			if (bean.ret == null || bean.ret.isEmpty()) {
				Toast.makeText(context, getResources().getString(R.string.address_dont_exist), Toast.LENGTH_SHORT).show();
			} else {
				addressList = bean.getRet();// 地址列表
				if (addressList.size() > 0) {
					// 返回第一个地址
					sendResultAndFinish(addressList.get(0));
				}
			}
		}
	}

	/**
	 * 广播选定的地址并关闭页面
	 */
	private void sendResultAndFinish(SearchAddressBean searchAddressBean) {
		// Receivers match on this action string and read the address from the "search" extra;
		// finishing right after sending returns to the previous screen.
		Intent intent = new Intent("com.cytavo.jmessage.map_search");
		intent.putExtra("search", searchAddressBean);
		// 向地图传参数
		sendBroadcast(intent);
		finish();
	}

	/**
	 * 输入框搜索
	 */
	private void addTextWatcher() {
		editText.addTextChangedListener(new MapSearchTextWatcher(this));
	}

	/**
	 * 初始化相关request
	 */
	public void initRequests() {
		searchRequest = new SearchRequestBean();
		// The same fixed coordinate pair goes into both beans; queryRequest names its longitude
		// field lon, while searchRequest uses lng.
		searchRequest.lat = 39.997105;
		searchRequest.lng = 116.333471;

		// 初始化最近范围搜索request
		queryRequest = new SearchQueryRequestBean();
		queryRequest.lat = 39.997105;
		queryRequest.lon = 116.333471;

	}

	/**
	 * 搜索位置
	 * 
	 * @param pageIndex
	 */
	public void searchPositions(int pageIndex, String query) {
		// Only the query text changes between searches; the coordinates set in initRequests are
		// reused, and the reply comes later to onEventMainThread(SearchListItemBean).
		queryRequest.query = query;
		ApiClient.getInstance().postRequest(context, ApiUrls.SEARCH_QUERY, queryRequest,
				SearchListItemBean.class, null, this);
	}

	/**
	 * 用户搜索结果（最近范围搜索）
	 * 
	 * @param bean
	 */
	public void onEventMainThread(SearchListItemBean bean) {
		if (bean != null && bean.getCurrentClass() == MapSearchLocalActivity.this.getClass()) {
			// Loading is hidden before the empty check, so it is cleared for both empty and filled
			// results.
			hideLoading();

			// An empty result hides the list and shows noDataLayout in its place; earlier items
			// stay in searchItems but are not visible.
			if (bean.ret == null || bean.ret.isEmpty()) {
				searchListView.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);
			} else {
				searchListView.setVisibility(View.VISIBLE);
				noDataLayout.setVisibility(View.GONE);
				// A new result always replaces the list.
				this.searchItems.clear();
				this.searchItems.addAll(bean.ret);
				sAdapter.notifyDataSetChanged();
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.menu_button:
				onBackPressed();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops late network replies from reaching a destroyed activity.
		EventBus.getDefault().unregister(this);
		ListUtils.clearList(positions);
		ListUtils.clearList(searchItems);
	}

	class MapSearchAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return positions.size();
		}

		@Override
		public Object getItem(int position) {
			return positions.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled convertView is reused; the ViewHolder kept as its tag saves repeated
			// findViewById calls on each bind.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.searchitem, null);
				holder = new ViewHolder();
				holder.addressText = (TextView) convertView
						.findViewById(R.id.item_address);
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.item_search_check);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final PositionBean bean = MapSearchLocalActivity.this.positions
					.get(position);
			if (!TextUtils.isEmpty(bean.getAddr())) {
				holder.addressText.setText(bean.getAddr());
			}

			return convertView;
		}

		class ViewHolder {
			TextView addressText;
			CheckBox checkBox;
		}

	}

}
