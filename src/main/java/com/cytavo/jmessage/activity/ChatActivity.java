/*
 * Runs one chat screen with a single peer, chosen by the "to_userid" intent extra. It loads stored
 * messages into the messages list, which chatAdapter shares, and sets up the title popup menu, the
 * input bar with its emoji, GIF and add panels, and the hold-to-talk recorder. EventBus handlers
 * keep that list in step with arrivals, deliveries, upload errors, downloads and server replies,
 * and each change is followed by notifyDataSetChanged. An outgoing message is built in
 * sendMessage, saved through managerDao and appended, then either uploaded through ApiClient
 * (images and sounds) or passed to IMService. Local notices are added once per conversation,
 * guarded by managerDao record flags. initData must run after setContentView because its init
 * steps look up views.
 */
package com.cytavo.jmessage.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.adapter.ChatAdapter;
import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.app.AppSession;
import com.cytavo.jmessage.bean.middleResponse.ProfileMiddleResponseBean;
import com.cytavo.jmessage.bean.request.AcceptOrIgnoreRequestBean;
import com.cytavo.jmessage.bean.request.BlackListRequestBean;
import com.cytavo.jmessage.bean.request.SendFriendRequestBean;
import com.cytavo.jmessage.bean.request.StartToChatRequestBean;
import com.cytavo.jmessage.bean.response.BaseResponseBean;
import com.cytavo.jmessage.bean.response.BlackListResponseBean;
import com.cytavo.jmessage.bean.response.PositionBean;
import com.cytavo.jmessage.bean.response.ProfileResponseBean;
import com.cytavo.jmessage.bean.response.SendFriendResponseBean;
import com.cytavo.jmessage.eventbus.FriendChange;
import com.cytavo.jmessage.fragment.EmojiconsFragment;
import com.cytavo.jmessage.fragment.GifFragment;
import com.cytavo.jmessage.lifecycle.IdStack;
import com.cytavo.jmessage.model.RequestStatusBean;
import com.cytavo.jmessage.mqtt.dao.MMessageDao;
import com.cytavo.jmessage.mqtt.eventbus.DownloadEvent;
import com.cytavo.jmessage.mqtt.eventbus.MessageArrivedEvent;
import com.cytavo.jmessage.mqtt.eventbus.MessageDeliveredStatusEvent;
import com.cytavo.jmessage.mqtt.eventbus.UploadErrorEventInChat;
import com.cytavo.jmessage.mqtt.model.ContentText;
import com.cytavo.jmessage.mqtt.model.ExchangeCard;
import com.cytavo.jmessage.mqtt.model.GPS;
import com.cytavo.jmessage.mqtt.model.Gif;
import com.cytavo.jmessage.mqtt.model.Image;
import com.cytavo.jmessage.mqtt.model.Job;
import com.cytavo.jmessage.mqtt.model.MMessage;
import com.cytavo.jmessage.mqtt.model.Refer;
import com.cytavo.jmessage.mqtt.model.SimpleUserView;
import com.cytavo.jmessage.mqtt.model.Sound;
import com.cytavo.jmessage.mqtt.service.IMService;
import com.cytavo.jmessage.utils.AppInfoUtils;
import com.cytavo.jmessage.utils.BackgroundExecutor;
import com.cytavo.jmessage.utils.DensityUtils;
import com.cytavo.jmessage.utils.DirectoryUtils;
import com.cytavo.jmessage.utils.FileUtils;
import com.cytavo.jmessage.utils.ImageRotationUtils;
import com.cytavo.jmessage.utils.ImageUtils;
import com.cytavo.jmessage.utils.http.ApiClient;
import com.cytavo.jmessage.utils.http.RequestOptions;
import com.cytavo.jmessage.widget.ChangeCardDialog;
import com.cytavo.jmessage.widget.PullDownView;
import com.cytavo.jmessage.widget.ResizeLayout;
import com.google.gson.JsonObject;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.uraroji.garage.android.mp3recvoice.RecMicToMp3;
import com.uraroji.garage.android.mp3recvoice.VoicePlayer;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 类描述：聊天界面
 */
