/*
 * Shows the user's friends as an expandable list grouped by the first pinyin letter of each name,
 * with a letter index along the side. onCreate registers on the event bus and requests the friend
 * list. The response handler fills groupTitles and groupItems through groupFriends, then
 * positionLetters maps each group title to its flat list row for the index. A long press on a
 * friend records its position and user and opens a one-item delete menu. The delete response marks
 * the relationship in the local profile DAO, removes the friend from the lists and posts a
 * FriendChange.
 */
package com.cytavo.jmessage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.activity.OtherPersonPageActivity;
import com.cytavo.jmessage.adapter.CardholderAdapter;
import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.app.JMessageApplication;
import com.cytavo.jmessage.bean.request.DelFriendRequestBean;
import com.cytavo.jmessage.bean.request.GetFriendsRequsetBean;
import com.cytavo.jmessage.bean.response.DelFriendsResponseBean;
import com.cytavo.jmessage.bean.response.GetFriendsResponseBean;
import com.cytavo.jmessage.eventbus.FriendChange;
import com.cytavo.jmessage.model.RequestStatusBean;
import com.cytavo.jmessage.mqtt.dao.MManagerDao;
import com.cytavo.jmessage.mqtt.model.SimpleUserView;
import com.cytavo.jmessage.mqtt.service.DaoUtils;
import com.cytavo.jmessage.utils.AppUtils;
import com.cytavo.jmessage.utils.http.ApiClient;
import com.cytavo.jmessage.widget.CustomListDialog;
import com.cytavo.jmessage.widget.RightCharacterListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 名片夹
 */
