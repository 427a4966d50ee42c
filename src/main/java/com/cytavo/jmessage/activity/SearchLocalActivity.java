/*
 * Lets the user choose a place, either from positions near the current location or from keyword
 * search results, and returns a chosen nearby position to the caller. The field positions backs
 * PositionAdapter in listView, and searchResults backs AddressSearchAdapter in searchListView;
 * only one of the two lists is visible at a time. Requests go out through ApiClient, and the
 * replies arrive as EventBus events handled by the two onEventMainThread methods, which is why the
 * activity registers with EventBus in onCreate and unregisters in onDestroy. initRequests builds
 * the request beans once from LocationManager's location, and later calls reuse them.
 */
package com.cytavo.jmessage.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.adapter.AddressSearchAdapter;
import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.bean.request.SearchChangeRequestBean;
import com.cytavo.jmessage.bean.request.SearchQueryRequestBean;
import com.cytavo.jmessage.bean.request.SearchRequestBean;
import com.cytavo.jmessage.bean.response.PositionBean;
import com.cytavo.jmessage.bean.response.PositionListBean;
import com.cytavo.jmessage.bean.response.SearchAddressBean;
import com.cytavo.jmessage.bean.response.SearchListAddressBean;
import com.cytavo.jmessage.lifecycle.LocationManager;
import com.cytavo.jmessage.utils.ListUtils;
import com.cytavo.jmessage.utils.http.ApiClient;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点搜索
 */
