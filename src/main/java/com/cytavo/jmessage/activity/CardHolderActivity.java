/*
 * Shows the user's friends as an expandable list grouped under index letters and returns the
 * tapped friend to the caller. onCreate registers on EventBus and requests page 1 with a page size
 * of 5000. The GetFriendsResponseBean handler groups the friends into groupTitles and
 * groupedFriends, which the adapter reads by reference, and records each letter's flat position in
 * letterPositions. The side letter bar uses those positions to scroll the list. Tapping a child
 * puts that friend in the result intent under "chat_card_key" and finishes the activity.
 */
package com.cytavo.jmessage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.TextView;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.adapter.CardholderAdapter;
import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.bean.request.GetFriendsRequsetBean;
import com.cytavo.jmessage.bean.response.GetFriendsResponseBean;
import com.cytavo.jmessage.mqtt.model.SimpleUserView;
import com.cytavo.jmessage.utils.AppUtils;
import com.cytavo.jmessage.utils.http.ApiClient;
import com.cytavo.jmessage.widget.RightCharacterListView;
import com.cytavo.jmessage.widget.RightCharacterListView.LetterChangeListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardHolderActivity extends BaseActivity implements
OnClickListener, OnItemLongClickListener, OnChildClickListener, LetterChangeListener{

	private ExpandableListView expandableListView;
	private RightCharacterListView letterListView;
	private View emptyView;
	private CardholderAdapter adapter;
	/**
	 * Group headers in display order. Index i pairs with index i of groupedFriends.
	 */
	private List<String> groupTitles = new ArrayList<String>();
	List<List<SimpleUserView>> groupedFriends = new ArrayList<List<SimpleUserView>>();
	private ArrayList<String> letters = new ArrayList<String>();
	/**
	 * Maps each letter to the flat list position of its header. groupByLetter fills it, and a
	 * page-1 reply clears it.
	 */
	private Map<String, Integer> letterPositions = new HashMap<String, Integer>();
	/**
	 * Page of the last request. Pull-down resets it, pull-up increments it, and the response
	 * handler reads it to decide whether to clear the groups.
	 */
	int currentPage = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.cardholder_layout, "activity");
		View titleView = LayoutInflater.from(this).inflate(
				R.layout.layout_title_none, null);
		TextView textView = (TextView) titleView.findViewById(R.id.topbar_title);
		textView.setText("名片夹");
		setTitleView(titleView);
		backButton.setOnClickListener(this);
		// Registered before requestFriends so the reply event has a subscriber.
		EventBus.getDefault().register(this);
		initLetters();
		initViews();
		showLoading();
		requestFriends(1,5000);
	}
	
	/**
	 * Fills the 27 side-bar entries from getSectionLetterHashLast, while grouping uses
	 * getSectionLetterHashFirst. A bar letter with no group is ignored by onTouchingLetterChanged.
	 */
	private void initLetters() {
		for (int i = 0; i < 27; i++) {
			letters.add(AppUtils.getSectionLetterHashLast(i));
		}
	}

	private void initViews() {
		pullExpandableListView = (PullToRefreshExpandableListView)findViewById(R.id.cardholder_listview);
		pullExpandableListView.setOnRefreshListener(refreshListener);
		pullExpandableListView.setMode(Mode.PULL_FROM_START);
		expandableListView = pullExpandableListView.getRefreshableView();
		letterListView = (RightCharacterListView)findViewById(R.id.pop_list);
		letterListView.setOnTouchingLetterChangedListener(this);
		// Inflated without a parent. It is attached only when a reply brings no friends and
		// nothing is loaded yet.
		emptyView = LayoutInflater.from(this).inflate(R.layout.cardholder_empty, null);
		
		// A null indicator removes the default expand arrow from group rows.
		expandableListView.setGroupIndicator(null);
		adapter = new CardholderAdapter(context, groupTitles, groupedFriends);
		expandableListView.setAdapter(adapter);
		expandableListView.setOnChildClickListener(this);
		expandableListView.setOnItemLongClickListener(this);
	}

	/**
	 * Friends with a null name are skipped. The group key is the first character of the name's
	 * pinyin, upper-cased, and heads outside A-Z go under "#". Groups are appended in the order of
	 * getSectionLetterHashFirst(0..26). Each letter position counts earlier children plus earlier
	 * headers. Example: A has 3 friends and B has 2, so A maps to 0 and B to 3 + 1 = 4.
	 */
	private void groupByLetter(List<SimpleUserView> friends) {
		Map<String, List<SimpleUserView>> tempMap = new HashMap<String, List<SimpleUserView>>();
		for (SimpleUserView follow : friends) {
			if (follow.name != null) {
				// The key is the first pinyin character, upper-cased; for example a pinyin
				// starting "zhang" gives "Z".
				String letter = AppUtils.toPinyin(follow.name).substring(0, 1).toUpperCase();
				if (letter.matches("[A-Z]")) {
					if (tempMap.containsKey(letter)) {
						List<SimpleUserView> list = tempMap.get(letter);
						list.add(follow);
						tempMap.put(letter, list);
					} else {
						List<SimpleUserView> newList = new ArrayList<SimpleUserView>();
						newList.add(follow);
						tempMap.put(letter, newList);
					}
				} else {
					if (tempMap.containsKey("#")) {
						List<SimpleUserView> list = tempMap.get("#");
						list.add(follow);
						tempMap.put(letter, list);
					} else {
						List<SimpleUserView> newList = new ArrayList<SimpleUserView>();
						newList.add(follow);
						tempMap.put("#", newList);
					}
				}
			}
		}
		// pos counts the children of groups already placed and i counts the headers placed. Their
		// sum is the flat index of the next header.
		int pos = 0;
		int i = 0;
		// Letters absent from tempMap add no group, so group indexes stay dense and match
		// groupTitles.
		for (int g = 0; g < 27; g++) {
			String letter = AppUtils.getSectionLetterHashFirst(g);
			if(tempMap.containsKey(letter)){
				List<SimpleUserView> list = tempMap.get(letter);
				letterPositions.put(letter, pos + i);
				groupTitles.add(letter);
				groupedFriends.add(list);
				pos = pos + list.size();
				i ++;
			}
		}
	}
	
	private boolean containsLetter(String letter) {
		return letterPositions.containsKey(letter);
	}

	private int getLetterPosition(String letter) {
		if (letterPositions.containsKey(letter)) {
			return letterPositions.get(letter);
		}
		return 0;
	}
	
	/**
	 * Sent as a POST with pageNo and pageSize. The reply arrives as a GetFriendsResponseBean.
	 */
	void requestFriends(int currentPage,int pageSize) {
		GetFriendsRequsetBean bean = new GetFriendsRequsetBean();
		bean.pageNo = currentPage;
		bean.pageSize = pageSize;
		ApiClient.getInstance().postRequest(this, ApiUrls.FRIEND_LIST, bean, GetFriendsResponseBean.class, null, this);
	}
	
	/**
	 * Pull-down restarts at page 1, which makes the handler clear the existing groups. Pull-up
	 * bumps the page before sending, so the reply's groups are appended.
	 */
	private OnRefreshListener2 refreshListener = new OnRefreshListener2() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			currentPage = 1;
			requestFriends(currentPage, 5000);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			currentPage++;
			requestFriends(currentPage, 5000);
		}
	};
	
	/**
	 * Only code 0 replies are handled. For any other code, the loading indicator shown in onCreate
	 * stays up.
	 */
	public void onEventMainThread(GetFriendsResponseBean responseBean) {
		if(responseBean.code == 0){
			hideLoading();
			List<SimpleUserView> list = responseBean.ret;
			if(list.size()>0){
				if(currentPage == 1){
					groupedFriends.clear();
					groupTitles.clear();
					letterPositions.clear();
				}
				// A full page of 5000 may mean more exist, so both pull directions are enabled. A
				// shorter page allows only pull-down.
				if (list.size() < 5000) {
					pullExpandableListView.setMode(Mode.PULL_FROM_START);
				} else {
					pullExpandableListView.setMode(Mode.BOTH);
				}
				// groupByLetter appends to the lists without clearing them, which is why a page-1
				// reply clears them first.
				groupByLetter(list);
				// Every group is expanded so the positions in letterPositions match visible rows.
				// A collapsed group would hide its children and shift the later positions.
				for (int i = 0; i < groupTitles.size(); i++) {
					expandableListView.expandGroup(i);
				}
				letterListView.setLetters(letters);
				adapter.notifyDataSetChanged();
			} else {
				// An empty reply shows the empty view and hides the letter bar only when nothing
				// has been loaded. An empty later page keeps the current list.
				if (groupedFriends.size() == 0) {
					pullExpandableListView.setEmptyView(emptyView);
					letterListView.setVisibility(View.GONE);
				}
			}
			hideLoading();
		}
	};


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.onBackPressed();
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Returning false leaves the long press unconsumed.
		return false;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		Intent data = new Intent();  
		// Returns the friend at the tapped group and child index as RESULT_OK and closes the
		// screen.
		data.putExtra("chat_card_key", groupedFriends.get(groupPosition).get(childPosition));
		setResult(RESULT_OK,data);
		finish();
		return false;
	}

	@Override
	public void onTouchingLetterChanged(String s,int offset) {
		if (containsLetter(s)) {
			int position = getLetterPosition(s);
			// One is added to the stored position before selecting. For example, B stored at 4
			// selects row 5.
			position = position + 1;
			expandableListView.setSelection(position);
		}
	} 
}
