/*
 * Shows another user's profile in a swipeable pager. Page one holds the card details, page two
 * holds labels that can be liked or unliked, and page three holds a chance list that is added only
 * when the server returns visible chances. onCreate inflates the pages, wires the views, shows
 * loading and posts a profile request. Results arrive as EventBus events on the main thread,
 * received only between onResume and onPause, and each handler drops events whose current class is
 * not this activity. The profile result fills the fields and, unless relationship is 1, starts the
 * chance request.
 */
package com.cytavo.jmessage.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.adapter.ChanceAdapter;
import com.cytavo.jmessage.adapter.PointAdapter;
import com.cytavo.jmessage.adapter.ViewPagerAdapter;
import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.bean.middleResponse.ProfileMiddleResponseBean;
import com.cytavo.jmessage.bean.request.ChanceListRequestBean;
import com.cytavo.jmessage.bean.request.PraizePointRequestBean;
import com.cytavo.jmessage.bean.request.ProfileRequestBean;
import com.cytavo.jmessage.bean.request.SendFriendRequestBean;
import com.cytavo.jmessage.bean.response.ChanceBean;
import com.cytavo.jmessage.bean.response.ChanceListBean;
import com.cytavo.jmessage.bean.response.LabelsBean;
import com.cytavo.jmessage.bean.response.PraizePointResponseBean;
import com.cytavo.jmessage.bean.response.ProfileResponseBean;
import com.cytavo.jmessage.bean.response.SendFriendResponseBean;
import com.cytavo.jmessage.database.DatabaseManager;
import com.cytavo.jmessage.eventbus.HttpErrorEvent;
import com.cytavo.jmessage.model.GloabelInfo;
import com.cytavo.jmessage.model.RequestStatusBean;
import com.cytavo.jmessage.constants.StorageState;
import com.cytavo.jmessage.utils.AppInfoUtils;
import com.cytavo.jmessage.utils.AppUtils;
import com.cytavo.jmessage.utils.CircleImageView;
import com.cytavo.jmessage.utils.PinyinInitials;
import com.cytavo.jmessage.utils.ShareHelper;
import com.cytavo.jmessage.utils.http.ApiClient;
import com.cytavo.jmessage.widget.AlertMessageDialog;
import com.cytavo.jmessage.widget.ChangeCardMsgDialog;
import com.cytavo.jmessage.widget.OnPositionChangedListener;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for pager page changes that drive the dots, for clicks, for chance list
 * item taps and for label like toggles coming from PointAdapter.
 */
