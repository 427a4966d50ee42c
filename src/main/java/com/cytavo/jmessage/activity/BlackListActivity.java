/*
 * Shows the current user's blacklist in a pull-down list and lets a long press remove an entry.
 * onCreate registers the activity on the default EventBus and wires the views, then setupList
 * binds the adapter and sends the list request. Replies come back as EventBus events on the main
 * thread. The list reply replaces the contents of blackList, and a successful remove reply drops
 * selectedUser from it. Both handlers therefore change the one ArrayList the adapter reads.
 * onDestroy unregisters from the bus before the base teardown.
 */
package com.cytavo.jmessage.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.adapter.BlacklistAdapter;
import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.bean.middleResponse.BlackListMiddleResponseBean;
import com.cytavo.jmessage.bean.request.BaseRequestBean;
import com.cytavo.jmessage.bean.response.BaseResponseBean;
import com.cytavo.jmessage.bean.response.SimpleUserView;
import com.cytavo.jmessage.model.RequestStatusBean;
import com.cytavo.jmessage.utils.ToastUtil;
import com.cytavo.jmessage.utils.http.ApiClient;
import com.cytavo.jmessage.widget.AlertMessageDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class BlackListActivity extends BaseActivity implements OnClickListener,
		OnItemLongClickListener {
	private BlacklistAdapter adapter;
	private ListView listView;
	private View emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_black_list);
		// Registered before setupList sends the first request, so the reply event already has a
		// subscriber.
		EventBus.getDefault().register(this);


		initViews();
		setupList();
	}
	
	private void initViews() {
		TextView textView = (TextView) findViewById(R.id.title_tv);
		textView.setText(context.getResources().getString(
				R.string.intimity_set_black_list));
		findViewById(R.id.title_left).setOnClickListener(this);
		// pullListView is not declared in this class, so it is inherited state that this screen
		// assigns here.
		pullListView = (PullToRefreshListView) findViewById(R.id.follow_pull_listview);
		// PULL_FROM_START allows only pull-down, and no refresh listener is set, so the list is
		// loaded once in setupList.
		pullListView.setMode(Mode.PULL_FROM_START);
		listView = pullListView.getRefreshableView();
		listView.setOnItemLongClickListener(this);
		emptyView = (View) findViewById(R.id.empty_layout);
	}
	
	/**
	 * A non-empty ret replaces the whole list rather than appending to it. An empty ret leaves any
	 * old rows in place and only attaches the empty view.
	 */
	public void onEventMainThread(BlackListMiddleResponseBean responseBean) {
		if (responseBean != null) {
			if (responseBean.ret.size() > 0) {
				blackList.clear();
				blackList.addAll(responseBean.ret);
				adapter.notifyDataSetChanged();
			} else {
				// The ListView shows emptyView only while the adapter has no rows.
				listView.setEmptyView(emptyView);
			}
		}
	}

	/**
	 * Handles only status events tagged with this activity's class. Status 0 shows the loading
	 * indicator, 1 and 2 hide it, and any other value is ignored.
	 */
	@Override
	public void onEventMainThread(RequestStatusBean statusBean) {
		if (statusBean != null && statusBean.className == this.getClass()) {
			switch (statusBean.Status) {
			case 0:
				showLoading();
				break;
			case 1:
			case 2:
				hideLoading();
				break;
			}
		}
	}
	
	/**
	 * The adapter holds this same list instance, so it is changed in place with clear, addAll and
	 * remove, each followed by notifyDataSetChanged, and never reassigned.
	 */
	ArrayList<SimpleUserView> blackList = new ArrayList<SimpleUserView>();

	private void setupList() {
		adapter = new BlacklistAdapter(this, blackList, bitmapLoader);
		listView.setAdapter(adapter);
		// Loading stays visible until a status event or the remove reply hides it.
		showLoading();
		loadBlackList(1);
	}
	
	private void loadBlackList(int pageNo) {
		BaseRequestBean request = new BaseRequestBean();
		ApiClient.getInstance().getRequest(context, ApiUrls.BLACK_LIST,
				request, BlackListMiddleResponseBean.class, null, this);
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			this.onBackPressed();
			break;
		}
	}

	/**
	 * Builds a confirm dialog whose left button removes the row at position through
	 * BlackListRemoveListener and whose right button cancels. Returning true consumes the long
	 * press.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		AlertMessageDialog messageDialog = new AlertMessageDialog(this);
		messageDialog.setTitle("删除确认");
		messageDialog.setMessage("确认删除？");
		messageDialog.setRightButton("取消", new BlackListCancelListener(this, messageDialog));
		messageDialog.setLeftButton("删除", new BlackListRemoveListener(this, position, messageDialog));
		return true;
	}


	/**
	 * The reply arrives as a BaseResponseBean and is matched by URL in onEventMainThread below.
	 */
	protected void removeFromBlackList(int blockId) {
		RemoveRequestBean removeRequestBean = new RemoveRequestBean();
		removeRequestBean.blockId = blockId;
		ApiClient.getInstance().getRequest(context, ApiUrls.REMOVE_BLACK_LIST,
				removeRequestBean, BaseResponseBean.class, null, this);

		
	}
	
	SimpleUserView selectedUser;
	
	/**
	 * Request body for a removal: the base request fields plus blockId.
	 */
	class RemoveRequestBean extends BaseRequestBean {
		int blockId;
	}
	
	public void onEventMainThread(BaseResponseBean baseResponse) {
		if (baseResponse != null
				&& baseResponse.getCurrentClass() == this.getClass()) {
			// Other BaseResponseBean replies for this class share the bus, so only the remove URL
			// is handled here. A code of 0 is treated as success.
			if (baseResponse.getUrl().equals(ApiUrls.REMOVE_BLACK_LIST)) {
				hideLoading();
				// selectedUser must be the removed entry by now. Its userId is also passed to
				// updateUserStatus with 0.
				if (baseResponse.code == 0) {
					blackList.remove(selectedUser);
					adapter.notifyDataSetChanged();
					// Once the last row is gone, attaching the empty view makes it visible.
					if (blackList.isEmpty()) {
						listView.setEmptyView(emptyView);
					}
					ToastUtil.makeToast(context, "删除成功").show();
					app.updateUserStatus(selectedUser.userId, 0);
				} else {
					ToastUtil.makeToast(context, "删除失败，请重试").show();
				}
			}
		}
	}
}
