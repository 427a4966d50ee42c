/*
 * Lists earlier highlight entries for the user to pick from, loaded from HISTORY_LIST in pages of
 * 30. Tapping a row toggles its selected flag, and the confirm button returns the selected beans
 * under "bean" with result code 13. A long press opens a confirm dialog whose delete button goes
 * through HistoryItemClickListener. Replies to both the list and the delete request arrive on the
 * bus as HisoryListBean, and one handler tells them apart by URL. historyList is owned by the
 * activity and read directly by the adapter, so every change to it must be followed by a notify.
 */
package com.cytavo.jmessage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.bean.request.DelDescribleRequestBean;
import com.cytavo.jmessage.bean.request.HistoryRequestBean;
import com.cytavo.jmessage.bean.response.HisoryBean;
import com.cytavo.jmessage.bean.response.HisoryListBean;
import com.cytavo.jmessage.utils.http.ApiClient;
import com.cytavo.jmessage.widget.AlertMessageDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChanceNextHistoryListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	ListView historyListView;
	HistoryAdapter adapter = null;
	HistoryRequestBean historyRequest = null;
	DelDescribleRequestBean delDescribleRequest = null;
	List<HisoryBean> historyList;
	HisoryBean currentBean = null;
	HisoryBean clickedBean = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inflateContent(R.layout.historylist_layout, null);
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_title_complete_info, null);
		TextView topbarTitle = (TextView) view.findViewById(R.id.topbar_title);
		TextView topbarNext = (TextView) view.findViewById(R.id.topbar_next);
		topbarTitle.setText("历史词条");
		topbarNext.setText("确认");
		LinearLayout topbar_next_ll = (LinearLayout) view
				.findViewById(R.id.topbar_next_ll);
		topbar_next_ll.setOnClickListener(this);
		setTitleView(view);

		context = this;
		delDescribleRequest = new DelDescribleRequestBean();
		backButton.setOnClickListener(this);
		historyListView = (ListView) findViewById(R.id.history_listview);
		historyListView.setOnItemClickListener(this);
		historyListView.setOnItemLongClickListener(this);
		historyList = new ArrayList<HisoryBean>();
		adapter = new HistoryAdapter();
		historyListView.setAdapter(adapter);
		EventBus.getDefault().register(this);
		historyRequest = new HistoryRequestBean();
		// The page size matches the threshold of 30 that the list handler checks.
		historyRequest.pageSize = 30;
		historyRequest.timestamp = 0;
		loadHistory(0);
	}

	void loadHistory(long timestamp) {
		historyRequest.timestamp = timestamp;
		ApiClient.getInstance().getRequest(context, ApiUrls.HISTORY_LIST,
				historyRequest, HisoryListBean.class, null, this);
	}

	public void onEventMainThread(HisoryListBean bean) {
		if (bean != null && bean.getCurrentClass() == this.getClass()) {
			hideLoading();

			if (bean != null) {
				if (bean.getUrl() != null) {
					if (bean.getUrl().equals(ApiUrls.HISTORY_LIST)) {
						if (bean.ret != null && !bean.ret.isEmpty()) {
							// With 30 or more entries already held, a response is appended as the
							// next page; with fewer, it replaces the list. A first load of 30
							// replaces the empty list, and a later response then appends. An empty
							// or null ret leaves the list unchanged.
							if (historyList.size() >= 30) {
								historyList.addAll(bean.ret);
							} else {
								historyList.clear();
								historyList.addAll(bean.ret);
							}
							adapter.notifyDataSetChanged();
						}
					} else if (bean.getUrl().equals(ApiUrls.DELETE_HISTORY)) {
						// Removes clickedBean, the entry whose delete was confirmed (HistoryItemClickListener).
						historyList.remove(clickedBean);
						// updateData receives the same list reference, so the call only triggers a
						// redraw.
						adapter.updateData(historyList);
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.topbar_next_ll:
			// 获取选中的元素
			List<HisoryBean> beans = new ArrayList<HisoryBean>();
			if (historyList != null && historyList.size() > 0) {
				for (HisoryBean history : historyList) {
					// The selected flag lives on the beans, so picks are collected in list order.
					if (history.isSelected()) {
						beans.add(history);
					}
				}
			}

			// With nothing selected the tap does nothing and the screen stays open.
			if (beans != null && beans.size() > 0) {
				Intent data = new Intent();
				data.putParcelableArrayListExtra("bean",
						(ArrayList<? extends Parcelable>) beans);

				// The calling screen branches on its request code, not on this result code.
				setResult(13, data);
				finish();
			}

			break;
		}
	}

	void deleteDescription(int des) {
		delDescribleRequest.descriptionId = des;
		// The response type is HisoryListBean, so this reply reaches the same handler as the list,
		// which branches on the URL.
		ApiClient.getInstance().getRequest(context, ApiUrls.DELETE_HISTORY,
				delDescribleRequest, HisoryListBean.class, null, this);
	}

	class HistoryAdapter extends BaseAdapter {

		/**
		 * One holder field is shared across rows and reassigned on every getView call.
		 */
		private ViewHolder holder;

		@Override
		public int getCount() {
			return historyList.size();
		}

		@Override
		public Object getItem(int position) {
			return historyList.get(position);
		}

		public void updateData(List<HisoryBean> data) {
			historyList = data;
			notifyDataSetChanged();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are inflated only when none is recycled, and a recycled view keeps its holder
			// in its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.historyitem, null);
				holder = new ViewHolder();
				holder.addressView = (TextView) convertView
						.findViewById(R.id.item_address);
				holder.checkView = (ImageView) convertView
						.findViewById(R.id.item_search_check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			HisoryBean bean = (HisoryBean) historyList.get(position);
			// An empty description clears the text, so a recycled row does not show stale text.
			if (!TextUtils.isEmpty(bean.getDescription())) {
				holder.addressView.setText(Html
						.fromHtml(bean.getDescription()).toString().trim());
			} else {
				holder.addressView.setText("");
			}
			// Both the selected state and the background are set on every bind, because recycled
			// views keep the last row's state.
			if (bean.isSelected()) {
				holder.checkView.setSelected(true);
				holder.checkView.setBackgroundResource(R.drawable.choose);
			} else {
				holder.checkView.setSelected(false);
				holder.checkView.setBackgroundResource(R.drawable.unchoose);
			}
			return convertView;
		}

		class ViewHolder {
			TextView addressView;
			ImageView checkView;
		}

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		AlertMessageDialog messageDialog = new AlertMessageDialog(this);
		messageDialog.setTitle("删除确认");
		messageDialog.setMessage("确认删除？");
		messageDialog.setRightButton("取消", new HistoryDialogDismissListener(this, messageDialog));
		// The row position is passed to the delete listener; cancel only dismisses the dialog.
		messageDialog.setLeftButton("删除", new HistoryItemClickListener(this, position,messageDialog));
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (historyList != null && historyList.size() > 0) {
			// The tapped bean is also kept in clickedBean, which the delete branch of the list
			// handler removes.
			clickedBean = historyList.get(position);
			if (clickedBean.isSelected()) {
				clickedBean.setSelected(false);
			} else {
				clickedBean.setSelected(true);
			}
			adapter.notifyDataSetChanged();
		}
	}
}