public class ChatActivity extends BaseIMActivity implements View.OnClickListener,
		View.OnTouchListener, ChatAdapter.OnMessageActionListener, ChatAdapter.OnLinkClickListener,
		ChatAdapter.OnImageClickListener, ChatAdapter.OnResendListener, GifFragment.GifSelectListener,
		EmojiconGridFragment.OnEmojiconClickedListener {

	/** 标题栏 **/
	private ImageView titleRightImage;
	/**
	 * Title bar views bound in initTitleBar; refreshTitleBar fills the name and subtitle from
	 * profile.
	 */
	private LinearLayout titleLeftLayout;
	private TextView titleNameText;
	private TextView subtitleText;

	/** 弹出菜单 **/
	private PopupWindow popupWindow;
	/**
	 * Rows and labels of the drop-down menu that the right title image opens; refreshTitleBar and
	 * the block-reply handler rewrite the labels to match hasExchangedCard and isBlocked.
	 */
	private View changeCardLayout;
	private View shieldMessageLayout;
	private View checkDataLayout;
	private TextView changeCardText;
	private TextView shieldMessageText;
	private TextView checkDataText;

	/** 聊天信息列表 **/
	PullDownView pullDownView;
	/**
	 * Package-visible, like several fields below, so the helper listener classes built in
	 * initChatList and initInputBar can be given this activity and read them.
	 */
	ListView chatList;
	private ResizeLayout chatRootLayout;

	/** 输入栏 **/
	private View inputLayout; // 整个输入栏
	private EmojiconEditText messageInput;
	private Button speakButton;
	ImageButton addButton;
	private ImageButton voiceButton;
	private ImageButton faceButton;
	Button sendButton;

	/** fields for add functions **/
	View addChooseLayout;
	private GridView addGrid;

	/** fields for emojicons **/
	private View faceChooseLayout;
	private ImageButton emojiconTab;
	private ImageButton gifTab;
	private ImageButton backspaceButton;

	/** 标题栏布局 **/
	private View titleLayout;

	/** 聊天的参数 **/
	private ProfileResponseBean profile; // 当前聊天的好友
	/**
	 * Set only from the "im_job" extra; used when chatFlag is 1 to attach a Refer to outgoing
	 * messages and to add the job notice.
	 */
	private Job job; // 发起聊天时，带的职位信息
	ChatAdapter chatAdapter;
	/**
	 * Read from "in_chat_flag" with default 3; startChatRequest reports it to the server only when
	 * it is 1, 2 or 3.
	 */
	private int chatFlag; // 进入聊天的标识
	/**
	 * Peer user id; 0 when the extra is missing, and 9999999 selects the assistant layout (no
	 * subtitle, no menu, send-only bar).
	 */
	int toUserId; // 到谁
	private final int pageSize = 18; // 每页18条
	/**
	 * After each loadHistoryMessages call this holds the start offset of the next older page, not
	 * the full total.
	 */
	int messageTotalCount; // 所有聊天记录的数量
	public boolean hasPendingRequest = false;

	/** 录音 **/
	private int voiceMode = 0; // 0:文字模式，1:语音模式
	View recordPopup;
	private TextView recordHintText;
	private ImageView volumeImage;
	private ImageView micImage;
	private TextView durationText;
	/**
	 * The same list instance is handed to ChatAdapter, so it must be changed in place and never
	 * replaced.
	 */
	private List<MMessage> messages = new ArrayList<MMessage>();
	/**
	 * Points at the fixed tmp_capture.jpg path that captureImage hands to the camera.
	 */
	private File captureFile;
	/**
	 * False after a press with no external storage; MOVE and UP then do nothing, so no recording
	 * is stopped or sent.
	 */
	private boolean voiceAllowed = true;
	/**
	 * Cleared by updateSlideHint when the finger leaves speakButton; passed to voiceRecorder.stop
	 * on release, then reset to true.
	 */
	private boolean voiceSendFlag = true;
	private Boolean hasExchangedCard = false;
	private Boolean isBlocked = false;

	/**
	 * One recorder for the whole activity; it reports through volumeHandler, which initVoiceRecord
	 * sets.
	 */
	private RecMicToMp3 voiceRecorder = new RecMicToMp3(8000);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("chat", "onResume");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent comes first so that initData reads the new extras and not the ones the
		// activity started with.
		setIntent(intent);
		int userId = getIntent().getIntExtra("to_userid", 0);
		// A missing id (0) or the same peer leaves the screen as it is; only a different peer
		// resets the state and reloads.
		if (userId != 0 && userId != toUserId) {
			// The old peer id is removed from IdStack here because initData will push the new one.
			IdStack.getInstance().remove(toUserId);
			profile = null;
			job = null;
			// The list is cleared in place so the adapter, which holds the same list, is emptied
			// before reloading.
			messages.clear();
			chatAdapter.notifyDataSetChanged();
			initData();
		}
	}

	private void initData() {
		// Re-read on every call, so onNewIntent can reuse this method for a new peer.
		chatFlag = getIntent().getIntExtra("in_chat_flag", 3);
		toUserId = getIntent().getIntExtra("to_userid", 0);
		job = (Job) getIntent().getSerializableExtra("im_job");
		// Marks this peer as the open chat; onDestroy and onNewIntent remove it again.
		IdStack.getInstance().push(toUserId); // 标记当前的聊天id

		// Guarded because onNewIntent runs initData again on an already registered activity.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		// May be null for an unknown peer; refreshTitleBar then asks app.requestProfile, and the
		// reply arrives as a ProfileMiddleResponseBean event.
		profile = managerDao.getDaoSession().getMProfileDao()
				.load((long) toUserId);

		// Must be set before loadHistoryMessages, which pages backwards from this count.
		messageTotalCount = MMessageDao.getInstance().queryTotalCount(toUserId);

		// Users without a complete profile see only the rows from querySpecificContentType, except
		// in the assistant chat, which always loads full history.
		if (AppInfoUtils.hasProfileInfo(AppSession.globalInfo)
				|| toUserId == 9999999) {
			loadHistoryMessages();
		} else { // 未完善信息只显示特定类型的消息
			loadSpecialMessages();
		}

		// initTitleBar binds the views that refreshTitleBar writes, so it has to run first;
		// initChatList needs the messages already loaded.
		initTitleBar();
		refreshTitleBar();
		initChatList();
		initInputBar();
		initVoiceRecord();

		DirectoryUtils.ensureDirectoryExists(getVoiceDir());
		DirectoryUtils.ensureDirectoryExists(getImageDir());

		// The conversation id format "<own userId>_<toUserId>" is the same one used for every
		// message and record flag in this class.
		runInBackground(AppSession.userId + "_" + toUserId);

		startChatRequest(); // 记录聊天轨迹
	}

	/**
	 * On the first call from initData the adapter does not exist yet, so a notice added by
	 * addUnnamedChatWarning simply shows up once initChatList creates the adapter over the same
	 * list.
	 */
	private void refreshTitleBar() {
		if (9999999 == toUserId) {
			titleNameText.setText(R.string.assistant);
			subtitleText.setVisibility(View.GONE);
			titleRightImage.setVisibility(View.GONE);
		} else if (null != profile) {
			int relationship = profile.getRelationship();
			// Relationship 0 means no cards have been exchanged yet: the title shows a salutation
			// instead of the name, the exchange row stays clickable and the anonymous-chat warning
			// is added.
			if (relationship == 0) {
				titleNameText.setText(AppInfoUtils.getSalutation(
						profile.getName(), profile.getGender()));
				changeCardText.setText(this.getResources().getString(
						R.string.change_card));
				hasExchangedCard = false;

				addUnnamedChatWarning();
				changeCardLayout.setClickable(true);

			} else {
				titleNameText.setText(profile.getName());
				changeCardText.setText(this.getResources().getString(
						R.string.has_change_card));
				hasExchangedCard = true;
				changeCardLayout.setClickable(false);
			}
			// Blocked values 0 and 1 both count as not blocked; any other value (the block reply
			// stores 2) means blocked.
			if (profile.getBlocked() == 0 || profile.getBlocked() == 1) {
				shieldMessageText.setText(this.getResources().getString(
						R.string.shield_message));
				isBlocked = false;
			} else {
				shieldMessageText.setText(this.getResources().getString(
						R.string.remove_shield_message));
				isBlocked = true;
			}

			String tmpsubtitle1 = profile.getPositionName();
			String tmpsubtitle2 = profile.getCorpName();
			// Position falls back to major and company to school; empty or literal "null" values
			// then fall back to placeholder strings.
			if (TextUtils.isEmpty(tmpsubtitle1)) {
				tmpsubtitle1 = profile.getMajor();
			}
			if (TextUtils.isEmpty(tmpsubtitle2)) {
				tmpsubtitle2 = profile.getSchool();
			}

			if (TextUtils.isEmpty(tmpsubtitle1) || "null".equals(tmpsubtitle1)) {
				tmpsubtitle1 = getString(R.string.positionname);
			}

			if (TextUtils.isEmpty(tmpsubtitle2) || "null".equals(tmpsubtitle2)) {
				tmpsubtitle2 = getString(R.string.company);
			}

			String subtitle = tmpsubtitle1 + " | " + tmpsubtitle2;
			// Only the first 18 characters are kept, plus "..."; for example "Senior Engineer |
			// Big Company" (29 chars) becomes "Senior Engineer | B...".
			if (subtitle.length() > 18) {
				String shortSubTitle = subtitle.substring(0, 18);
				shortSubTitle = shortSubTitle + "...";
				subtitleText.setText(shortSubTitle);
			} else {
				subtitleText.setText(subtitle);
			}

			subtitleText.setVisibility(View.VISIBLE);
		} else {
			app.requestProfile(toUserId);
		}
	}

	/**
	 * Adds the welcome text once per conversation, using record type 11 as the "already shown"
	 * flag; it is also stored through MMessage.insert so it survives reloads.
	 */
	private void addAssistantWelcome() {
		if (toUserId == 9999999) { // 为小痘痘聊天添加一条欢迎消息
			String conversationId = AppSession.userId + "_" + toUserId;
			if (!managerDao.isRecordType(conversationId, 11)) {
				managerDao.insertRecordByType(conversationId, 11);
				MMessage temp = buildTextMessage(11, getString(R.string.assistant_msg));
				messages.add(temp);
				MMessage.insert(temp, toUserId);
			}
		}
	}

	/**
	 * The job notice is keyed by job id, so each distinct job opens with one notice, but reopening
	 * with the same job adds none.
	 */
	private void addJobReferMessage() {
		if (chatFlag == 1 && job != null && toUserId != 9999999) { // chatFlag 为 1 时显示职位信息
			String conversationId = AppSession.userId + "_" + toUserId;
			if (!managerDao.isRecordJob(conversationId, job.jobId)) {
				managerDao.insertRecordByJob(conversationId, job.jobId);
				MMessage temp = buildJobMessage();
				messages.add(temp);
				MMessage.insert(temp, toUserId);
			}
		}
	}

	/**
	 * Called from refreshTitleBar whenever the relationship is 0; record type 103 keeps it to one
	 * notice per conversation.
	 */
	private void addUnnamedChatWarning() {
		if (toUserId != 9999999 && profile != null
				&& profile.getRelationship() == 0) {
			String conversationId = AppSession.userId + "_" + toUserId;
			if (!managerDao.isRecordType(conversationId, 103)) {
				managerDao.insertRecordByType(conversationId, 103);
				MMessage temp = buildTextMessage(103, getString(R.string.unname_chat_warn_msg));
				messages.add(temp);
				MMessage.insert(temp, toUserId);
			}
		}
	}

	/**
	 * Callers pass 104 (the tip added when the list is built) or 105 (added when an incomplete
	 * profile tries to exchange cards). Unlike the other notice helpers it refreshes the adapter,
	 * because it can run after the list is shown.
	 */
	private void addPerfectProfileTip(int contentType) {
		if (!AppInfoUtils.hasProfileInfo(AppSession.globalInfo)
				&& toUserId != 9999999) { // 完善信息提示只在普通聊天时显示
			String conversationId = AppSession.userId + "_" + toUserId;
			if (!managerDao.isRecordType(conversationId, contentType)) {
				managerDao.insertRecordByType(conversationId, contentType);
				MMessage temp = null;
				if (contentType == 104) {
					temp = buildTextMessage(contentType, getString(R.string.perfect_msg1));
				} else if (contentType == 105) {
					temp = buildTextMessage(contentType, getString(R.string.perfect_msg2));
				}
				messages.add(temp);
				MMessage.insert(temp, toUserId);
				if (chatAdapter != null) {
					chatAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Pages backwards by pageSize and prepends the page. With 40 stored messages the first call
	 * loads 22..39 and leaves 22, the next loads 4..21 and leaves 4, the next loads 0..3 and
	 * leaves 0, and any further call returns 0.
	 */
	final int loadHistoryMessages() {
		int start = 0;
		int count = 0;
		if (messageTotalCount > 0) {
			if ((messageTotalCount - pageSize) < 0) {
				start = 0;
				count = messageTotalCount;
			} else {
				start = messageTotalCount - pageSize;
				count = pageSize;
			}
			// Updating the offset before the query is what moves the next call one page further
			// back.
			messageTotalCount = start;
			List<MMessage> data = MMessageDao.getInstance().query(start, count, toUserId);
			// Inserting at index 0 keeps older pages above newer ones.
			messages.addAll(0, data);
		}

		return count;
	}

	/**
	 * Loads without paging and leaves messageTotalCount untouched, so pulling down can still call
	 * loadHistoryMessages against the full count.
	 */
	public void loadSpecialMessages() {
		List<MMessage> data = MMessageDao.getInstance().querySpecificContentType(toUserId);
		if (data != null) {
			messages.addAll(0, data);
		}
	}

	private void initTitleBar() {
		titleLeftLayout = (LinearLayout) findViewById(R.id.title_left_layout);
		titleRightImage = (ImageView) findViewById(R.id.title_right_img);
		titleRightImage.setVisibility(View.VISIBLE);
		titleNameText = (TextView) findViewById(R.id.title_name_top);
		subtitleText = (TextView) findViewById(R.id.title_name_bottom);
		titleLayout = findViewById(R.id.layout_title);

		// A null parent is passed because the popup window, not an activity view, becomes the
		// parent.
		View layout = LayoutInflater.from(this).inflate(R.layout.chat_popupwindow_layout, null);
		popupWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, false);
		// PopupWindow needs a background drawable for the outside-touchable setting to dismiss the
		// menu when the user taps outside it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		changeCardLayout = layout.findViewById(R.id.ll_change_card);
		checkDataLayout = layout.findViewById(R.id.ll_check_data);
		shieldMessageLayout = layout.findViewById(R.id.ll_shield_message);

		changeCardText = (TextView) layout.findViewById(R.id.change_card);
		shieldMessageText = (TextView) layout.findViewById(R.id.shield_message);
		checkDataText = (TextView) layout.findViewById(R.id.check_data);

		titleLeftLayout.setOnClickListener(this);
		titleRightImage.setOnClickListener(this);
		changeCardLayout.setOnClickListener(this);
		checkDataLayout.setOnClickListener(this);
		shieldMessageLayout.setOnClickListener(this);
	}

	private void initChatList() {
		pullDownView = (PullDownView) findViewById(R.id.chat_pull_down_view);
		pullDownView
				.setResizeListener(new ChatPullDownListener(this));

		chatList = (ListView) findViewById(R.id.chat_list);

		// These notices are added to the list before the adapter is created, so they show up in
		// the first draw without a separate refresh.
		addJobReferMessage(); // 添加职位信息
		addAssistantWelcome(); // 添加小痘痘的欢迎词
		addPerfectProfileTip(104); // 添加完善信息提示

		// The adapter keeps a reference to messages and profile; profile is replaced later through
		// setProfile when it arrives.
		chatAdapter = new ChatAdapter(ChatActivity.this, messages, profile, bitmapLoader);
		chatList.setAdapter(chatAdapter);
		// Touching the list hides the keyboard and panels (see onTouch).
		chatList.setOnTouchListener(this);

		chatAdapter.setImageClickListener(this);
		chatAdapter.setMessageActionListener(this);
		chatAdapter.setLinkClickListener(this);
		chatAdapter.setResendListener(this);

		chatRootLayout = (ResizeLayout) findViewById(R.id.layout_chat_root);
		chatRootLayout
				.setResizeListener(new ChatResizeListener(this));

		pullDownView.setTopViewInitialize(true);
		pullDownView
				.setOnRefreshAdapterDataListener(new ChatRefreshListener(this));
		chatList.setOnScrollListener(new ChatScrollListener(this));
	}

	private void initInputBar() {
		inputLayout = findViewById(R.id.rl_input);
		messageInput = (EmojiconEditText) findViewById(R.id.et_sendmessage);
		voiceButton = (ImageButton) findViewById(R.id.btn_voice);
		addButton = (ImageButton) findViewById(R.id.btn_add);
		faceButton = (ImageButton) findViewById(R.id.btn_face);
		faceChooseLayout = findViewById(R.id.ll_facechoose);
		addChooseLayout = findViewById(R.id.ll_addchoose);
		speakButton = (Button) findViewById(R.id.btn_speek);
		sendButton = (Button) findViewById(R.id.btn_send);
		addGrid = (GridView) findViewById(R.id.gv_addchoose);
		emojiconTab = (ImageButton) findViewById(R.id.tab_emojicon);
		gifTab = (ImageButton) findViewById(R.id.tab_gif);
		backspaceButton = (ImageButton) findViewById(R.id.emojis_backspace);

		// The assistant chat only allows plain text: voice, add and emoji buttons are hidden and
		// send stays visible.
		if (toUserId == 9999999) {
			showSendOnlyBar();
		}

		voiceButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		faceButton.setOnClickListener(this);
		messageInput.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		speakButton.setOnTouchListener(this);
		emojiconTab.setOnClickListener(this);
		gifTab.setOnClickListener(this);
		backspaceButton.setOnClickListener(this);

		messageInput.addTextChangedListener(new ChatInputWatcher(this));

		// Each map binds ItemImage and ItemText to the cell views through SimpleAdapter; iconRes
		// and iconText must have the same length and order, since grid positions 0 to 4 follow
		// them.
		ArrayList<HashMap<String, Object>> addGridData = new ArrayList<HashMap<String, Object>>();
		int[] iconRes = { R.drawable.chat_icon_picture,
				R.drawable.chat_icon_photo, R.drawable.chat_icon_location,
				R.drawable.chat_icon_card, R.drawable.chat_icon_chance };

		String[] iconText = new String[] { "图片", // 0
				"照相", // 1
				"位置", // 2
				"名片", // 3
				"机会"// 4
		};
		for (int i = 0; i < iconRes.length; ++i) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", iconRes[i]);
			map.put("ItemText", iconText[i]);
			addGridData.add(map);
		}

		SimpleAdapter simpleAdapter = new SimpleAdapter(this, addGridData,
				R.layout.add_griditem, new String[] { "ItemImage", "ItemText" },
				new int[] { R.id.ItemImage, R.id.ItemText });
		addGrid.setAdapter(simpleAdapter);
		addGrid.setOnItemClickListener(new ChatMenuItemClickListener(this));

		// Input stays disabled until onProfilePerfected sees a complete profile.
		if (!AppInfoUtils.hasProfileInfo(AppSession.globalInfo)) {
			setInputEnabled(false);
		}
	}

	private void initVoiceRecord() {
		recordPopup = findViewById(R.id.record_popup);
		recordHintText = (TextView) findViewById(R.id.record_hint);
		volumeImage = (ImageView) findViewById(R.id.volume);
		micImage = (ImageView) findViewById(R.id.mic);
		durationText = (TextView) findViewById(R.id.duration);

		// The recorder posts its volume, duration and result messages to this handler.
		voiceRecorder.setHandle(volumeHandler);
	}

	/**
	 * Created with the activity object, so it already exists when initVoiceRecord gives it to the
	 * recorder.
	 */
	Handler volumeHandler = new ChatHandler(this);

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		// Removes this peer from IdStack so it is no longer marked as the open chat.
		IdStack.getInstance().remove(toUserId);
		if (chatAdapter != null) {
			chatAdapter.releaseResources();
		}
		messages.clear();
		// Passing false stops any recording still in progress without sending it.
		voiceRecorder.stop(false);
		VoicePlayer.getInstance().stop();
		super.onDestroy();
	}

	/**
	 * Ignores messages from other peers, and every arrival while the own profile is incomplete.
	 */
	public void onEventMainThread(MessageArrivedEvent eventArg) {
		if (eventArg == null) {
			return;
		}
		if (toUserId != eventArg.msg.from) {
			return;
		}
		if (!AppInfoUtils.hasProfileInfo(AppSession.globalInfo)) {
			return;
		}
		// Type 25 sets the relationship back to 0 and redraws the title, but is not added to the
		// list; type 22 sets it to 2 and is still shown.
		if (25 == eventArg.msg.contentType) {
			if (profile != null) {
				profile.setRelationship(0);
			}
			this.refreshTitleBar();
			chatAdapter.notifyDataSetChanged();
		} else {
			if (22 == eventArg.msg.contentType) {
				if (profile != null) {
					profile.setRelationship(2);
				}
				this.refreshTitleBar();
			}

			// Sound messages (type 12) are not marked read or saved here.
			if (eventArg.msg.contentType != 12) {
				eventArg.msg.readStatus = 1;
				persistMessage(eventArg.msg);
			}

			messages.add(eventArg.msg);
			chatAdapter.notifyDataSetChanged();
			// Scrolls so the newest message is visible.
			chatList.setSelection(chatList.getCount() - 1);
		}
	}

	private void persistMessage(MMessage message) {
		// Serial execution keeps the updates in arrival order.
		BackgroundExecutor.executeSerially(new MessageUpdateTask(this, message));
	}

	/**
	 * Only the profile of the current peer is taken; it replaces the cached one and is given to
	 * the adapter for avatars.
	 */
	public void onEventMainThread(ProfileMiddleResponseBean eventArg) {
		if (eventArg == null || eventArg.ret==null) {
			return;
		}
		if (eventArg.ret==null || toUserId != eventArg.ret.getUserId()) {
			return;
		}

		this.profile = eventArg.ret;
		refreshTitleBar();

		chatAdapter.setProfile(profile);
		chatAdapter.notifyDataSetChanged();
	}

	public static void hideKeyboard(Activity act, View v) {
		InputMethodManager inputMethodManager = (InputMethodManager) act
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// A detached view has no window token; the flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
		if (v.getWindowToken() != null) {
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 2);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_change_card:// 点击交换名片
			// Users with an incomplete profile get tip 105 in the list instead of a request.
			if (!AppInfoUtils.hasProfileInfo(AppSession.globalInfo)) {
				addPerfectProfileTip(105);
			} else {
				if (!hasExchangedCard) {
					popupWindow.dismiss();

					// The notice is shown at once without waiting for the server;
					// SendFriendResponseBean only hides the loader.
					SendFriendRequestBean cardRequestBean = new SendFriendRequestBean();
					cardRequestBean.toId = toUserId;
					ApiClient.getInstance().postRequest(context,
							ApiUrls.sendFriendUrl, cardRequestBean,
							SendFriendResponseBean.class, null, this);

					MMessage tempMessage = buildTextMessage(101, getResources()
							.getString(R.string.toast_change_card));
					messages.add(tempMessage);
					chatAdapter.notifyDataSetChanged();
					chatList.setSelection(chatList.getCount() - 1);
					managerDao.insertOrReplace(tempMessage);
				}
			}

			break;

		case R.id.ll_shield_message:// 点击屏蔽消息
			popupWindow.dismiss();
			// The loader is hidden in the BlackListResponseBean handler, which also flips
			// isBlocked.
			showLoading();
			// isBlocked picks which endpoint to call: unblock when already blocked, block
			// otherwise.
			if (isBlocked) {
				BlackListRequestBean removeBlackBean = new BlackListRequestBean();
				removeBlackBean.blockId = toUserId;
				ApiClient.getInstance().postRequest(context,
						ApiUrls.unblockUrl, removeBlackBean,
						BlackListResponseBean.class, null, this);
			} else {
				BlackListRequestBean addBlackBean = new BlackListRequestBean();
				addBlackBean.blockId = toUserId;
				ApiClient.getInstance().postRequest(context,
						ApiUrls.blockUrl, addBlackBean,
						BlackListResponseBean.class, null, this);

			}

			break;

		case R.id.ll_check_data:// 点击查看资料
			popupWindow.dismiss();
			Intent intent = new Intent(context, OtherPersonPageActivity.class);
			intent.putExtra("userId", toUserId);
			startActivity(intent);
			break;
		/* 以下是表情相关按钮 */
		case R.id.emojis_backspace:
			EmojiconsFragment.sendBackspace(messageInput);
			break;

		/* 以下是录音相关按钮 */

		case R.id.btn_voice:
			// Mode 1 shows speakButton, hides the text row and keyboard; mode 0 does the reverse.
			if (voiceMode == 0) {
				voiceMode = 1;
				speakButton.setVisibility(View.VISIBLE);
				inputLayout.setVisibility(View.GONE);
				voiceButton
						.setBackgroundResource(R.drawable.bottombar_keyboard);
				switchInputPanel(1);
			} else {
				voiceMode = 0;
				inputLayout.setVisibility(View.VISIBLE);
				switchInputPanel(0);
				speakButton.setVisibility(View.GONE);
				voiceButton.setBackgroundResource(R.drawable.bottombar_voice);
			}
			break;

		/* 以下是输入栏切换相关按钮 */
		case R.id.et_sendmessage:
			switchInputPanel(0);
			break;

		case R.id.btn_face:
			if (faceChooseLayout.getVisibility() == View.VISIBLE) {
				switchInputPanel(0);
			} else {
				messageInput.setVisibility(View.VISIBLE);
				speakButton.setVisibility(View.GONE);
				switchInputPanel(R.id.ll_facechoose);
				switchTabFragment(R.id.tab_emojicon);
			}
			break;

		case R.id.btn_send:
			// trim means a text of only spaces is treated as empty and refused.
			String message = messageInput.getText().toString().trim();
			sendTextMessage(message);
			break;

		case R.id.btn_add:
			if (addChooseLayout.getVisibility() == View.VISIBLE) {
				switchInputPanel(0);
			} else {
				switchInputPanel(R.id.ll_addchoose);
			}
			break;

		case R.id.tab_emojicon:
			switchTabFragment(v.getId());
			break;

		case R.id.tab_gif:
			switchTabFragment(v.getId());
			break;

		/* 以下是标题栏按钮 */
		case R.id.title_left_layout:
			onBackPressed();
			break;

		case R.id.title_right_img:
			// Anchors the menu under the title bar, shifted to the right edge minus 149dp; on a
			// 1080px screen at density 3 the x offset is 1080 - 447 = 633.
			int windowWidth = AppSession.getScreenWidth(context);
			popupWindow.showAsDropDown(titleLayout, windowWidth
					- DensityUtils.dipToPx(context, 149.0F), -5);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.chat_list:
			// Returning false keeps the list's own scrolling working after the panels are hidden.
			hideKeyboard(this, messageInput);

			if (addChooseLayout.getVisibility() == View.VISIBLE) {
				addChooseLayout.setVisibility(View.GONE);
			}

			if (faceChooseLayout.getVisibility() == View.VISIBLE) {
				faceChooseLayout.setVisibility(View.GONE);
			}
			return false;
		case R.id.btn_speek:
			// Returning true claims the gesture so MOVE and UP events keep reaching speakButton.
			handleVoiceTouch(v, event);
			return true;

		default:
			break;
		}
		return false;
	}

	/**
	 * Both fragments are declared in the layout; one transaction hides one and shows the other,
	 * and backspace is only shown for emoji.
	 */
	private void switchTabFragment(int id) {

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		switch (id) {
		case R.id.tab_emojicon:
			transaction.hide(fm.findFragmentById(R.id.gif_fragment));
			transaction.show(fm.findFragmentById(R.id.emojicons_fragment));
			gifTab.setBackgroundDrawable(null);
			emojiconTab
					.setBackgroundResource(R.drawable.chat_tab_checked_bg);

			backspaceButton.setVisibility(View.VISIBLE);
			break;

		case R.id.tab_gif:
			transaction.hide(fm.findFragmentById(R.id.emojicons_fragment));
			transaction.show(fm.findFragmentById(R.id.gif_fragment));
			emojiconTab.setBackgroundDrawable(null);
			gifTab.setBackgroundResource(R.drawable.chat_tab_checked_bg);

			backspaceButton.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		transaction.commit();
	}

	private void handleVoiceTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Without external storage no recording starts and voiceAllowed blocks the rest of the
			// gesture.
			if (!FileUtils.isExternalStorageMounted()) {
				Toast.makeText(this, "请插入sd卡", Toast.LENGTH_LONG).show();
				voiceAllowed = false;
			} else {
				speakButton.setText(getString(R.string.up_speek));
				speakButton.setBackgroundResource(R.drawable.chat_voice_down_btn);
				recordHintText.setText("向上滑动取消发送");
				durationText.setVisibility(View.GONE);
				micImage.setVisibility(View.VISIBLE);
				recordPopup.setVisibility(View.VISIBLE);
				voiceAllowed = true;
				// Each recording gets its own file named by the current time in milliseconds
				// inside the voice directory.
				voiceRecorder.start(getVoiceDir() + System.currentTimeMillis() + ".mp3");
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (voiceAllowed) {
				updateSlideHint(event);
			}
			break;

		case MotionEvent.ACTION_UP:
			// The button is reset on every release, even when no recording ran.
			speakButton.setText(getString(R.string.press_speek));
			speakButton.setBackgroundResource(R.drawable.bottombar_voice_btn);
			if (voiceAllowed) {
				recordPopup.setVisibility(View.GONE);
				// Sends or discards based on where the finger was last seen by updateSlideHint.
				voiceRecorder.stop(voiceSendFlag);
				voiceSendFlag = true;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Static entry point taking the activity explicitly, for the handler and helper classes to
	 * call.
	 */
	static void setVolumeLevelBridge(ChatActivity c, int level) {
		c.setVolumeLevel(level);
	}

	/**
	 * 设置录音音量
	 * 
	 * @param level
	 */
	void setVolumeLevel(int level) {
		// Levels 0 and 1 share the lowest image; values outside 0 to 9 leave the image as it is.
		switch (level) {
		case 0:
		case 1:
			volumeImage.setImageResource(R.drawable.chat_volume_1);
			break;
		case 2:
			volumeImage.setImageResource(R.drawable.chat_volume_2);
			break;
		case 3:
			volumeImage.setImageResource(R.drawable.chat_volume_3);
			break;
		case 4:
			volumeImage.setImageResource(R.drawable.chat_volume_4);
			break;
		case 5:
			volumeImage.setImageResource(R.drawable.chat_volume_5);
			break;
		case 6:
			volumeImage.setImageResource(R.drawable.chat_volume_6);
			break;
		case 7:
			volumeImage.setImageResource(R.drawable.chat_volume_7);
			break;
		case 8:
			volumeImage.setImageResource(R.drawable.chat_volume_8);
			break;
		case 9:
			volumeImage.setImageResource(R.drawable.chat_volume_9);
		default:
			break;
		}
	}

	/**
	 * 根据触点的位置来改变界面提示语
	 * 
	 * @param event
	 */
	public void updateSlideHint(MotionEvent event) {
		// Checks the raw screen point against the button bounds; for a button at (0,1700) sized
		// 1080x150, a touch at y 1600 is outside, so the hint changes and releasing discards the
		// recording.
		int[] location = new int[2];
		speakButton.getLocationOnScreen(location);
		int btnWidth = speakButton.getWidth();
		int btnHeight = speakButton.getHeight();

		float rawX = event.getRawX();
		float rawY = event.getRawY();

		if (rawX > location[0] && rawX < btnWidth + location[0]
				&& rawY > location[1] && rawY < location[1] + btnHeight) {
			recordHintText.setText("向上滑动取消发送");
			voiceSendFlag = true;
		} else {
			recordHintText.setText("松开手指取消发送");
			voiceSendFlag = false;
		}

	}

	/**
	 * Status 0 and 1 are plain modes; the panel layout ids serve as the other values, which works
	 * because generated resource ids are never 0 or 1. Status 0 hides both panels but leaves the
	 * keyboard.
	 */
	private void switchInputPanel(int status) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		switch (status) {
		case 0:
			addChooseLayout.setVisibility(View.GONE);
			faceChooseLayout.setVisibility(View.GONE);
			break;
		case 1:
			addChooseLayout.setVisibility(View.GONE);
			faceChooseLayout.setVisibility(View.GONE);
			imm.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
			break;
		case R.id.ll_facechoose:
			addChooseLayout.setVisibility(View.GONE);
			faceChooseLayout.setVisibility(View.VISIBLE);
			imm.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
			break;

		case R.id.ll_addchoose:
			addChooseLayout.setVisibility(View.VISIBLE);
			faceChooseLayout.setVisibility(View.GONE);
			imm.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
			break;
		default:
			break;
		}
	}

	/**
	 * Reverses the disabling done in initInputBar; the send button is not touched.
	 */
	private void setInputEnabled(Boolean enabled) {
		messageInput.setEnabled(enabled);
		speakButton.setEnabled(enabled);
		addButton.setEnabled(enabled);
		voiceButton.setEnabled(enabled);
		faceButton.setEnabled(enabled);
	}

	private void sendTextMessage(String text) {
		if (TextUtils.isEmpty(text)) {
			Toast.makeText(this, "内容不能为空！", Toast.LENGTH_SHORT).show();
		} else {
			sendMessage(11, new ContentText(text).toJsonObject());
			// The input is cleared only after a non-empty text was handed to sendMessage.
			messageInput.setText("");
		}
	}

	static void sendSoundMessageBridge(ChatActivity c, Sound sound) {
		c.sendSoundMessage(sound);
	}

	void sendSoundMessage(Sound sound) {
		sendMessage(12, sound.toJsonObject());
	}

	private void sendImageMessage(Image img) {
		sendMessage(13, img.toJsonObject());
	}

	/**
	 * Content types used: 11 text, 12 sound, 13 image, 15 location, 16 card, 17 job, 18 GIF. Every
	 * outgoing message starts with status 2; the upload-error and delivery handlers later set the
	 * status of the list entry with the same sqliteId.
	 */
	private void sendMessage(int contentType, JsonObject content) {
		MMessage tempMessage = new MMessage();
		tempMessage.conversationId = AppSession.userId + "_" + toUserId;
		tempMessage.contentType = contentType;
		tempMessage.from = AppSession.userId;
		tempMessage.to = toUserId;
		tempMessage.content = content;
		tempMessage.status = 2;
		tempMessage.readStatus = 1;

		// When the chat was opened with a job (flag 1), every outgoing message carries a Refer to
		// it.
		if (job != null && chatFlag == 1) {
			tempMessage.refer = new Refer(job);
		}

		tempMessage.showTime = MMessage.compareTime(toUserId, tempMessage.time);
		// Saved before it is shown, so resend and status updates can find a stored copy.
		this.managerDao.insertOrReplace(tempMessage);

		messages.add(tempMessage);
		chatAdapter.notifyDataSetChanged();
		chatList.setSelection(chatList.getCount() - 1);
		// Images and sounds first upload the local file named in their content through ApiClient;
		// other types go straight to IMService.
		if (contentType == 13) {
			ApiClient.getInstance().uploadMessageFile(2, ApiUrls.uploadMessageUrl,
							tempMessage.getContent(Image.class).imgUrl,
							tempMessage);
		} else if (contentType == 12) {
			ApiClient.getInstance().uploadMessageFile(3, ApiUrls.uploadMessageUrl,
							tempMessage.getContent(Sound.class).soundUrl,
							tempMessage);
		} else {
			startSendService(tempMessage);
		}
	}

	/**
	 * IMService does the actual send, receiving the whole message under the "message" extra.
	 */
	private void startSendService(MMessage message) {
		Intent it = new Intent(this, IMService.class);
		it.setAction("COM.PHOTO_ME.MOBILE.ANDROID.IM.SEND");
		it.putExtra("message", message);
		startService(it);
	}

	/**
	 * The result comes back with request code 103 and is handled by sendPickedImage.
	 */
	final void pickImageFromGallery() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/jpg");
		intent.putExtra("return-data", true);
		startActivityForResult(
				intent,
				103);
	}

	final void captureImage() {
		String status = Environment.getExternalStorageState();
		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "请插入sd卡", Toast.LENGTH_LONG).show();
		} else {
			// Every capture writes to the same tmp_capture.jpg, overwriting the last;
			// sendCapturedImage reads that path and not the returned intent.
			String sdPath = getImageDir() + "tmp_capture.jpg";
			captureFile = new File(sdPath);
			Uri u = Uri.fromFile(captureFile);
			Intent intent = new Intent();
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
			startActivityForResult(
					intent,
					106);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Image, card (101) and job (102) results are handled only on RESULT_OK; location (104)
		// and profile edit (105) only when the result is anything else.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 103) {
				sendPickedImage(data);
			} else if (requestCode == 106) {
				sendCapturedImage(data);
			} else if (requestCode == 101) {
				if (data != null) {
					sendMessage(16, ((SimpleUserView) data
							.getSerializableExtra("chat_card_key"))
							.toJsonObject());
				}

			} else if (requestCode == 102) {
				if (data != null) {
					sendMessage(17, ((Job) data
							.getSerializableExtra("chat_chance_key"))
							.toJsonObject());
				}
			}

		} else {
			if (requestCode == 104) {
				if (data != null) {
					PositionBean pb = (PositionBean) data.getSerializableExtra("bean");
					if (pb != null) {
						GPS gps = new GPS();
						gps.latitude = pb.getPoint().getLat();
						gps.longitude = pb.getPoint().getLng();
						gps.addressName = pb.getName();
						sendMessage(15, gps.toJsonObject());
					}
				}
			} else if (requestCode == 105) {
				onProfilePerfected();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Runs after the profile editor returns; if the profile is now complete it adds notice 106
	 * once, rebuilds the list from storage and enables input.
	 */
	private void onProfilePerfected() {
		if (AppInfoUtils.hasProfileInfo(AppSession.globalInfo)) {
			String conversationId = AppSession.userId + "_" + toUserId;
			if (!managerDao.isRecordType(conversationId, 106)) {
				managerDao.insertRecordByType(conversationId, 106);
				MMessage temp = buildTextMessage(106, getString(R.string.perfected_msg));
				MMessage.insert(temp, toUserId);
				// The list is rebuilt from the database so messages hidden while the profile was
				// incomplete now appear.
				messages.clear();
				messageTotalCount = MMessageDao.getInstance().queryTotalCount(toUserId);
				loadHistoryMessages();
				chatAdapter.notifyDataSetChanged();
			}
			// Runs even when notice 106 was already recorded, so input is enabled on every return
			// with a complete profile.
			setInputEnabled(true);
		}
	}

	/**
	 * A file URI gives its path directly, a content URI is resolved through its DATA column, and
	 * any other scheme passes the URI string as the path.
	 */
	private void sendPickedImage(Intent data) {
		Uri u = data.getData();
		String name = u.getScheme();
		String path = String.valueOf(u);
		if (name.equalsIgnoreCase("file")) {
			path = u.getPath();
		} else if (name.equalsIgnoreCase("content")) {
			String[] proj = { MediaStore.Images.Media.DATA };
			CursorLoader loader = new CursorLoader(this, u, proj, null, null, null);
			// loadInBackground runs the query synchronously on the calling thread here.
			Cursor cursor = loader.loadInBackground();
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			path = cursor.getString(column_index);
			cursor.close();
		}

		sendImageFile(path);
	}

	private void sendCapturedImage(Intent data) {
		String sdPath = getImageDir() + "tmp_capture.jpg";
		// If the camera saved the photo with an orientation tag, the image is rotated by that
		// degree and written back over the same file before sending.
		int degree = ImageRotationUtils.readDegree(sdPath);
		if (degree != 0) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = false;
			ImageUtils.saveBitmap(
					ImageRotationUtils.rotateBitmap(degree,
							BitmapFactory.decodeFile(sdPath, opts)), sdPath);
		}
		sendImageFile(sdPath);
	}

	private void sendImageFile(String src) {
		// Full image and thumbnail share one time-based name, so each send makes a new pair of
		// files and never overwrites the source.
		String name = String.valueOf(System.currentTimeMillis());
		String full = getImageDir() + name + ".jpg";
		String thumb = getImageDir() + name + "_thumb.jpg";

		ImageUtils.loadScaledBitmap(src, full, 1024, 1024, 80);
		ImageUtils.createThumbnail(this, src, thumb);

		Image img = new Image();
		img.imgUrl = full;
		img.thumbUrl = thumb;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Only the thumbnail's bounds are read, which fills outWidth and outHeight without
		// decoding pixels; these become the image size sent.
		opts.inJustDecodeBounds = true;
		try {
			BitmapFactory.decodeFile(thumb, opts);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		img.width = opts.outWidth;
		img.height = opts.outHeight;
		Log.d("chat", "thumb width:" + img.width);
		Log.d("chat", "thumb height:" + img.height);

		sendImageMessage(img);
	}

	/**
	 * Per-user directories under external storage; the trailing slash lets callers append a file
	 * name.
	 */
	public static String getVoiceDir() {
		return Environment.getExternalStorageDirectory().getPath() + "/gouda/"
				+ AppSession.userId + "/voice/";
	}

	public static String getImageDir() {
		return Environment.getExternalStorageDirectory().getPath() + "/gouda/"
				+ AppSession.userId + "/image/";
	}

	public void onEventMainThread(SendFriendResponseBean responseBean) {
		if (responseBean.code == 0) {
			hideLoading();
		}
	}

	/**
	 * The reply URL says which action finished; the blocked value (2 or 0) matches the rule
	 * refreshTitleBar uses, and the profile is saved so the state survives a restart.
	 */
	public void onEventMainThread(BlackListResponseBean responseBean) {
		if (responseBean.code == 0) {
			hideLoading();
			MMessage tempMessage = null;
			if (responseBean.getUrl().equals(ApiUrls.blockUrl)) {
				tempMessage = buildTextMessage(101, getResources()
						.getString(R.string.toast_shield_message));
				isBlocked = true;
				profile.setBlocked(2);
				shieldMessageText.setText(this.getResources().getString(
						R.string.remove_shield_message));
			} else {
				tempMessage = buildTextMessage(101, getResources().getString(
						R.string.toast_remove_shield_message));
				isBlocked = false;
				profile.setBlocked(0);
				shieldMessageText.setText(this.getResources().getString(
						R.string.shield_message));
			}

			app.saveProfile(profile);

			messages.add(tempMessage);
			chatAdapter.notifyDataSetChanged();
			chatList.setSelection(chatList.getCount() - 1);
			managerDao.insertOrReplace(tempMessage);
		}
	}

	/**
	 * Local notices use from = peer and to = current user, the reverse of sendMessage, and are
	 * marked sent (2) and read (1) at once.
	 */
	private MMessage buildTextMessage(int contentType, String content) {
		MMessage m = new MMessage();
		m.time = System.currentTimeMillis();
		m.contentType = contentType;
		m.from = toUserId;
		m.to = AppSession.userId;
		m.showTime = MMessage.compareTime(toUserId, m.time);
		m.status = 2;
		m.readStatus = 1;
		m.conversationId = AppSession.userId + "_" + toUserId;

		m.content = new ContentText(content).toJsonObject();

		return m;
	}

	/**
	 * Unlike text notices, the job notice is from the current user to the peer, with the job
	 * itself as content.
	 */
	private MMessage buildJobMessage() {
		MMessage m = new MMessage();
		m.time = System.currentTimeMillis();
		m.contentType = 102;
		m.from = AppSession.userId;
		m.to = toUserId;
		m.showTime = MMessage.compareTime(toUserId, m.time);
		m.status = 2;
		m.readStatus = 1;
		m.conversationId = AppSession.userId + "_" + toUserId;

		m.content = job.toJsonObject();

		return m;
	}

	final void showRecordTooShort() {
		recordPopup.setVisibility(View.GONE);
		Toast.makeText(this, "录音时间太短", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onImageClick(MMessage message, ImageView voiceView) {
		// The last argument is true when the sound was received rather than sent.
		VoicePlayer.getInstance().play(
				message.getContent(Sound.class).soundUrl, voiceView,
				message.to == AppSession.userId);
	}

	@Override
	public void onLinkClick(MMessage message, View view) {
		Intent intent = new Intent(this, PersonalInfoEditActivity.class);
		intent.putExtra("intentFromFlag", 2);
		// Request code 105 brings control back to onProfilePerfected.
		this.startActivityForResult(intent, 105);
	}

	@Override
	public void onMessageAction(MMessage message, View view) {
		// Copies the avatar from the card into the cached profile before accepting, so the later
		// dialog and list show it.
		ExchangeCard tempCard = message.getContent(ExchangeCard.class);
		if (tempCard != null && profile != null) {
			profile.setAvatar(tempCard.userView.avatar);
		}

		acceptFriendRequest(message.from, 1);
	}

	/***
	 * 接受好友申请
	 */
	public void acceptFriendRequest(int fromId, int accept) {
		AcceptOrIgnoreRequestBean acceptRequestBean = new AcceptOrIgnoreRequestBean();
		acceptRequestBean.fromId = fromId;
		acceptRequestBean.accept = accept;

		ApiClient.getInstance().postRequest(this,
				ApiUrls.acceptFriendUrl, acceptRequestBean,
				BaseResponseBean.class, null, this);
	}

	public void onEventMainThread(BaseResponseBean baseResponseBean) {
		if (baseResponseBean == null) {
			return;
		}

		// BaseResponseBean events go out for every screen; only replies to requests made by this
		// class, and only the accept URL, are handled here.
		if (baseResponseBean.getCurrentClass() == this.getClass()) {

			if (ApiUrls.acceptFriendUrl.equals(baseResponseBean
					.getUrl())) {
				if (profile != null) {
					// Relationship 2 marks the exchange done; the profile is saved and
					// FriendChange type 0 is posted for other listeners.
					profile.setRelationship(2);
					refreshTitleBar();
					MMessage tempMessage = buildTextMessage(101, getString(R.string.exchange_card_success));
					ChangeCardDialog diag = new ChangeCardDialog(
							ChatActivity.this, AppSession.globalInfo, profile,
							bitmapLoader);
					diag.show();
					messages.add(tempMessage);
					chatAdapter.notifyDataSetChanged();
					managerDao.getDaoSession().getMProfileDao().insertOrReplace(this.profile);

					FriendChange eventArg = new FriendChange();
					eventArg.type = 0;
					eventArg.userId = toUserId;
					EventBus.getDefault().post(eventArg);
				}
			}
		}
	}

	/***
	 * requestStatus //0:开始 ;1:成功 ;2:失败
	 */
	@Override
	public void onEventMainThread(RequestStatusBean requestStatus) {
		if (requestStatus == null
				|| requestStatus.className != this.getClass()) {
			return;
		}
		// Status 0 shows the loader only for the accept request; 1 and 2 hide it for any request
		// from this class.
		switch (requestStatus.Status) {
		case 0:
			if (ApiUrls.acceptFriendUrl.equals(requestStatus.url)) {
				showLoading();
			}
			break;
		case 1:
		case 2:
			hideLoading();
		default:
			break;
		}

	}

	@Override
	public void onEmojiconClicked(com.rockerhieu.emojicon.emoji.Emojicon e) {
		EmojiconsFragment.appendEmoji(messageInput, e);
	}

	@Override
	public void onGifSelected(String gifUrl) {
		// Blank GIF selections are ignored.
		if (!TextUtils.isEmpty(gifUrl)) {
			sendMessage(18, new Gif(gifUrl).toJsonObject());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open add or emoji panel and only leaves the screen when neither is
		// open.
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (addChooseLayout.getVisibility() == View.VISIBLE) {
				addChooseLayout.setVisibility(View.GONE);
				return true;
			} else if (faceChooseLayout.getVisibility() == View.VISIBLE) {
				faceChooseLayout.setVisibility(View.GONE);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onEventMainThread(UploadErrorEventInChat eventArg) {
		for (int i = 0; i < messages.size(); i++) {
			// Status 1 marks the failed upload in the list; the stored row is not changed here.
			if (messages.get(i).sqliteId == eventArg.message.sqliteId) {
				MMessage message = messages.get(i);
				message.status = 1;
				break;
			}
		}
		chatAdapter.notifyDataSetChanged();
	}

	public void onEventMainThread(MessageDeliveredStatusEvent eventArg) {
		Log.d("chat",
				"send "
						+ (eventArg.status == 0 ? "complete" : "fail") + ":"
						+ eventArg.msg.content);

		for (int i = 0; i < messages.size(); i++) {
			if (messages.get(i).sqliteId == eventArg.msg.sqliteId) {
				MMessage message = messages.get(i);
				message.status = eventArg.status;
				// Status 0 means delivered and also copies the server arrival time.
				if (eventArg.status == 0) { // success
					message.arrivedTime = eventArg.msg.arrivedTime;
				}
				break;
			}
		}
		chatAdapter.notifyDataSetChanged();
	}

	public void onEventMainThread(FriendChange eventArg) {
		// Type 1 removes every type 21 entry; removing through the iterator avoids
		// ConcurrentModificationException.
		if ((eventArg != null) && (eventArg.type == 1)) {
			Iterator<MMessage> iter = this.messages.iterator();
			for (; iter.hasNext();) {
				if (21 == iter.next().contentType) {
					iter.remove();
				}
			}
			chatAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResend(MMessage msg, int position) {
		// The old entry is removed from the list and the database; the re-send then appends a new
		// message at the end with a new time.
		messages.remove(position);
		MMessageDao.getInstance().deleteById(msg.sqliteId,
				msg.to);

		// Types 11, 12 and 13 re-send their decoded content; 15 to 18 reuse the stored JSON; any
		// other type is removed without being sent again.
		switch (msg.contentType) {
		case 11:
			ContentText text = new ContentText();
			text.text = msg.getContent(ContentText.class).text;
			sendMessage(11, text.toJsonObject());
			break;
		case 12:
			Sound sound = new Sound();
			Sound t = msg.getContent(Sound.class);
			sound.soundUrl = t.soundUrl;
			sound.duration = t.duration;
			sendSoundMessage(t);
			break;
		case 13:
			Image image = new Image();
			Image tt = msg.getContent(Image.class);
			image.imgUrl = tt.imgUrl;
			image.thumbUrl = tt.thumbUrl;
			image.height = tt.height;
			image.width = tt.width;
			sendImageMessage(image);
			break;

		case 15:
			sendMessage(15, msg.content);
			break;

		case 16:
			sendMessage(16, msg.content);
			break;

		case 17:
			sendMessage(17, msg.content);
			break;

		case 18:
			sendMessage(18, msg.content);
			break;

		default:
			break;
		}

	}

	/**
	 * After a download the sound or image content of the matching entry is replaced so the adapter
	 * points at the fetched file.
	 */
	public void onEventMainThread(DownloadEvent eventArg) {
		if (eventArg.message.contentType == 12) {
			for (int i = 0; i < messages.size(); i++) {
				if (messages.get(i).sqliteId == eventArg.message.sqliteId) {
					MMessage message = messages.get(i);
					Sound sound = new Sound();
					sound.duration = eventArg.message.getContent(
							Sound.class).duration;
					sound.soundUrl = eventArg.message.getContent(
							Sound.class).soundUrl;
					message.content = sound.toJsonObject();
					message.newContent();
					break;
				}
			}
			chatAdapter.notifyDataSetChanged();
		} else if (eventArg.message.contentType == 13) {
			for (int i = 0; i < messages.size(); i++) {
				if (messages.get(i).sqliteId == eventArg.message.sqliteId) {
					messages.get(i).content = eventArg.message.content;
					messages.get(i).newContent();
					break;
				}
			}
			chatAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 记录当前的from
	 */
	private void startChatRequest() {
		// Flags outside 1 to 3 are not reported.
		if (chatFlag == 1 || chatFlag == 2 || chatFlag == 3) {
			StartToChatRequestBean startChatRequestBean = new StartToChatRequestBean();
			startChatRequestBean.from = chatFlag;
			RequestOptions ro = new RequestOptions(false);
			ApiClient.getInstance().postRequest(this,
					ApiUrls.startChatUrl, startChatRequestBean,
					BaseResponseBean.class, ro, this);
		}
	}

	private void showSendOnlyBar() {
		voiceButton.setVisibility(View.GONE);
		sendButton.setVisibility(View.VISIBLE);
		addButton.setVisibility(View.GONE);
		faceButton.setVisibility(View.GONE);
	}

	static void updateRecordDurationBridge(ChatActivity c, long duration) {
		c.updateRecordDuration(duration);
	}

	/**
	 * The first update swaps the mic icon for the counter; the duration is in milliseconds and
	 * shown in whole seconds, so 4500 shows "4".
	 */
	void updateRecordDuration(long duration) {
		if (micImage.getVisibility() == View.VISIBLE) {
			micImage.setVisibility(View.GONE);
			durationText.setVisibility(View.VISIBLE);
		}
		durationText.setText("" + (duration / 1000));
	}
}