public class CardHolderFragment extends BaseFragment implements View.OnClickListener,
	AdapterView.OnItemLongClickListener, ExpandableListView.OnChildClickListener,
	RightCharacterListView.LetterChangeListener {

    private ExpandableListView expandableListView;
    private RightCharacterListView letterIndexView;
    private LinearLayout emptyView;
    private CardholderAdapter adapter;
    /**
     * Set on long press, and set again by the delete response to wherever the selected friend
     * sits when it arrives.
     */
    private int groupPosition;
    /**
     * Set together with groupPosition and read together with it.
     */
    private int childPosition;
    /**
     * The friend under the last long press; the delete response acts on this user.
     */
    private SimpleUserView selectedUser;
    /**
     * The titles and items are passed to the adapter in initViews. The code here only clears and
     * refills them, never reassigns them, and always keeps the two lists index-aligned.
     */
    private List<String> groupTitles = new ArrayList<String>();
    List<List<SimpleUserView>> groupItems = new ArrayList<List<SimpleUserView>>();
    /**
     * The 27 labels for the side index, from AppUtils.getSectionLetterHashLast.
     */
    private ArrayList<String> letters = new ArrayList<String>();
    /**
     * Maps a group title to the flat row of its header; only letters that have friends appear.
     */
    private Map<String, Integer> letterPositions = new HashMap<String, Integer>();
    /**
     * The response handler reads this field, not the pageNo argument given to loadFriends. The
     * code here only ever sets it to 1.
     */
    int pageNo = 1;
    protected MManagerDao managerDao;

    /**
     * A pull from the top reloads page 1 with a page size of 5000.
     */
    private PullToRefreshBase.OnRefreshListener refreshListener = new PullToRefreshBase.OnRefreshListener() {

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
	    pageNo = 1;
	    loadFriends(pageNo, 5000);
	}
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Taken from the application context, so it does not hold a reference to the activity.
	managerDao = DaoUtils.getManagerDao(getActivity()
		.getApplicationContext());
	// Registers the onEventMainThread overloads below; onDestroy unregisters them.
	EventBus.getDefault().register(this);
	// The dialog is dismissed by the friends response when its code is 0, or by a status 2 event.
	showLoading();
	loadFriends(1, 5000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	// Inflated before super.onCreateView, which wraps contentView in the shared frame.
	contentView = inflater.inflate(R.layout.cardholder_activity_layout,
		container, false);
	// initLetters clears the list first, so recreating the view does not grow it past 27 labels.
	initLetters();
	initViews();
	return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void initTitleBar(View view) {
	TextView title = (TextView) view.findViewById(R.id.topbar_title);
	title.setText("名片夹");
    }

    private void initViews() {
	expandableRefreshView = (PullToRefreshExpandableListView) contentView
		.findViewById(R.id.cardholder_listview);
	expandableRefreshView.setOnRefreshListener(refreshListener);
	expandableRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	expandableListView = expandableRefreshView.getRefreshableView();
	letterIndexView = (RightCharacterListView) contentView
		.findViewById(R.id.pop_list);
	letterIndexView.setOnTouchingLetterChangedListener(this);
	emptyView = (LinearLayout) contentView.findViewById(R.id.cardlist_empty);
	// A null indicator removes the default expand arrows from the group headers.
	expandableListView.setGroupIndicator(null);
	adapter = new CardholderAdapter(activity, groupTitles, groupItems);
	expandableListView.setAdapter(adapter);
	expandableListView.setOnChildClickListener(this);
	// Long clicks are taken on the whole list; onItemLongClick acts only on child rows.
	expandableListView.setOnItemLongClickListener(this);
    }

    private void initLetters() {
	letters.clear();
	// Indices 0 to 26 give the 27 index labels, in the order AppUtils returns them.
	for (int i = 0; i < 27; i++) {
	    String s = AppUtils.getSectionLetterHashLast(i);
	    letters.add(s);
	}
    }

    /**
     * Posts the request; the matching GetFriendsResponseBean is handled by its onEventMainThread
     * overload when it is posted on the bus.
     */
    void loadFriends(int pageNo, int pageSize) {
	GetFriendsRequsetBean bean = new GetFriendsRequsetBean();
	bean.pageNo = pageNo;
	bean.pageSize = pageSize;
	ApiClient
		.getInstance()
		.postRequest(activity, ApiUrls.GET_FRIENDS, bean,
			GetFriendsResponseBean.class, null, this);

    }

    /**
     * Shows the loading dialog; the delete response handler dismisses it.
     */
    void deleteFriend(int friendId) {
	showLoading();
	DelFriendRequestBean bean = new DelFriendRequestBean();
	bean.friendId = friendId;
	ApiClient.getInstance().postRequest(activity, ApiUrls.DELETE_FRIEND, bean,
		DelFriendsResponseBean.class, null, this);
    }

    public void onEventMainThread(GetFriendsResponseBean resp) {
	// When the code is not 0 nothing changes here, and the loading dialog stays until a status 2
	// event arrives.
	if (resp.code == 0) {
	    List<SimpleUserView> friends = resp.ret;
	    // The full response list is also stored on the application for other screens.
	    JMessageApplication.getInstance().friends = friends;
	    int size = friends.size();
	    if (size > 0) {
		emptyView.setVisibility(View.GONE);
		expandableListView.setVisibility(View.VISIBLE);
		letterIndexView.setVisibility(View.VISIBLE);
		// Since pageNo is always 1 here, each successful response rebuilds the groups from
		// scratch.
		if (pageNo == 1) {
		    groupItems.clear();
		    groupTitles.clear();
		}
		groupFriends(friends);
		positionLetters();
		// Every group must be expanded because positionLetters counts each child row; a collapsed
		// group would shift the rows of all the letters after it.
		for (int i = 0; i < groupTitles.size(); ++i) {
		    expandableListView.expandGroup(i);
		}
		// The index always shows all 27 labels; onTouchingLetterChanged ignores labels that have
		// no group.
		letterIndexView.setLetters(letters);
		adapter.notifyDataSetChanged();
	    } else {
		// An empty response shows the empty view only when no groups are left from before.
		if (groupItems.size() == 0) {
		    emptyView.setVisibility(View.VISIBLE);
		    expandableListView.setVisibility(View.GONE);
		    letterIndexView.setVisibility(View.GONE);
		}
	    }
	    dismissLoading();
	}
    }

    @Override
    public void onEventMainThread(RequestStatusBean srb) {
	super.onEventMainThread(srb);
	if (srb == null) {
	    return;
	}

	if (srb.className == this.getClass()) {
	    switch (srb.Status) {
	    case 2:
		dismissLoading();
		break;

	    default:
		break;
	    }
	}
    }

    /**
     * Buckets friends by head letter and appends the groups to groupTitles and groupItems in index
     * order. It does not clear them; the caller must clear them first. Friends whose name is null
     * are skipped.
     */
    private void groupFriends(List<SimpleUserView> friends) {

	Map<String, List<SimpleUserView>> map = new HashMap<String, List<SimpleUserView>>();
	List<SimpleUserView> userList;
	String username;

	for (SimpleUserView user : friends) {
	    username = user.name;
	    if (username == null) {
		continue;
	    }

	    // The first character of the pinyin picks the group. Letters A-Z are upper-cased, and
	    // anything else goes under "#".
	    String headLetter = AppUtils.toPinyin(username).substring(0, 1).toUpperCase();

	    // Only a single letter A to Z counts as a letter; a digit or symbol falls to the "#"
	    // group.
	    if (headLetter.matches("[A-Z]")) {
		if (map.containsKey(headLetter)) {
		    userList = map.get(headLetter);
		    userList.add(user);
		    map.put(headLetter, userList);
		} else {
		    userList = new ArrayList<SimpleUserView>();
		    userList.add(user);
		    map.put(headLetter, userList);
		}
	    }// 如果是# 开头
	    else {
		// The "#" list is changed in place, so every later non-letter friend joins the same list.
		if (map.containsKey("#")) {
		    userList = map.get("#");
		    userList.add(user);
		    map.put(headLetter, userList);
		} else {
		    userList = new ArrayList<SimpleUserView>();
		    userList.add(user);
		    map.put("#", userList);
		}
	    }
	}

	// Group order follows getSectionLetterHashFirst over the 27 indices. A key with no users gets
	// no group, and each title is added in step with its items.
	for (int i = 0; i < 27; i++) {
	    String key = AppUtils.getSectionLetterHashFirst(i);
	    if (map.containsKey(key)) {
		List<SimpleUserView> users = map.get(key);
		groupTitles.add(key);
		groupItems.add(users);
	    }
	}
    }

    /**
     * Each shown letter's row: its group header, after the headers and children of the groups above.
     * With groups A (3 friends) and B (2), A maps to 0 and B to 3 + 1 = 4.
     */
    private void positionLetters() {
	// Rebuilt from scratch so positions stay in step after groups are added or removed.
	letterPositions.clear();
	int row = 0;
	for (int i = 0; i < groupTitles.size(); i++) {
	    letterPositions.put(groupTitles.get(i), row);
	    row += groupItems.get(i).size() + 1;
	}
    }

    private boolean hasLetter(String letter) {
	return letterPositions.containsKey(letter);
    }

    /**
     * Returns 0 for an unknown letter; onTouchingLetterChanged checks hasLetter first.
     */
    private int getLetterPosition(String letter) {
	if (letterPositions.containsKey(letter)) {
	    return letterPositions.get(letter);
	} else {
	    return 0;
	}
    }

    /**
     * Builds a one-item action sheet; its listener receives the long-pressed group and child
     * positions.
     */
    private void showDeleteMenu(int groupPosition, int childPosition) {
	CustomListDialog.ActionSheetBuilder builder = new CustomListDialog.ActionSheetBuilder(
		activity);
	builder.setTitle(getString(R.string.card_holder));
	builder.setItems(
		new String[] { getString(R.string.del_card) },
		new CardHolderPositionClickListener(this, groupPosition,
			childPosition));
	builder.build().show();
    }

    public void onEventMainThread(DelFriendsResponseBean resp) {
	// Only the answers to this fragment's own deletes: the talk list deletes with the same bean.
	if (resp.code == 0 && resp.getCurrentClass() == this.getClass()) {
	    // Looks up the friend chosen at long press, since the lists may have changed since then.
	    SimpleUserView user = selectedUser;
	    // Sets the relationship to 0 for this user's profile in the local DAO before the lists
	    // change.
	    managerDao.getDaoSession().getMProfileDao()
		    .updateRelationshipById(user.userId, 0);
	    // Positions are found again by userId; when the user is not found, groupPosition becomes
	    // -1 and the lists are left as they are.
	    locateUser(user);
	    if (groupPosition >= 0) {
		// An emptied group loses both its title and its items, so the two lists stay aligned.
		groupItems.get(groupPosition).remove(childPosition);
		if (groupItems.get(groupPosition).size() == 0) {
		    groupTitles.remove(groupPosition);
		    groupItems.remove(groupPosition);
		}
	    }
	    // Rows after the removed friend move up, so the letter positions are recomputed.
	    positionLetters();
	    adapter.notifyDataSetChanged();
	    // Type 1 and the removed user's id go out on the bus to other subscribers.
	    FriendChange friendChange = new FriendChange();
	    friendChange.type = 1;
	    friendChange.userId = user.userId;
	    EventBus.getDefault().post(friendChange);
	    dismissLoading();
	    // Removing the last friend switches to the empty view, as an empty load would.
	    if (groupItems.size() == 0) {
		emptyView.setVisibility(View.VISIBLE);
		expandableListView.setVisibility(View.GONE);
		letterIndexView.setVisibility(View.GONE);
	    }
	}
    }

    /**
     * A linear search that stops at the first friend with a matching userId. It sets groupPosition
     * to -1 when there is no match and then leaves childPosition unchanged.
     */
    private void locateUser(SimpleUserView user) {
	groupPosition = -1;
	for (int i = 0; i < groupItems.size(); i++) {
	    List<SimpleUserView> users = groupItems.get(i);
	    for (int j = 0; j < users.size(); j++) {
		if (users.get(j).userId == user.userId) {
		    groupPosition = i;
		    childPosition = j;
		    return;
		}
	    }
	}
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	default:
	    break;
	}
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
	    int groupPosition, int childPosition, long id) {
	// Opens the friend's profile, passing the userId as the "userId" extra; returning false does
	// not consume the click.
	Intent intent = new Intent(activity, OtherPersonPageActivity.class);
	intent.putExtra("userId",
		groupItems.get(groupPosition).get(childPosition).userId);
	startActivity(intent);
	return false;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
	    int position, long id) {
	// The packed type in the id tells a child row apart from a group header.
	int type = ExpandableListView.getPackedPositionType(id);
	if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
	    // Converts the flat list position into a packed group and child pair, so header rows are
	    // not counted as friends.
	    long lPosition = ((ExpandableListView) parent)
		    .getExpandableListPosition(position);
	    groupPosition = ExpandableListView
		    .getPackedPositionGroup(lPosition);
	    childPosition = ExpandableListView
		    .getPackedPositionChild(lPosition);
	    selectedUser = groupItems.get(groupPosition).get(childPosition);
	    showDeleteMenu(groupPosition, childPosition);
	}
	// Always returns true, so a long press on a group header is consumed too, with no menu.
	return true;
    }

    @Override
    public void onDestroy() {
	// Unregistered before super.onDestroy, so no response event reaches a destroyed fragment.
	EventBus.getDefault().unregister(this);
	super.onDestroy();
    }

    @Override
    public void onTouchingLetterChanged(String s, int position) {
	// With group B at row 4, the selection moves to row 5, the first friend under B.
	if (hasLetter(s)) {
	    int letterPosition = getLetterPosition(s);
	    // 添加1表示跳过groupHeader
	    expandableListView.setSelection(letterPosition + 1);
	}
    }

    @Override
    public void reload() {
	
    }
}