public class SearchLocalActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    ListView listView;
    PositionAdapter positionAdapter = null;
    /**
     * Nearby query sent by loadNearbyPositions; initRequests fills its lat and lng.
     */
    SearchRequestBean nearbyRequest = null;
    /**
     * Keyword search bean; searchAddress overwrites its query and page on every call, so one bean
     * serves all searches.
     */
    SearchChangeRequestBean searchRequest = null;
    SearchQueryRequestBean queryRequest = null;

    EditText addressInput;
    ListView searchListView;
    String keyword;
    private AddressSearchAdapter searchAdapter;

    /**
     * Rows of listView; the PositionListBean handler either replaces or extends this list.
     */
    public List<PositionBean> positions;
    List<SearchAddressBean> searchResults;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.search_layout, null);

        View title = LayoutInflater.from(this).inflate(R.layout.layout_title_none, null);
        TextView topTitle = (TextView) title.findViewById(R.id.topbar_title);
        topTitle.setText("搜索");
        setTitleView(title);

        backButton.setOnClickListener(this);

        // Set before the adapters and requests below, all of which take context.
        context = this;
        listView = (ListView) findViewById(R.id.search_listview);
        searchListView = (ListView) findViewById(R.id.search_listview2);
        addressInput = (EditText) findViewById(R.id.addressSearch);
        // Registered before any request is sent, so no reply event is missed.
        EventBus.getDefault().register(this);

        positions = new ArrayList<PositionBean>();
        positionAdapter = new PositionAdapter();
        listView.setAdapter(positionAdapter);
        listView.setOnItemClickListener(this);

        searchResults = new ArrayList<SearchAddressBean>();
        searchAdapter = new AddressSearchAdapter(context, searchResults);
        searchListView.setAdapter(searchAdapter);
        searchListView.setOnItemClickListener(new SearchLocalItemClickListener(this));

        // Starts on the nearby list; the first search reply swaps the two.
        searchListView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);

        // Must come before loadNearbyPositions, which sends nearbyRequest.
        initRequests();
        loadNearbyPositions();
        addSearchListener();

    }

    private void addSearchListener() {

        addressInput.addTextChangedListener(new SearchLocalTextWatcher(this));
    }

    public void initRequests() {

        // 搜索周边地址请求参数
        nearbyRequest = new SearchRequestBean();
        // Field names differ by bean: lat/lng here, lat/lon for queryRequest.
        nearbyRequest.lat = LocationManager.getInstance(context).locationData.latitude;
        nearbyRequest.lng = LocationManager.getInstance(context).locationData.longitude;

        queryRequest = new SearchQueryRequestBean();
        queryRequest.lat = LocationManager.getInstance(context).locationData.latitude;
        queryRequest.lon = LocationManager.getInstance(context).locationData.longitude;

        // 通过传入关键字搜索地址
        searchRequest = new SearchChangeRequestBean();
        // Defaults for keyword search: page 1 with 30 results and the region fixed to 北京;
        // searchAddress replaces page and query later.
        searchRequest.pageNumber = 1;
        searchRequest.pageSize = 30;

        searchRequest.region = "北京";
    }

    public void loadNearbyPositions() {

        // GET with nearbyRequest; the reply comes back as a PositionListBean event.
        ApiClient.getInstance().getRequest(context, ApiUrls.NEARBY_POSITIONS, nearbyRequest, PositionListBean.class, null, this);
    }

    /**
     * For example, searchAddress(2, "cafe") sets query "cafe" and pageNumber 2 on the shared bean
     * and POSTs it; the reply arrives as a SearchListAddressBean event.
     */
    public void searchAddress(int page, String keyword) {
        searchRequest.query = keyword;
        searchRequest.pageNumber = page;
        ApiClient.getInstance().postRequest(context, ApiUrls.SEARCH_ADDRESS, searchRequest, SearchListAddressBean.class, null,
                this);
    }

    public void onEventMainThread(SearchListAddressBean info) {

        // Events whose getCurrentClass is not this activity's class are ignored, so replies meant
        // for other screens leave these lists alone. A matching reply always switches to the
        // search list, even when it carries no results.
        if (info != null && info.getCurrentClass() == this.getClass()) {
            searchListView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            hideLoading();
            if (info.ret != null && !info.ret.isEmpty()) {
                // Every search asks for page 1, so a reply always replaces the list. A null or
                // empty ret leaves the old results.
                searchResults.clear();
                searchResults.addAll(info.ret);
                searchAdapter.notifyDataSetChanged();
            }
        }
    }

    public void onEventMainThread(PositionListBean info) {
        if (info != null && info.getCurrentClass() == this.getClass()) {
            hideLoading();
            if (info.ret != null && !info.ret.isEmpty()) {

                // Appended once a full page of 30 is held, else replaced.
                if (positions.size() >= 30) {
                    // Example: holding 30 rows, a reply of 30 gives 60; holding 12, the same reply
                    // gives 30.
                    positions.addAll(info.ret);
                } else {
                    positions.clear();
                    positions.addAll(info.ret);
                }

                positionAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Holds the row's text view in the row's tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView nameText;
    }

    class PositionAdapter extends BaseAdapter {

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
            // The item id is just the row index.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.searchitem, null);
                holder = new ViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.item_address);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            PositionBean item = positions.get(position);

            // An empty name clears the recycled row's previous text.
            if (!TextUtils.isEmpty(item.getName())) {
                holder.nameText.setText(item.getName());
            } else {
                holder.nameText.setText("");
            }
            return convertView;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                // hideKeyboard works through the currently focused view; without one it does
                // nothing.
                hideKeyboard(this);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Runs after unregistering, so no late event refills the lists that are passed to
        // ListUtils.clearList.
        ListUtils.clearList(positions);
        ListUtils.clearList(searchResults);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (positions != null && positions.size() > 0) {
            PositionBean itemBean = this.positions.get(position);
            if (itemBean != null) {
                Intent intent = new Intent();
                intent.putExtra("bean", itemBean);
                setResult(12, intent);
                hideKeyboard((Activity) context);
                finish();
            }
        }
    }

    /**
     * Hides the soft keyboard of the activity's focused view; it does nothing if the input
     * service, the focused view or its window token is missing.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && activity.getCurrentFocus() != null
                && activity.getCurrentFocus().getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

}
