/*
 * Lists the current user's chances page by page and returns the tapped one, converted by
 * JobConverter.fromChance, as the result under "chat_chance_key". onCreate builds one reusable
 * ChanceListRequestBean with the user id and a page size of 20, then requests from timestamp 0.
 * Replies arrive through EventBus on the main thread. Pull-down clears chances and restarts at 0,
 * and pull-up sends the last loaded chance's create date as the timestamp. Each reply's filtered
 * rows are appended to chances, while an HttpErrorEvent tagged with this class hides the loading
 * indicator.
 */
package com.cytavo.jmessage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.adapter.ChanceAdapter2;
import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.app.AppSession;
import com.cytavo.jmessage.bean.request.ChanceListRequestBean;
import com.cytavo.jmessage.bean.response.ChanceBean;
import com.cytavo.jmessage.bean.response.ChanceListBean;
import com.cytavo.jmessage.eventbus.HttpErrorEvent;
import com.cytavo.jmessage.utils.JobConverter;
import com.cytavo.jmessage.utils.ListUtils;
import com.cytavo.jmessage.utils.http.ApiClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChanceActivity extends BaseActivity implements OnClickListener,
OnItemClickListener {
	private ChanceAdapter2 adapter;
	private List<ChanceBean> chances;
	private List<ChanceBean> newChances;
	/**
	 * 无机会提示布局
	 */
	private LinearLayout emptyLayout;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.chance_activity_layout, "activity");
		View titleView = LayoutInflater.from(this).inflate(
				R.layout.layout_title_complete_info, null);
		TextView mTitleTV = (TextView) titleView
				.findViewById(R.id.topbar_title);
		TextView nextStep = (TextView) titleView.findViewById(R.id.topbar_next);
		mTitleTV.setText("机会");
		nextStep.setText("下一步");
		nextStep.setOnClickListener(this);
		// When the activity is launched with fromChat set to true, the "next" button in the title
		// bar is hidden.
		if(getIntent()!=null && (Boolean.valueOf(getIntent().getBooleanExtra("fromChat", false)))){
			nextStep.setVisibility(View.GONE);
		}
		setTitleView(titleView);
		emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);
		emptyLayout.setVisibility(View.GONE);
		context = this;
		backButton.setOnClickListener(this);
		pullListView = (PullToRefreshListView) findViewById(R.id.chanceList);
		pullListView.setOnRefreshListener(new PullRefreshListener());
		listView = (ListView) pullListView.getRefreshableView();
		pullListView.setMode(Mode.PULL_FROM_START);
		listView.setOnItemClickListener(this);
		// Registered before the first request so its reply has a subscriber.
		EventBus.getDefault().register(this);
		chances = new ArrayList<ChanceBean>();
		newChances = new ArrayList<ChanceBean>();
		adapter = new ChanceAdapter2(context, chances);
		listView.setAdapter(adapter);
		showLoading();
		buildRequest();
		requestChances(0);
	}
	/**
	 * One request object serves every page. Only timestamp changes between calls, and the reply
	 * handler reads pageSize back.
	 */
	ChanceListRequestBean requestBean = null;
	void buildRequest() {
		requestBean = new ChanceListRequestBean();
		requestBean.jobUserId = AppSession.userId;
		requestBean.pageSize = 20;
	}
	/**
	 * A time of 0 asks for the first page. Otherwise it is the createDate of the last loaded row,
	 * used as a cursor.
	 */
	void requestChances(long time) {	
		requestBean.timestamp = time;
		ApiClient.getInstance().getRequest(context, ApiUrls.CHANCE_LIST,
				requestBean, ChanceListBean.class, null, this);
	}

	class PullRefreshListener implements OnRefreshListener2<ListView> {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Cleared before the request so the reply's rows become the whole list. The adapter is
			// not notified until that reply arrives.
			if (chances != null) {
				chances.clear();
			}
			requestChances(0);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// With no rows loaded, there is no cursor, so pull-up sends nothing.
			if(chances!=null && chances.size()>0){
				requestChances(chances.get(chances.size() - 1).getCreateDate());
			}
		}
	}

	public void onEventMainThread(ChanceListBean responseBean) {
		if (responseBean != null
				&& responseBean.getCurrentClass() == this.getClass()) {
			hideLoading();
			if (responseBean.ret != null && !responseBean.ret.isEmpty()) {
				newChances = responseBean.ret;
				// The full-page check uses the reply size before filtering. For example, 20
				// returned with 5 filtered out still enables both directions and appends 15 rows.
				if (newChances.size() < requestBean.pageSize) {
					pullListView.setMode(Mode.PULL_FROM_START);
				} else {
					pullListView.setMode(Mode.BOTH);
				}
				newChances = filterChances(newChances);
				// The empty layout appears only when filtering leaves nothing and no rows are
				// loaded; otherwise the new rows are appended.
				if(newChances.size()==0 && chances.isEmpty()){
					listView.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				}else{
					chances.addAll(newChances);
					adapter.updateChances(chances);
					adapter.notifyDataSetChanged();
				}
			} else if (chances.isEmpty()) {
				listView.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Keeps each non-null chance whose status and expire are both zero or less. It returns a new
	 * list, which is empty for null or empty input.
	 */
	private List<ChanceBean> filterChances(List<ChanceBean> list){
		List<ChanceBean> chances = new ArrayList<ChanceBean>();
		if (list != null && list.size() > 0) {
			for (ChanceBean chance : list) {
				if (chance != null && chance.getStatus() <= 0 && chance.getExpire() <= 0) {
					chances.add(chance);
				}
			}
			return chances;
		}else{
			return chances;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.onBackPressed();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(chances != null && chances.size() >0){
			Intent data = new Intent();  
			// position 1 maps to chances[0], so position - 1 indexes the list. If nothing is
			// loaded, finish runs without setResult, and the caller gets RESULT_CANCELED.
			data.putExtra("chat_chance_key", JobConverter.fromChance(chances.get(position-1)));
			setResult(RESULT_OK,data);
		}
		finish();
	}

public void onEventMainThread(HttpErrorEvent errorEvent) {
		
		if (errorEvent != null && errorEvent.currentClass == this.getClass()) {
			hideLoading();
			// Codes -1 to -3 on the DELETE_CHANCE URL show a failure toast. Any other error only
			// hides the loading indicator.
			if ((errorEvent.code == -1 || errorEvent.code == -2 || errorEvent.code == -3 )&& errorEvent.url != null && errorEvent.url.equals(ApiUrls.DELETE_CHANCE) ) {
				Toast.makeText(context,getResources().getString(R.string.chance_del_fail_toast), Toast.LENGTH_SHORT).show();;
			}

		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		ListUtils.clearList(chances);
	}

}
