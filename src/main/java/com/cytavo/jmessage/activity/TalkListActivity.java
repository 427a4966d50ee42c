/*
 * Shows a two-tab screen: a conversation list, and a card holder of friends grouped by pinyin
 * initial with a side letter bar. Conversations reload on each resume. Friends load from the
 * network the first time the card tab is chosen, and again when a content-type-22 message matches
 * a conversation. EventBus main-thread callbacks update both views: arriving messages move their
 * conversation to the top and raise counts, profile responses fill missing user info, friend
 * responses rebuild the groups, and delete responses remove a friend. The subscription is dropped
 * in onPause, so events posted while paused are not handled here.
 */
package com.cytavo.jmessage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.app.AppSession;
import com.cytavo.jmessage.adapter.CardholderAdapter;
import com.cytavo.jmessage.adapter.ConversationAdapter;
import com.cytavo.jmessage.bean.ConversationBean;
import com.cytavo.jmessage.bean.middleResponse.ProfileMiddleResponseBean;
import com.cytavo.jmessage.bean.request.DelFriendRequestBean;
import com.cytavo.jmessage.bean.request.GetFriendsRequsetBean;
import com.cytavo.jmessage.bean.request.UpdateUserDeviceInfoRequestBean;
import com.cytavo.jmessage.bean.response.BaseResponseBean;
import com.cytavo.jmessage.bean.response.DelFriendsResponseBean;
import com.cytavo.jmessage.bean.response.GetFriendsResponseBean;
import com.cytavo.jmessage.constants.StorageState;
import com.cytavo.jmessage.eventbus.FriendChange;
import com.cytavo.jmessage.lifecycle.IdStack;
import com.cytavo.jmessage.model.RequestStatusBean;
import com.cytavo.jmessage.mqtt.eventbus.MessageArrivedEvent;
import com.cytavo.jmessage.mqtt.eventbus.MessageDeliveredStatusEvent;
import com.cytavo.jmessage.mqtt.model.Job;
import com.cytavo.jmessage.mqtt.model.SimpleUserView;
import com.cytavo.jmessage.utils.AppUtils;
import com.cytavo.jmessage.utils.BackgroundExecutor;
import com.cytavo.jmessage.utils.DensityUtils;
import com.cytavo.jmessage.utils.JobConverter;
import com.cytavo.jmessage.utils.http.ApiClient;
import com.cytavo.jmessage.widget.CustomListDialog;
import com.cytavo.jmessage.widget.RightCharacterListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TalkListActivity extends BaseIMActivity implements
		RadioGroup.OnCheckedChangeListener {
	/** 左侧返回布局 **/
	private LinearLayout titleLeftLayout;
	/** 左侧返回标题及职位标题 **/
	private TextView titleNameTop, titleNameBottom;

	private ImageView newMsgImage;
	/** 会话列表和人脉卡夹单选按钮 **/
	private RadioGroup talkRadioGroup;
	/** 会话列表和人脉卡夹选中 图片**/
	private ImageView chatCheckImg, cardCheckImg;

	/** 上下拉刷新 会话列表 **/
	PullToRefreshListView talkPullListView;
	private ListView chatListView;
	/** 右侧 字母索引条 **/
	private RightCharacterListView letterListView;
	private LinearLayout cardLayout;

	/** 空白界面 布局 **/
	View talkEmptyView;
	ExpandableListView cardExpandableList;
	private View cardEmptyView;

	ConversationAdapter talkAdapter;

	private CardholderAdapter cardAdapter;

	/**
	 * Shared with ConversationAdapter. It is changed in place and then refreshed with
	 * notifyDataSetChanged.
	 */
	List<ConversationBean> conversations = new ArrayList<ConversationBean>();
	/**
	 * groupNames and groupMembers are parallel lists: index i holds a letter header and its
	 * members. Both are shared with CardholderAdapter, so they must be changed together.
	 */
	private List<String> groupNames = new ArrayList<String>();
	// cardAdapter
	List<List<SimpleUserView>> groupMembers = new ArrayList<List<SimpleUserView>>();
	/**
	 * Maps each shown letter to its flat list position. It is rebuilt by indexLetters whenever the
	 * groups change.
	 */
	private Map<String, Integer> letterIndex = new HashMap<String, Integer>();
	private ArrayList<String> letters = new ArrayList<String>();
	// 选中的分组及子项位置
	int selectedGroup, selectedChild;
	/** 正在删除的好友ID **/
	private int pendingDeleteId;

	/**
	 * Seeded from managerDao's total in onResume and raised by arriving messages. The badge shows
	 * whenever it is above zero.
	 */
	int newMessageCount;
	/**
	 * FIRST_LOAD is also sent as the page number. A friend response that arrives while loadState
	 * equals it clears the existing groups before adding new ones.
	 */
	final static int FIRST_LOAD = 1;
	/** 人脉卡夹 加载标记 **/
	int loadState = 0;

	protected boolean fromNotification = false;

	Handler uiHandler = new TalkListHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_talklist);
		EventBus.getDefault().register(this);
		initViewRefs();
		adjustNewMsgMargin();
		// fromNotification changes back navigation. A device-info report is sent whenever the
		// activity is created with an intent.
		if (this.getIntent() != null) {
			fromNotification = this.getIntent().getBooleanExtra(
					"com.cytavo.toastcorp.from.notification", false);
			requestDeviceInfo();
		}
		setTitle();
		setupAdapters();
		bindListeners();
	}

	@Override
	protected void onResume() {
		// onPause unregisters, so each resume re-registers. The isRegistered check avoids
		// registering twice on the resume right after onCreate.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// Conversations and the unread total are refreshed on every resume.
		loadConversations();
		newMessageCount = managerDao.getNewMessageAllCount();
		updateNewMsgBadge();
		super.onResume();
	}

	@Override
	protected void onPause() {
		EventBus.getDefault().unregister(this);
		super.onPause();
	}

	/** 初始化界面 视图 包括 标题 会话列表和人脉卡夹单选按钮 会话列表和人脉卡夹 **/
	private void initViewRefs() {
		titleLeftLayout = (LinearLayout) findViewById(R.id.title_left_layout);
		titleNameTop = (TextView) findViewById(R.id.title_name_top);
		titleNameBottom = (TextView) findViewById(R.id.title_name_bottom);
		titleNameBottom.setVisibility(View.GONE);
		
		newMsgImage = (ImageView) findViewById(R.id.talk_msg_new);

		talkRadioGroup = (RadioGroup) findViewById(R.id.talk_radiogroup);
		chatCheckImg = (ImageView) findViewById(R.id.chat_check_img);
		cardCheckImg = (ImageView) findViewById(R.id.card_check_img);
		talkPullListView = (PullToRefreshListView) findViewById(R.id.talk_pull_listview);
		chatListView = talkPullListView.getRefreshableView();

		cardLayout = (LinearLayout) findViewById(R.id.card_layout);
		pullExpandableListView = (PullToRefreshExpandableListView) findViewById(R.id.cardholder_pull_listview);

		cardExpandableList = pullExpandableListView.getRefreshableView();
		// Starts with pull-from-start only; a friend response of 5000 or more entries switches it
		// to BOTH.
		pullExpandableListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		cardExpandableList.setGroupIndicator(null);
		letterListView = (RightCharacterListView) findViewById(R.id.pop_list);

		// Both empty views are inflated without a parent. The card one is attached only when a
		// friend response finds no groups.
		cardEmptyView = LayoutInflater.from(this).inflate(
				R.layout.cardholder_empty, null);
		talkEmptyView = LayoutInflater.from(this).inflate(
				R.layout.talklist_empty, null);
	}

	/**
	 * 根据屏幕宽度设置新消息提示图标的左边距
	 */
	private void adjustNewMsgMargin() {
		int width = getResources().getDisplayMetrics().widthPixels;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) newMsgImage
				.getLayoutParams();
		// On a 1080-pixel-wide screen the margin is 270 plus 17dp and 1sp converted to pixels.
		lp.leftMargin = width / 4
				+ DensityUtils.dipToPx(this, 17.0f)
				+ DensityUtils.spToPx(this, 1.0f);
		newMsgImage.setLayoutParams(lp);
	}

	/**
	 * 设置title的字符串
	 */
	private void setTitle() {
		titleNameTop.setText(R.string.chat);

	}

	final void updateNewMsgBadge() {
		// The null checks let this run safely even if the badge view was not found.
		if (newMessageCount > 0) {
			if (null != newMsgImage) {
				newMsgImage.setVisibility(View.VISIBLE);
			}
		} else {
			if (null != newMsgImage) {
				newMsgImage.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * 右侧字符索引 build letters array
	 */
	private void buildLetters() {
		// 将 27 个索引字符加入 letters 里
		for (int j = 0; j < 27; j++) {
			// Appends 27 entries for indices 0 to 26 without clearing letters first. It is reached
			// only through setupAdapters.
			this.letters.add(AppUtils.getSectionLetterHashLast(j));
		}
	}

	/**
	 * 初始化 conversation 和 cardholder 的adapter 建立 右边letters
	 */
	private void setupAdapters() {
		// Each adapter is created once and keeps the shared lists, so later in-place changes plus
		// notifyDataSetChanged refresh the views.
		if (null == talkAdapter) {
			talkAdapter = new ConversationAdapter(this, conversations,
					bitmapLoader, false);
			chatListView.setAdapter(talkAdapter);
		}
		if (null == cardAdapter) {
			cardAdapter = new CardholderAdapter(this, groupNames, groupMembers);
			cardExpandableList.setAdapter(cardAdapter);
		}
		buildLetters();
		letterListView.setLetters(letters);

	}

	/**
	 * 事件监听，会话 卡夹 切换 listener
	 */
	private void bindListeners() {
		titleLeftLayout.setOnClickListener(new TalkListBackClickListener(this));
		chatListView.setOnItemClickListener(new TalkListItemClickListener(
				this));
		chatListView
				.setOnItemLongClickListener(new TalkListItemLongClickListener(
						this));
		pullExpandableListView
				.setOnRefreshListener(new TalkListRefreshListener(this));
		cardExpandableList.setOnChildClickListener(new TalkListChildClickListener(this));
		cardExpandableList
				.setOnItemLongClickListener(new TalkListGroupLongClickListener(this));
		letterListView
				.setOnTouchingLetterChangedListener(new TalkListLetterSelectListener(this));
		talkRadioGroup.setOnCheckedChangeListener(this);
	}

	/**
	 * 会话列表和人脉卡夹 单选按钮监听
	 * 
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio_chat:
			// 选中会话 隐藏人脉卡夹
			cardLayout.setVisibility(View.GONE);
			talkPullListView.setVisibility(View.VISIBLE);
			chatCheckImg.setVisibility(View.VISIBLE);
			cardCheckImg.setVisibility(View.INVISIBLE);
			break;

		case R.id.radio_card:
			// 选中人脉卡夹 影藏会话
			talkPullListView.setVisibility(View.GONE);
			cardLayout.setVisibility(View.VISIBLE);
			chatCheckImg.setVisibility(View.INVISIBLE);
			cardCheckImg.setVisibility(View.VISIBLE);
			// Only the first selection of the card tab shows loading and requests page FIRST_LOAD
			// with size 5000; later selections reuse the loaded groups.
			if (loadState == 0) {
				this.showLoading();
				loadState = FIRST_LOAD;
				loadFriends(loadState, 5000);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 弹出提示框 会话删除记录
	 */
	void showConversationMenu(ConversationBean conversation) {
		CustomListDialog.ActionSheetBuilder builder = new CustomListDialog.ActionSheetBuilder(context);
		builder.setTitle(getString(R.string.chat));
		builder.setItems(new String[] { getString(R.string.del_conversation) },
				new TalkListDeleteConfirmListener(this, conversation));
		builder.build().show();
	}

	/**
	 * 弹出提示框 是否删除人脉
	 */
	void showCardMenu(int group, int child) {
		CustomListDialog.ActionSheetBuilder builder = new CustomListDialog.ActionSheetBuilder(context);
		builder.setTitle(getString(R.string.card_holder));
		builder.setItems(new String[] { getString(R.string.del_card) },
				new TalkListDeleteClickListener(this, group, child));
		builder.build().show();
	}

	/**
	 * 清除从单个会话的 单好友ID联系关系
	 * 
	 * @param userId
	 *            好友的ID
	 */
	private void clearRelationship(int userId) {
		// Only the first conversation with that peer is reset to relationship 0. The adapter is
		// refreshed even when none matched.
		for (ConversationBean conv : conversations) {
			if (conv.toUserInfo != null && conv.toUserInfo.getUserId() == userId) {
				conv.toUserInfo.setRelationship(0);
				break;
			}
		}
		talkAdapter.notifyDataSetChanged();
	}

	/**
	 * 从人脉卡夹分组中删除该好友
	 * 
	 * @param userId
	 *            好友的ID
	 */
	private void removeFromGroups(int userId) {
		// Finds the first occurrence of the user. If A holds [x, y] and x is removed, A stays; if
		// it held only x, both the header and its list are removed together, keeping the parallel
		// lists aligned.
		int groupIndex = -1, viewIndex = -1;
		for (int i = 0; i < groupMembers.size(); i++) {
			for (int j = 0; j < groupMembers.get(i).size(); j++) {
				if (groupMembers.get(i).get(j).userId == userId) {
					groupIndex = i;
					viewIndex = j;
					break;
				}
			}
			if (groupIndex != -1) {
				break;
			}
		}
		if (groupIndex != -1) {
			groupMembers.get(groupIndex).remove(viewIndex);
			if (groupMembers.get(groupIndex).size() == 0) {
				groupNames.remove(groupIndex);
				groupMembers.remove(groupIndex);
			}
			indexLetters();
			cardAdapter.notifyDataSetChanged();
			if (groupMembers.isEmpty()) {
				letterListView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 新消息到达，包括 roster update.
	 */
	public void onEventMainThread(MessageArrivedEvent msgArrived) {
		if (null != msgArrived) {
			// A content-type-25 message only removes the sender from both lists and returns early,
			// so it neither reorders conversations nor raises the badge.
			if (25 == msgArrived.msg.contentType) {
				clearRelationship(msgArrived.msg.from);
				removeFromGroups(msgArrived.msg.from);
				return;
			}
			ConversationBean aConversation = null;
			// Messages that carry refer are matched by job id; all others are matched by
			// conversationId.
			if (null != msgArrived.msg.refer) { /** from a single job ? **/
				for (ConversationBean conv : conversations) {
					if (msgArrived.msg.refer.job.jobId == conv.jobId) {
						aConversation = conv;
						break;
					}
				}
				if (aConversation != null) {
					// 移到列表顶部并增加未读数
					conversations.remove(aConversation);
					aConversation.job = JobConverter
							.toMJob(msgArrived.msg.refer.job);
					aConversation.message = msgArrived.msg;
					aConversation.time = msgArrived.msg.time;
					aConversation.to = msgArrived.msg.from;

					aConversation.count++;
					conversations.add(0, aConversation);
				}
			} else {
				for (ConversationBean conv : conversations) {
					if (msgArrived.msg.conversationId
							.equals(conv.conversationId)) {
						aConversation = conv;
						break;
					}
				}
				if (null != aConversation) {
					conversations.remove(aConversation);
					aConversation.message = msgArrived.msg;
					aConversation.time = msgArrived.msg.time;

					aConversation.count++;
					conversations.add(0, aConversation);
				}
			}
			// With no match the whole list is reloaded. Otherwise a content-type-22 message sets
			// relationship 2 and reloads friends from page FIRST_LOAD, which clears the groups
			// when the response arrives.
			if (aConversation == null && msgArrived != null) {
				// conversation not found
				loadConversations();
			} else {
				// increase message count, profile load.
				if (22 == msgArrived.msg.contentType
						&& aConversation.toUserInfo != null) {
					aConversation.toUserInfo
							.setRelationship(2);
					loadState = FIRST_LOAD;
					loadFriends(loadState, 5000);
				}
				loadMissingProfiles();
				talkAdapter.notifyDataSetChanged();
			}
			// The badge count grows unless the sender id is found in IdStack.
			if (25 != msgArrived.msg.contentType
					&& !IdStack.getInstance().contains(msgArrived.msg.from)) {
				newMessageCount++;
				updateNewMsgBadge();
			}
		}
	}

	public void onEventMainThread(MessageDeliveredStatusEvent evt) {
	}

	void startChat(Class<?> cls, int userId) {
		Intent intent = new Intent(TalkListActivity.this, cls);
		intent.putExtra("in_chat_flag", 3);
		intent.putExtra("to_userid", userId);
		startActivity(intent);
	}

	void startJobChat(Class<?> cls, Job job) {
		Intent intent = new Intent(TalkListActivity.this, cls);
		intent.putExtra("im_job", job);
		startActivity(intent);
	}

	/**
	 * 加载 会话数据
	 * 
	 */
	private void loadConversations() {
		BackgroundExecutor.executeSerially(new TalkListLoadRunnable(this));
	}

	/**
	 * 删除一次会话
	 * 
	 * @param conversation
	 *            会话bean
	 */
	void removeConversation(ConversationBean conversation) {
		BackgroundExecutor.executeSerially(new TalkListDeleteTask(this,
				conversation));
	}

	/**
	 * 为缺少用户资料的会话请求资料
	 */
	final void loadMissingProfiles() {
		for (ConversationBean conv : conversations) {
			// Each conversation without toUserInfo, except those whose to is 9999999, triggers
			// setUnreadCount with its peer id.
			if (conv.toUserInfo == null && 9999999 != conv.to) {
				setUnreadCount(conv.to);
			}
		}
	}

	public void onEventMainThread(ProfileMiddleResponseBean evt) {
		if (null != evt && null != evt.ret) {
			for (ConversationBean conv : conversations) {
				// Fills only the first conversation whose peer matches the profile's user id.
				if (conv.to == evt.ret.getUserId()) {
					conv.toUserInfo = evt.ret;
					break;
				}
			}
			talkAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 执行网络请求，请求 人脉卡夹 数据。传入参数，pageNo pagesize
	 * @param loadType
	 * @param max
	 */
	final void loadFriends(int loadType, int max) {
		GetFriendsRequsetBean last = new GetFriendsRequsetBean();
		// pageNo takes the load type; both callers pass FIRST_LOAD and 5000.
		last.pageNo = loadType;
		last.pageSize = max;
		ApiClient.getInstance().postRequest(this, ApiUrls.GET_FRIENDS, last,
				GetFriendsResponseBean.class, null, this);
	}

	/**
	 * 网络回调 人脉卡夹数据 有数据 加载词集 无数据 判断状态。
	 */
	public void onEventMainThread(GetFriendsResponseBean last) {
		// getCurrentClass filters out responses to requests made by other screens.
		if (last != null && last.getCurrentClass() == this.getClass()) {
			List<SimpleUserView> entries = last.ret;
			if (loadState == FIRST_LOAD) {
				groupMembers.clear();
				groupNames.clear();
			}
			if (entries != null && entries.size() > 0) {
				// For example, 4999 entries allow pulling from the start only, while 5000 entries
				// also allow pulling from the end.
				if (entries.size() < 5000) {
					pullExpandableListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					pullExpandableListView.setMode(PullToRefreshBase.Mode.BOTH);
				}
				groupByLetter(entries);
				indexLetters();
				// Every group is expanded after a rebuild, so members show without tapping
				// headers.
				for (int i = 0; i < groupNames.size(); i++) {
					cardExpandableList.expandGroup(i);
				}
				letterListView.setVisibility(View.VISIBLE);
			} else if (groupMembers.isEmpty()) {
				pullExpandableListView.setEmptyView(cardEmptyView);
				letterListView.setVisibility(View.GONE);
			}
			cardAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 根据字母拼音分组 人脉卡夹
	 * 
	 * @param simpleUserViews
	 *            分组前数据
	 */
	private void groupByLetter(List<SimpleUserView> simpleUserViews) {
		// Names are keyed by the first character of their pinyin. Letters A-Z are uppercased;
		// anything else goes under "#". Entries with a null name are skipped.
		Map<String, List<SimpleUserView>> maps = new HashMap<String, List<SimpleUserView>>();
		for (SimpleUserView entry : simpleUserViews) {
			if (null != entry.name) {
				String letter = AppUtils.toPinyin(entry.name)
						.substring(0, 1).toUpperCase();
				if (letter.matches("[A-Z]")) {
					// already stored letter
					if (maps.containsKey(letter)) {
						List<SimpleUserView> member = maps.get(letter);
						member.add(entry);
						maps.put(letter, member);
					} else {
						List<SimpleUserView> member = new ArrayList<SimpleUserView>();
						member.add(entry);
						maps.put(letter, member);
					}
				} else { // 非charater字符
					if (maps.containsKey("#")) {
						List<SimpleUserView> member = maps.get("#");
						member.add(entry);
						maps.put(letter, member);
					} else {
						List<SimpleUserView> member = new ArrayList<SimpleUserView>();
						member.add(entry);
						maps.put("#", member);
					}
				}
			} else {
				continue;
			}
		}
		// order by section letters.
		for (int i = 0; i < 27; i++) {
			String pinyin = AppUtils.getSectionLetterHashFirst(i);
			if (maps.containsKey(pinyin)) {
				List<SimpleUserView> member = maps.get(pinyin);
				groupNames.add(pinyin);
				groupMembers.add(member);
			}
		}
	}

	/**
	 * Each shown letter's flat position: its group header, after the headers and members of the
	 * groups above. For example, if A has 3 members, B maps to 3 + 1 = 4.
	 */
	private void indexLetters() {
		letterIndex.clear();
		int position = 0;
		for (int i = 0; i < groupNames.size(); i++) {
			letterIndex.put(groupNames.get(i), position);
			position += groupMembers.get(i).size() + 1;
		}
	}

	@SuppressWarnings("unused")
	boolean hasLetter(String letter) {
		return letterIndex.containsKey(letter);
	}

	@SuppressWarnings("unused")
	int letterPosition(String letter) {
		// An unknown letter yields position 0, the top of the list.
		return (letterIndex.containsKey(letter) ? letterIndex.get(letter) : 0);
	}

	/**
	 * 删除一个好友 信息
	 */
	void deleteFriend(int friendId) {
		DelFriendRequestBean last = new DelFriendRequestBean();
		last.friendId = friendId;
		// The id is kept for the response handler, which does not read it from the response.
		pendingDeleteId = friendId;
		ApiClient.getInstance().postRequest(this, ApiUrls.DEL_FRIEND, last,
				DelFriendsResponseBean.class, null, this);
	}

	/**
	 * 删除好友 信息 网络回调
	 * 
	 * 更新缓存库中的好友关系 刷新列表 并发送好友变更事件
	 */
	public void onEventMainThread(DelFriendsResponseBean last) {
		// This uses the friend id recorded when the delete was requested, so changes to the
		// lists in the meantime do not matter.
		if (null != last && last.getCurrentClass() == this.getClass()) {
			// delete profile infos.
			int friendId = pendingDeleteId;
			// Steps after the stored relationship is set to 0: remove from the groups, reset the
			// conversation peer, then post a FriendChange of type 1 with the friend id.
			managerDao.getDaoSession().getMProfileDao()
					.updateRelationshipById(friendId, 0);
			removeFromGroups(friendId);
			clearRelationship(friendId);
			FriendChange fc = new FriendChange();
			fc.type = 1;
			fc.userId = friendId;
			EventBus.getDefault().post(fc);
		}
	}

	/**
	 * 网络请求
	 */
	@Override
	public void onEventMainThread(RequestStatusBean status) {
		if (null != status && status.className == this.getClass()) {
			// Status 0 shows loading only for DEL_FRIEND requests, while 1 or 2 hide it. The base
			// handler runs only for statuses owned by this class.
			switch (status.Status) {
			case 0:
				if (ApiUrls.DEL_FRIEND.equals(status.url)) {
					showLoading();
				}
				break;
			case 1:
			case 2:
				this.hideLoading();
				break;
			default:
				break;
			}
			super.onEventMainThread(status);
		}
	}

	/**
	 * 释放资源 回收默认头像
	 */
	@Override
	protected void onDestroy() {
		// The default avatar is recycled before the base teardown runs.
		if (talkAdapter != null) {
			talkAdapter.recycleDefaultAvatar();
		}
		super.onDestroy();
	}

	/**
	 * 重写返回事件 如果是从通知栏跳转到当前界面后，启动主界面
	 * 完成后还是执行父类返回事件
	 */
	@Override
	public void onBackPressed() {
		// When opened from a notification, the main screen starts first, and then the normal back
		// handling finishes this one.
		if (fromNotification) {
			Intent aIntent = new Intent(this, JMessageMainActivity.class);
			this.startActivity(aIntent);
		}
		super.onBackPressed();
	}

    private void requestDeviceInfo() {
        UpdateUserDeviceInfoRequestBean bean = new UpdateUserDeviceInfoRequestBean();
        bean.channel = AppSession.deviceInfo.channel;
        bean.clientVersion = AppSession.deviceInfo.clientVersion;
        bean.mobileBrand = AppSession.deviceInfo.mobileBrand;
        bean.mobileModel = AppSession.deviceInfo.mobileModel;
        bean.mobileResolution = AppSession.deviceInfo.mobileResolution;
        bean.systemVersion = AppSession.deviceInfo.systemVersion;
        // Sends the same fields as the splash report plus _from set to 1, to REPORT_DEVICE_INFO,
        // with StorageState.sharedFlag as the options argument.
        bean._from = 1;
        ApiClient.getInstance().postRequest(context,
                ApiUrls.REPORT_DEVICE_INFO, bean, BaseResponseBean.class, StorageState.sharedFlag,
                this);
    }
}