public class OtherPersonPageActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener,
		AdapterView.OnItemClickListener, OnPositionChangedListener {

	ViewPager viewPager;
	private View pageOne, pageTwo, pageThree;
	private ViewPagerAdapter pagerAdapter;
	private RelativeLayout container;
	/**
	 * Starts with two pages; appendChancePage adds the third, and its order must match dotViews.
	 */
	private List<View> pageViews = new ArrayList<View>();
	/**
	 * A dot's index equals its pager position, which selectDot relies on.
	 */
	private ArrayList<ImageView> dotViews = new ArrayList<ImageView>();
	private ImageView dotOne, dotTwo, dotThree;
	/**
	 * Index of the dot currently drawn as selected.
	 */
	private int currentDot;
	/**
	 * Taken from the "userId" intent extra, which defaults to 0 when the extra is missing.
	 */
	int userId;
	private AlertMessageDialog tipDialog;
	private TextView nameView, companyView, positionView, experienceView,
			educationView;
	private ImageView certifiedIcon, pointLine, separatorLine;
	List<ChanceBean> chances = new ArrayList<ChanceBean>();
	private CircleImageView headImage;
	private LinearLayout chartLayout, shareLayout, exchangeCardLayout,
			emptyImage, pointLayout;
	private ListView pointList, chanceList;
	private PointAdapter labelAdapter;
	ChanceAdapter chanceAdapter;
	/**
	 * Stays null until bindProfile runs; the like response handler indexes into it with
	 * labelPosition.
	 */
	private List<LabelsBean> labels;
	private int verification, experience, education;
	private String name, companyName, positionName, major, school, avatar,
			avatarMask;
	/**
	 * labelPosition and likeAction are written by onPositionChanged and read back when the like
	 * response arrives, so only the latest tapped label is tracked.
	 */
	private int identity, relationship, degree, labelPosition, likeAction;
	private View chartContainer;
	/**
	 * While this is 0, a chance response is treated as the first page, which may add page three.
	 */
	int chancePageIndex = 0, extraFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflates this screen's layout into the base activity's content area.
		inflateContent(R.layout.otherperson_activity_layout, "activity");
		View mTitleView = LayoutInflater.from(OtherPersonPageActivity.this)
				.inflate(R.layout.layout_title_personalpage, null);

		LinearLayout shareLL = (LinearLayout) mTitleView
				.findViewById(R.id.personalpage_share_ll);
		shareLL.setOnClickListener(this);

		setTitleView(mTitleView);
		// backButton comes from BaseActivity; the click is routed to onClick's R.id.back case.
		backButton.setOnClickListener(this);
		if (getIntent() != null) {
			userId = getIntent().getIntExtra("userId", 0);
		}
		// initPager must run first, because initViews looks up views inside pageOne, pageTwo and
		// pageThree, which initPager inflates.
		initPager();
		initViews(pageOne, pageTwo, pageThree);
		// Loading is hidden by the profile handler when relationship is 1, or otherwise by the
		// chance list, error or status handlers.
		this.showLoading();
		requestProfile(userId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registration is paired with the unregister call in onPause, so events come in only while
		// the activity is resumed.
		EventBus.getDefault().register(this);
	}

	private void initViews(View pageOne, View pageTwo, View pageThree) {
		// Finds every view on the three inflated pages and attaches the click, item-click and
		// scroll listeners.
		certifiedIcon = (ImageView) pageOne
				.findViewById(R.id.personal_page_renzheng);
		separatorLine = (ImageView) pageOne.findViewById(R.id.separation_line);
		headImage = (CircleImageView) pageOne.findViewById(R.id.personal_head);
		exchangeCardLayout = (LinearLayout) pageOne
				.findViewById(R.id.exchange_card_layout);
		chartContainer = pageOne.findViewById(R.id.ll_chart);
		chartLayout = (LinearLayout) pageOne
				.findViewById(R.id.personal_chart_layout);
		shareLayout = (LinearLayout) pageOne
				.findViewById(R.id.personalpage_share_layout);

		nameView = (TextView) pageOne.findViewById(R.id.personal_page_name);
		companyView = (TextView) pageOne
				.findViewById(R.id.personal_page_company);
		positionView = (TextView) pageOne
				.findViewById(R.id.personal_page_position);
		experienceView = (TextView) pageOne
				.findViewById(R.id.personal_page_experience);
		educationView = (TextView) pageOne
				.findViewById(R.id.personal_page_education);

		// 设置感兴趣的点
		pointList = (ListView) pageTwo.findViewById(R.id.person_point);
		pointLine = (ImageView) pageTwo.findViewById(R.id.personal_point_line);

		// 设置机会列表
		chanceList = (ListView) pageThree
				.findViewById(R.id.public_chance);
		chanceList.setOnItemClickListener(this);
		// The adapter is given the chances list itself, so the response handlers add to chances
		// and then call notifyDataSetChanged.
		chanceAdapter = new ChanceAdapter(this, chances);
		chanceList.setAdapter(chanceAdapter);

		emptyImage = (LinearLayout) pageTwo.findViewById(R.id.empty_image);
		pointLayout = (LinearLayout) pageTwo
				.findViewById(R.id.person_point_layout);
		// The empty placeholder is visible until bindProfile finds at least one label.
		emptyImage.setVisibility(View.VISIBLE);

		// 交换名片
		exchangeCardLayout.setOnClickListener(this);
		chartLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);

		chanceList.setOnScrollListener(new OtherPersonScrollListener(this));
	}

	private void initPager() {
		// Inflates the three pages, but the adapter starts with only the first two, and sets up
		// the dots and the container's touch listener.
		LayoutInflater inflater = LayoutInflater.from(this);

		// 将要分页显示的View装入数组中
		pageOne = inflater.inflate(R.layout.otherperson_page_1, null);
		pageTwo = inflater.inflate(R.layout.otherperson_page_2, null);
		pageThree = inflater.inflate(R.layout.otherperson_page_3, null);

		// pageThree is held back until a chance response passes the filter.
		pageViews.add(pageOne);
		pageViews.add(pageTwo);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// A limit of 3 keeps every page alive, so the views found in initViews stay attached while
		// the user swipes.
		viewPager.setOffscreenPageLimit(3);// 预加载3个页面

		pagerAdapter = new ViewPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);

		container = (RelativeLayout) findViewById(R.id.container);
		container.setOnTouchListener(new OtherPersonTouchListener(this));
		viewPager.setOnPageChangeListener(this);
		dotOne = (ImageView) findViewById(R.id.dots_one);
		dotTwo = (ImageView) findViewById(R.id.dots_two);
		dotThree = (ImageView) findViewById(R.id.dots_three);

		// dotThree is left out here and added in appendChancePage, matching the page count.
		dotViews.add(dotOne);
		dotViews.add(dotTwo);

		initDots();
	}

	/**
	 * Resets every dot to unselected, tags each dot with its index and selects dot 0. Because it
	 * is called again after appending a page, the highlight goes back to the first dot whatever
	 * page is showing.
	 */
	private void initDots() {
		for (int i = 0; i < dotViews.size(); i++) {
			dotViews.get(i).setImageResource(R.drawable.dot);
			dotViews.get(i).setTag(i);// 设置位置tag，方便取出与当前位置对应
		}

		currentDot = 0;
		dotViews.get(currentDot).setImageResource(R.drawable.dot_selected);
	}

	/**
	 * Ignores positions outside the dot list and the dot that is already selected. With two dots,
	 * position 2 is ignored until appendChancePage adds the third.
	 */
	private void selectDot(int position) {
		if (position < 0 || position > dotViews.size() - 1
				|| currentDot == position) {
			return;
		}
		dotViews.get(position).setImageResource(R.drawable.dot_selected);
		dotViews.get(currentDot).setImageResource(R.drawable.dot);

		currentDot = position;
	}

	/**
	 * Posts the profile request for hostId; the reply comes back as a ProfileMiddleResponseBean
	 * event.
	 */
	private void requestProfile(int hostId) {
		ProfileRequestBean requestBean = new ProfileRequestBean();
		requestBean.hostId = hostId;
		ApiClient.getInstance().postRequest(this, ApiUrls.PROFILE, requestBean,
				ProfileMiddleResponseBean.class, null, this);
	}

	public void onEventMainThread(ProfileMiddleResponseBean responseBean) {
		// Profile responses for other screens share the event type, so they are filtered by class.
		if (responseBean.getCurrentClass() == OtherPersonPageActivity.class) {

			if (responseBean.code == 0) {
				// bindProfile sets relationship, so it must run before the check below. A non-zero
				// code leaves loading to the error or status handlers.
				bindProfile(responseBean.ret);
				if (relationship != 1) {
					// Starts the first chance page with timestamp 0; relationship 1 skips chances
					// and hides loading now.
					requestChances(userId, 0);
				} else {
					this.hideLoading();
				}
			}
		}

	}

	// 请求招聘机会
	void requestChances(int userId, long timestamp) {
		// Asks for up to 30 chances of the given job user, starting after the given timestamp.
		ChanceListRequestBean bean = new ChanceListRequestBean();
		bean.jobUserId = userId;
		bean.pageSize = 30;
		bean.timestamp = timestamp;
		ApiClient.getInstance().postRequest(context, ApiUrls.CHANCE_LIST, bean,
				ChanceListBean.class, null, this);
	}

	public void onEventMainThread(ChanceListBean response) {

		if (response == null) {
			return;
		}

		if (response.getCurrentClass() != this.getClass()) {
			return;
		}

		// Loading is hidden before the empty check, so an empty list still ends the spinner.
		this.hideLoading();

		if (response.ret == null || response.ret.isEmpty()) {
			return;
		}

		List<ChanceBean> chancesFiltered = filterChances(response.ret);

		// On the first page, the chance page is appended only if something survived the filter.
		// For example, if all 30 returned chances are expired, no third page or dot appears.
		if (chancePageIndex == 0) {
			if (chancesFiltered.size() > 0) {
				// The page is appended before the data is added, so the list sits in a page that
				// is already attached.
				appendChancePage();
				chances.addAll(chancesFiltered);
				chanceAdapter.notifyDataSetChanged();
			}
		} else {
			// Later pages go on the end of the existing list.
			chances.addAll(chancesFiltered);
			chanceAdapter.notifyDataSetChanged();
		}

	}

	private void requestLikeLabel(int labelId) {
		// Sends the like as a GET with StorageState.sharedFlag; the unlike request below differs
		// only in its URL.
		PraizePointRequestBean requestBean = new PraizePointRequestBean();
		requestBean.labelId = labelId;
		ApiClient.getInstance().getRequest(context, ApiUrls.PRAIZE_POINT, requestBean,
				PraizePointResponseBean.class, StorageState.sharedFlag, this);
	}

	private void requestUnlikeLabel(int labelId) {
		PraizePointRequestBean requestBean = new PraizePointRequestBean();
		requestBean.labelId = labelId;
		ApiClient.getInstance().getRequest(context, ApiUrls.CANCEL_PRAIZE_POINT, requestBean,
				PraizePointResponseBean.class, StorageState.sharedFlag, this);
	}

	public void onEventMainThread(PraizePointResponseBean responseBean) {
		if (responseBean == null)
			return;
		if (responseBean.getCurrentClass() == this.getClass()) {
			this.hideLoading();
			if (responseBean.code == 0) {
				// Uses the position saved by onPositionChanged, so labels must already be filled
				// by bindProfile.
				LabelsBean labelBean = labels.get(labelPosition);
				// likeAction 0 means like: a count of 4 becomes 5 and isliked becomes 1. Any other
				// value reverses this, so 5 becomes 4 and isliked becomes 0.
				if (likeAction == 0) {
					labelBean.setLikeCounts(labelBean.getLikeCounts() + 1);
					labelBean.setIsliked(1);
					Toast.makeText(OtherPersonPageActivity.this, "成功点赞",
							Toast.LENGTH_SHORT).show();
				} else {
					labelBean.setLikeCounts(labelBean.getLikeCounts() - 1);
					labelBean.setIsliked(0);
					Toast.makeText(OtherPersonPageActivity.this, "取消点赞",
							Toast.LENGTH_SHORT).show();
				}
				// Stores the changed bean back in the list before the adapter redraws.
				labels.set(labelPosition, labelBean);
				labelAdapter.notifyDataSetChanged();
			}
		}
	}

	public void onEventMainThread(HttpErrorEvent error) {
		if (error == null) {
			return;
		}

		// Any error for this screen ends loading; code 2001 on the like or unlike URL means the
		// label no longer exists.
		if (error.currentClass == getClass()) {
			hideLoading();
			if (error.code == 2001
					&& (error.url.equals(ApiUrls.PRAIZE_POINT)
							|| error.url.equals(ApiUrls.CANCEL_PRAIZE_POINT))) {
				Toast.makeText(context, "亮点已被删除", Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 请求交换名片
	private void requestAddFriend(int linkId) {
		// Loading is hidden only by a code 0 reply here, or by the error or status handlers.
		showLoading();
		SendFriendRequestBean bean = new SendFriendRequestBean();
		bean.toId = linkId;
		ApiClient.getInstance().postRequest(context, ApiUrls.SEND_FRIEND, bean,
				SendFriendResponseBean.class, null, this);
	}

	public void onEventMainThread(SendFriendResponseBean responseBean) {
		if (responseBean.currentClass == OtherPersonPageActivity.class) {

			if (responseBean.code == 0) {

				hideLoading();

				// A successful request shows the card-exchange confirmation dialog.
				ChangeCardMsgDialog exchangeDialog = new ChangeCardMsgDialog(
						this);
				exchangeDialog.show();

			}
		}
	}

	@Override
	public void onEventMainThread(RequestStatusBean status) {
		// The base class handles the status first; here status 2 only ends loading for this
		// screen.
		super.onEventMainThread(status);
		if (status == null) {
			return;
		}

		if (status.className == getClass()) {
			switch (status.Status) {
			case 2:
				hideLoading();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Returns a new list holding the non-null chances whose status and expire values are both 0 or
	 * below; the list is empty for null or empty input.
	 */
	private List<ChanceBean> filterChances(List<ChanceBean> origChances) {
		List<ChanceBean> chancesFiltered = new ArrayList<ChanceBean>();
		if (origChances == null || origChances.size() <= 0) {
			return chancesFiltered;
		}
		for (ChanceBean chance : origChances) {
			if (chance != null && chance.getStatus() <= 0
					&& chance.getExpire() <= 0) {
				chancesFiltered.add(chance);
			}
		}
		return chancesFiltered;
	}

	private void showCompanyInfo() {
		// Fills the card with company and position, falling back to placeholder words, and shows
		// the experience row and separator.
		if (!TextUtils.isEmpty(companyName)) {
			companyView.setText(companyName);
		} else {
			companyView.setText("公司");
		}
		if (!TextUtils.isEmpty(positionName)) {
			positionView.setText(positionName);
		} else {
			positionView.setText("职位");
		}
		experienceView.setVisibility(View.VISIBLE);
		separatorLine.setVisibility(View.VISIBLE);
		// Uses the education field, while showSchoolInfo uses degree for the same text view.
		String educationContent = AppUtils.getDegreeName(context,
				education);
		if (!TextUtils.isEmpty(educationContent)) {
			educationView.setText(educationContent);
		} else {
			educationView.setText("学历");
		}
		String experienceContent = AppUtils.getWorkYearsName(context,
				experience);
		experienceView.setText(experienceContent);
	}

	private void showSchoolInfo() {
		// Reuses the company and position views for school and major, and hides the experience row
		// and separator.
		if (!TextUtils.isEmpty(school)) {
			companyView.setText(school);
		} else {
			companyView.setText("学校");
		}
		if (!TextUtils.isEmpty(major)) {
			positionView.setText(major);
		} else {
			positionView.setText("专业");
		}
		experienceView.setVisibility(View.GONE);
		separatorLine.setVisibility(View.GONE);
		String educationContent = AppUtils.getDegreeName(context, degree);
		if (!TextUtils.isEmpty(educationContent)) {
			educationView.setText(educationContent);
		} else {
			educationView.setText("学历");
		}
	}

	private void bindProfile(ProfileResponseBean bean) {
		// Copies the response into fields that the show methods, onClick's share branch and the
		// dispatch in onEventMainThread read later.
		relationship = bean.getRelationship();
		name = bean.getName();
		avatar = bean.getAvatar();
		avatarMask = bean.getAvatarMask();
		degree = bean.getDegree();
		education = bean.getEducation();
		companyName = bean.getCorpName();
		major = bean.getMajor();
		school = bean.getSchool();
		positionName = bean.getPositionName();
		experience = bean.getExperience();
		verification = bean.getVerification();
		labels = bean.getLabels();

		// 用户身份：2：职场小白学生
		identity = bean.getIdentity();

		// The default avatar is passed as both the loading image and the failure image.
		Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.head_default);
		// Relationship 0 prefers the masked avatar, shows exchange, share and chat, and hides the
		// real name.
		if (relationship == 0) {
			if (!TextUtils.isEmpty(avatarMask)) {
				this.bitmapLoader.display(headImage, avatarMask,
						defaultBitmap, defaultBitmap);
			} else if (!TextUtils.isEmpty(avatar)) {
				this.bitmapLoader.display(headImage, avatar,
						defaultBitmap, defaultBitmap);
			} else {
				headImage.setBackgroundResource(R.drawable.head_default);
			}
			exchangeCardLayout.setVisibility(View.VISIBLE);
			shareLayout.setVisibility(View.VISIBLE);
			chartLayout.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(name)) {
				// Uses only the initial of the first character. For an initial of "Z", gender 1
				// gives "Mr.Z" and any other gender gives "Ms. Z"; a non-letter initial gives
				// "Mr.X" or "Ms.X".
				String initial = PinyinInitials.getInitialLetter(name.substring(0, 1));
				if (initial.matches("^[A-Za-z]+$")) {
					if (bean.getGender() == 1) {// 男
						nameView.setText("Mr." + initial);
					} else {// 女
						nameView.setText("Ms. " + initial);
					}
				} else {
					if (bean.getGender() == 1) {// 男
						nameView.setText("Mr.X");
					} else {// 女
						nameView.setText("Ms.X");
					}
				}
			}

		} else if (relationship == 2
				|| relationship == 1) {
			if (!TextUtils.isEmpty(avatar)) {
				this.bitmapLoader.display(headImage, avatar, defaultBitmap, defaultBitmap);
			} else {
				headImage.setBackgroundResource(R.drawable.head_default);
			}
			exchangeCardLayout.setVisibility(View.GONE);
			shareLayout.setVisibility(View.VISIBLE);
			chartLayout.setVisibility(View.VISIBLE);
			if (relationship == 1) {
				chartLayout.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(name)) {
				nameView.setText(name);
			}
		}
		// Identity 0 picks company or school by whether a company name exists; 1 forces company
		// and 2 forces school.
		if (identity == 0) {
			if (!TextUtils.isEmpty(companyName)) {
				this.showCompanyInfo();
			} else {
				this.showSchoolInfo();
			}
		} else if (identity == 1) {
			this.showCompanyInfo();
		} else if (identity == 2) {
			this.showSchoolInfo();
		}

		if (verification == 1) {
			certifiedIcon.setBackgroundResource(R.drawable.certification);
		} else {
			certifiedIcon.setVisibility(View.GONE);
		}
		// PointAdapter receives relationship and this activity, so its taps come back through
		// onPositionChanged.
		if (labels.size() > 0) {
			emptyImage.setVisibility(View.GONE);
			pointLayout.setVisibility(View.VISIBLE);
			labelAdapter = new PointAdapter(OtherPersonPageActivity.this,
					labels, this, relationship);
			pointList.setAdapter(labelAdapter);
		} else {
			pointLine.setVisibility(View.GONE);
			emptyImage.setVisibility(View.VISIBLE);
			pointLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 有未删除的机会，添加机会页面
	 */
	private void appendChancePage() {
		// Keeps pages and dots in step: adds the page, refreshes the pager, adds the dot and
		// redraws all dots.
		pageViews.add(pageThree);
		pagerAdapter.notifyDataSetChanged();
		dotViews.add(dotThree);
		initDots();
	}

	/**
	 * 这个方法会在屏幕滚动过程中不断被调用
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// Redraws the container on every scroll frame so its drawing follows the pager.
		if (container != null) {
			container.invalidate();
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Pager positions map directly to dot indexes.
		selectDot(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPositionChanged(int position, int state, int labelId) {
		// Saves the label position and action for the response handler before sending; a state of
		// 0 likes the label, and anything else unlikes it.
		this.showLoading();
		this.labelPosition = position;
		this.likeAction = state;
		if (state == 0) {
			requestLikeLabel(labelId);
		} else {
			requestUnlikeLabel(labelId);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.left_bt:
			// left_bt and right_bt belong to tipDialog, which gets this activity as its button
			// listener.
			tipDialog.dismiss();
			break;
		case R.id.right_bt:
			tipDialog.dismiss();
			startActivity(new Intent(context,
					PersonalInfoEditActivity.class).putExtra("intentFromFlag",
					1));
			break;
		case R.id.exchange_card_layout:
			// Reads the stored global info with id 0; if the profile is incomplete, the prompt
			// dialog is set up instead of sending the request.
			GloabelInfo globalInfo = DatabaseManager.getInstance(context).queryById(
					GloabelInfo.class, 0);
			if (!AppInfoUtils.hasProfileInfo(globalInfo)) {
				tipDialog = new AlertMessageDialog(context);
				tipDialog.setTitle("完善资料");
				tipDialog.setMessage("想和我交换名片，先完善资料吧");
				tipDialog.setLeftButton("稍后", this);
				tipDialog.setRightButton("去完善", this);
				return;
			}
			requestAddFriend(userId);
			break;
		case R.id.personal_chart_layout:

			// Opens chat with this user and in_chat_flag 2.
			Intent intent = new Intent(OtherPersonPageActivity.this,
					ChatActivity.class);
			intent.putExtra("to_userid", userId);
			intent.putExtra("in_chat_flag", 2);
			startActivity(intent);
			break;
		case R.id.personalpage_share_layout:
			// Builds the share text like bindProfile does: the title string followed by company
			// and position, or by school and major, joined with "的".
			if (identity == 0) {
				if (!TextUtils.isEmpty(companyName)) {
					ShareHelper.share(
							this,
							context.getResources().getString(
									R.string.share_content_title_other_persion),
							context.getResources()
									.getString(
											R.string.share_content_title_other_persion)
									+ companyName + "的" + positionName,
							userId + "", "", "", 0);
				} else {
					ShareHelper
							.share(this, context.getResources().getString(
									R.string.share_content_title_other_persion),
									context.getResources()
											.getString(
													R.string.share_content_title_other_persion)
											+ school + "的" + major,
									userId + "", "", "", 0);
				}
			} else if (identity == 1) {
				ShareHelper.share(this, context.getResources().getString(
						R.string.share_content_title_other_persion), context
						.getResources().getString(
								R.string.share_content_title_other_persion)
						+ companyName + "的" + positionName, userId + "", "", "",
						0);
			} else if (identity == 2) {
				ShareHelper
						.share(this, context.getResources().getString(
								R.string.share_content_title_other_persion),
								context.getResources()
										.getString(
												R.string.share_content_title_other_persion)
										+ school + "的" + major,
								userId + "", "", "", 0);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent2ChanceDetail = new Intent(this,
				ChanceDetailActivity.class);
		// The tapped position indexes chances, which is the same list the adapter shows.
		intent2ChanceDetail.putExtra("jobId", chances.get(position)
				.getJobId());
		startActivity(intent2ChanceDetail);
	}

	@Override
	protected void onPause() {
		// Unregisters before super.onPause, ending event delivery for this screen.
		EventBus.getDefault().unregister(this);
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = ShareHelper.shareController.getConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
