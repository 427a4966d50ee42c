/*
 * Shows the signed-in user's own profile on a two-page swipeable view with dot indicators, and
 * lets the user edit info, edit labels, start verification or share. reload() posts a profile
 * request, and the response comes back as a ProfileMiddleResponseBean event; applyProfile copies
 * it into the fields, AppSession.globalInfo and the stored GloabelInfo row, then fills the views.
 * Results from PersonalInfoEditActivity return through onActivityResult and redraw the header
 * without a new request. onCreate registers an EventBus subscriber, a broadcast receiver and a
 * share listener, and onDestroy undoes all three, so the two must stay paired. onCreateView must
 * build the pager pages before bindViews, which looks views up inside them.
 */
package com.cytavo.jmessage.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.activity.CompleteProfileActivity;
import com.cytavo.jmessage.activity.PersonalInfoEditActivity;
import com.cytavo.jmessage.activity.PersonalPointEdit2Activity;
import com.cytavo.jmessage.activity.PersonalPointEditActivity;
import com.cytavo.jmessage.activity.VertificationActivity;
import com.cytavo.jmessage.adapter.PlainPointAdapter;
import com.cytavo.jmessage.adapter.ViewPagerAdapter;
import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.app.AppSession;
import com.cytavo.jmessage.bean.middleResponse.ProfileMiddleResponseBean;
import com.cytavo.jmessage.bean.request.ProfileRequestBean;
import com.cytavo.jmessage.bean.request.ShareStatisticsRequestBean;
import com.cytavo.jmessage.bean.response.BaseResponseBean;
import com.cytavo.jmessage.bean.response.LabelsBean;
import com.cytavo.jmessage.bean.response.ProfileResponseBean;
import com.cytavo.jmessage.database.DatabaseManager;
import com.cytavo.jmessage.model.GloabelInfo;
import com.cytavo.jmessage.model.RequestStatusBean;
import com.cytavo.jmessage.utils.AppPreferences;
import com.cytavo.jmessage.utils.AppUtils;
import com.cytavo.jmessage.utils.CircleImageView;
import com.cytavo.jmessage.utils.ShareHelper;
import com.cytavo.jmessage.utils.http.ApiClient;
import com.cytavo.jmessage.utils.http.RequestOptions;
import com.umeng.socialize.bean.CallbackConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 自己的个人页
 * 
 */
public class PersonalPageFragment extends BaseFragment implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	/**
	 * 姓名
	 */
	String name;

	/**
	 * 公司
	 */
	String companyName;

	/**
	 * 职位
	 */
	String positionName;

	/**
	 * 专业
	 */
	String major;
	/**
	 * 学校
	 */
	String school;

	/**
	 * 性别
	 */
	private int gender;

	/**
	 * 职位类型
	 */
	int positionType;

	/**
	 * 行业
	 */
	int industry;

	/**
	 * 工作经验
	 */
	int experience;

	/**
	 * 学历
	 */
	int education;

	/**
	 * 学位
	 */
	int degree;

	/**
	 * 认证
	 */
	private int verification;

	/**
	 * 身份
	 */
	private int identity;

	/**
	 * 头像
	 */
	private String avatar;

	private String avatarMask;

	/**
	 * 头像
	 */
	CircleImageView headImage;

	private LinearLayout editLayout;

	private LinearLayout pointEditLayout;

	private LinearLayout shareLayout;

	TextView nameText;

	TextView companyText;

	TextView positionText;

	TextView experienceText;

	TextView educationText;

	private ImageView verifyIcon;

	private ViewPagerAdapter pagerAdapter;

	ViewPager viewPager;

	private RelativeLayout container;

	private ArrayList<ImageView> dots = new ArrayList<ImageView>();

	private ImageView dotOne;

	private ImageView dotTwo;

	private int currentDot;

	private View page1;

	private View page2;

	PlainPointAdapter pointAdapter;
	
	ListView pointList;

	private int profileLoaded = 0;

	private ImageView pointLine;

	LinearLayout emptyLayout;
	
	ImageView separationLine;
	
	LinearLayout personPointLayout;

	List<LabelsBean> labels;

	private AppPreferences accountHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this registration, neither onEventMainThread handler receives response or status
		// events; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		registerReceivers();
		ShareHelper.shareController.registerListener(oauthListener);
		// showWorkInfo reads this to decide whether an experience value of zero was set by the
		// user.
		accountHelper=AppPreferences.getInstance(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// contentView must be assigned first, because initViewPager and initDots both look their
		// views up in it.
		contentView = inflater.inflate(R.layout.personal_page_activity_layout,
				container, false);
		initViewPager();
		initDots();

		// page1 supplies the header views and page2 the label views, so this must run after
		// initViewPager has inflated both pages.
		bindViews(page1, page2);

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * A field initializer, so it already exists when onCreate calls registerReceivers; the
	 * handling of the three actions lives in PersonalInfoReceiver.
	 */
	private BroadcastReceiver profileReceiver = new PersonalInfoReceiver(this);

	private void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.cytavo.jmessage.uploadimg");
		filter.addAction("com.cytavo.jmessage.data.edit");
		filter.addAction("com.cytavo.jmessage.info.edit");
		activity.registerReceiver(profileReceiver, filter);
	}

	private void unregisterReceivers() {
		// Android throws IllegalArgumentException for a receiver that was never registered, so
		// this depends on registerReceivers having run in onCreate.
		activity.unregisterReceiver(profileReceiver);
	}

	public void onViewReady(View view) {

	}

	/**
	 * 初始化控件
	 * 
	 * @param view
	 * @param page2
	 */
	private void bindViews(View view, View page2) {

		// view is page1 here, so every header view comes from the first page; pointEditLayout and
		// the label views below come from page2.
		verifyIcon = (ImageView) view.findViewById(R.id.personal_page_renzheng);
		separationLine = (ImageView) view
				.findViewById(R.id.separation_line);
		headImage = (CircleImageView) view.findViewById(R.id.personal_head);
		editLayout = (LinearLayout) view.findViewById(R.id.personal_edit_layout);
		shareLayout=(LinearLayout) view.findViewById(R.id.personal_share_layout);
		pointEditLayout = (LinearLayout) page2.findViewById(R.id.point_edit);

		nameText = (TextView) view.findViewById(R.id.personal_page_name);
		companyText = (TextView) view.findViewById(R.id.personal_page_company);
		positionText = (TextView) view.findViewById(R.id.personal_page_position);
		experienceText = (TextView) view
				.findViewById(R.id.personal_page_experience);
		educationText = (TextView) view
				.findViewById(R.id.personal_page_education);
		
		emptyLayout=(LinearLayout) page2.findViewById(R.id.empty_image);
		personPointLayout = (LinearLayout) page2.findViewById(R.id.person_point_layout);
		pointList = (ListView) page2.findViewById(R.id.person_point);
		pointLine=(ImageView) page2.findViewById(R.id.personal_point_line);

		editLayout.setOnClickListener(this);
		pointEditLayout.setOnClickListener(this);
		verifyIcon.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
	}

	/**
	 * 初始化viewPager
	 */
	private void initViewPager() {
		LayoutInflater inflater = LayoutInflater.from(activity);
		// The pages are inflated without a parent and handed to the adapter in order, so position
		// 0 is the profile page and position 1 the labels page, matching the dot indices.
		page1 = inflater.inflate(R.layout.personal_page_1, null);
		page2 = inflater.inflate(R.layout.personal_page_2, null);

		List<View> views = new ArrayList<View>();
		views.add(page1);
		views.add(page2);

		viewPager = (ViewPager) contentView.findViewById(R.id.other_viewpager);
		pagerAdapter = new ViewPagerAdapter(views);
		viewPager.setAdapter(pagerAdapter);

		container = (RelativeLayout) contentView.findViewById(R.id.container);
		container.setOnTouchListener(new PageTouchListener(this));

		viewPager.setOnPageChangeListener(this);
	}

	/**
	 * 初始化小圆点
	 */
	private void initDots() {
		dotOne = (ImageView) contentView.findViewById(R.id.dots_one);
		dotTwo = (ImageView) contentView.findViewById(R.id.dots_two);

		dots.clear();
		dots.add(dotOne);
		dots.add(dotTwo);

		// Each dot is reset to the unselected image and tagged with its index before dot 0 is
		// highlighted, matching the pager's starting page 0.
		for (int i = 0; i < dots.size(); i++) {
			dots.get(i).setImageResource(R.drawable.dot);
			dots.get(i).setTag(i);
		}

		currentDot = 0;
		dots.get(currentDot).setImageResource(R.drawable.dot_selected);
	}

	/**
	 * 选择小圆点
	 */
	private void selectDot(int i) {
		// Rejects out-of-range positions and the dot already selected; with two dots, selectDot(1)
		// from dot 0 highlights dot 1 and clears dot 0, and a second selectDot(1) returns at once.
		if (i < 0 || i > dots.size() - 1 || currentDot == i) {
			return;
		}

		dots.get(i).setImageResource(R.drawable.dot_selected);
		dots.get(currentDot).setImageResource(R.drawable.dot);

		currentDot = i;
	}

	/**
	 * 请求个人资料
	 */
	private void requestProfile() {

		// The loading indicator appears only before the first successful load; once applyProfile
		// sets profileLoaded to 1, later reloads refresh without it.
		if (profileLoaded == 0) {
			showLoading();
		}

		ProfileRequestBean bean = new ProfileRequestBean();
		bean.hostId = AppSession.userId;
		// The result is not returned here; it arrives later as an event handled by
		// onEventMainThread.
		ApiClient.getInstance().postRequest(activity, ApiUrls.PROFILE, bean,
				ProfileMiddleResponseBean.class, null, this);
	}

	/**
	 * 回调通知
	 * 
	 * @param beanMiddle
	 */
	public void onEventMainThread(ProfileMiddleResponseBean beanMiddle) {
		// EventBus hands every ProfileMiddleResponseBean to every registered subscriber, so the
		// class check drops responses for other screens; a non-zero code changes nothing here.
		if (beanMiddle.getCurrentClass() == PersonalPageFragment.class) {
			if (beanMiddle.code == 0) {
				ProfileResponseBean bean = beanMiddle.ret;
				dismissLoading();
				applyProfile(bean);
			}
		}
	}

	@Override
	public void onEventMainThread(RequestStatusBean event) {
		super.onEventMainThread(event);
		// Status events for other classes are ignored; status 2 dismisses the indicator shown by
		// requestProfile, while status 1 is deliberately a no-op.
		if (event != null && event.className == getClass()) {
			switch (event.Status) {
			case 1:
				break;
			case 2:
				dismissLoading();
				break;
			}
		}
	}

	/**
	 * 设置个人信息
	 * 
	 * @param bean
	 */
	private void applyProfile(ProfileResponseBean bean) {

		/* 记录已经加载成功个人信息 */
		profileLoaded = 1;

		// Values go into fields first because showWorkInfo, showSchoolInfo and onClick read the
		// fields, not the bean.
		name = bean.getName();
		avatar = bean.getAvatar();
		avatarMask = bean.getAvatarMask();
		gender = bean.getGender();
		major = bean.getMajor();
		school = bean.getSchool();
		degree = bean.getDegree();
		industry = bean.getIndustry();
		companyName = bean.getCorpName();
		positionName = bean.getPositionName();
		positionType = bean.getPositionType();
		experience = bean.getExperience();
		education = bean.getEducation();
		labels = bean.getLabels();
		verification = bean.getVerification();
		identity = bean.getIdentity();

		// The session copy lets other screens read the current profile; labels are kept only in
		// the field, not here or in the database.
		AppSession.globalInfo.setName(name);
		AppSession.globalInfo.setAvatar(avatar);
		AppSession.globalInfo.setAvatarMask(avatarMask);
		AppSession.globalInfo.setGender(gender);
		AppSession.globalInfo.setMajor(major);
		AppSession.globalInfo.setSchool(school);
		AppSession.globalInfo.setDegree(degree);
		AppSession.globalInfo.setIndustry(industry);
		AppSession.globalInfo.setCorpName(companyName);
		AppSession.globalInfo.setPositionName(positionName);
		AppSession.globalInfo.setPositionType(positionType);
		AppSession.globalInfo.setExperience(experience);
		AppSession.globalInfo.setEducation(education);
		AppSession.globalInfo.setVerification(verification);
		AppSession.globalInfo.setIdentity(identity);

		// The stored record with id 0 is loaded, overwritten field by field and saved back, so the
		// profile persists beyond the session.
		GloabelInfo info = DatabaseManager.getInstance(activity).queryById(GloabelInfo.class, 0);
		info.setName(name);
		info.setAvatar(avatar);
		info.setAvatarMask(avatarMask);
		info.setGender(gender);
		info.setMajor(major);
		info.setSchool(school);
		info.setDegree(degree);
		info.setIndustry(industry);
		info.setCorpName(companyName);
		info.setPositionName(positionName);
		info.setPositionType(positionType);
		info.setExperience(experience);
		info.setEducation(education);
		info.setVerification(verification);
		info.setIdentity(identity);
		DatabaseManager.getInstance(activity).save(GloabelInfo.class, info);

		if (!TextUtils.isEmpty(name))
			nameText.setText(name);
		// The default bitmap serves as both the placeholder and the failure image while the avatar
		// URL loads.
		Bitmap mDefault = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.head_default);
		if (!TextUtils.isEmpty(avatar))
			bitmapUtils.display(headImage, avatar, mDefault, mDefault);
		else
			headImage.setBackgroundResource(R.drawable.head_default);

		// identity 1 always shows work info and 2 always school info; 0 picks by whether a company
		// name exists, and any other value leaves the text views as they were.
		if (identity == 0) {
			if(!TextUtils.isEmpty(companyName)){
				showWorkInfo();
			}
			else{
				showSchoolInfo();
			}
		} else if (identity == 1) {
			showWorkInfo();
		} else if (identity == 2) {
			showSchoolInfo();
		}

		// A verification of zero or less counts as unverified; onClick uses the same test to
		// decide whether the icon responds.
		if (verification <= 0)
			verifyIcon.setBackgroundResource(R.drawable.uncertification);
		else
			verifyIcon.setBackgroundResource(R.drawable.certification);

		// A non-empty label list shows the list and its divider and builds a new adapter each
		// load; an empty list shows the placeholder layout instead.
		if(labels.size()>0){
			pointLine.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			personPointLayout.setVisibility(View.VISIBLE);
			pointAdapter = new PlainPointAdapter(activity, labels);
			pointList.setAdapter(pointAdapter);
		}
		else{
			pointLine.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			personPointLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 身份为工作人士
	 */
	private void showWorkInfo() {
		// 公司
		if (!TextUtils.isEmpty(companyName))
			companyText.setText(companyName);
		else
			companyText.setText("公司");

		// 职位
		if (!TextUtils.isEmpty(positionName))
			positionText.setText(positionName);
		else
			positionText.setText("职位");

		// These two are turned back on because showSchoolInfo hides them, and the identity can
		// change between loads.
		experienceText.setVisibility(View.VISIBLE);
		separationLine.setVisibility(View.VISIBLE);

		// 学历
		String strEducation = AppUtils.getDegreeName(activity, education);
		// getDegreeName may return an empty name, and in that case the placeholder label is shown.
		if (!TextUtils.isEmpty(strEducation))
			educationText.setText(strEducation);
		else
			educationText.setText("学历");

		// 工作经验
		String strExperience = AppUtils.getWorkYearsName(activity, experience);
		// Zero experience is ambiguous: the mapped name is shown only if the preference records
		// that the user edited it; otherwise the placeholder appears. A non-zero value with an
		// empty name leaves the previous text.
		if (experience == 0) {
			if(accountHelper.isExperienceEdited()){
				experienceText.setText(strExperience);
			}
			else{
				experienceText.setText("工作经验");
			}
		} else {
			if (!TextUtils.isEmpty(strExperience))
				experienceText.setText(strExperience);
		}
	}

	/**
	 * 身份为在校生
	 */
	private void showSchoolInfo() {
		// 学校
		if (!TextUtils.isEmpty(school))
			companyText.setText(school);
		else
			companyText.setText("学校");

		// 专业
		if (!TextUtils.isEmpty(major))
			positionText.setText(major);
		else
			positionText.setText("专业");

		// School and major reuse the company and position text views, and the experience row has
		// no meaning for a student.
		experienceText.setVisibility(View.GONE);
		separationLine.setVisibility(View.GONE);
		
		// 学历
		String strEducation = AppUtils.getDegreeName(activity, degree);
		// Unlike showWorkInfo, the level shown here comes from degree, not education.
		if (!TextUtils.isEmpty(strEducation))
			educationText.setText(strEducation);
		else
			educationText.setText("学历");

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// Redraws the container on each scroll frame so it keeps up with the pager while a page
		// moves.
		if (container != null)
			container.invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the dot indicator in step with the page the pager settled on.
		selectDot(position);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_page_renzheng:
			// For a verified user, tapping the icon does nothing.
			if (verification <= 0) {
				// If any of company, position, experience name or education name is blank, the
				// user completes the profile first; only a full profile goes straight to
				// verification.
				if (AppUtils.isBlank(companyName)||AppUtils.isBlank(positionName)||
						AppUtils.isBlank(AppUtils.getWorkYearsName(activity,experience))||
						AppUtils.isBlank(AppUtils.getDegreeName(activity, education))) {
					Intent intent = new Intent(activity,
							CompleteProfileActivity.class);
					intent.putExtra("intentFlag", 3);
					startActivity(intent);
				} else {
					Intent intent = new Intent(activity,
							VertificationActivity.class);
					intent.putExtra("flag", 0);
					intent.putExtra("intentFlag", 2);
					startActivity(intent);
				}
			}
			break;

		case R.id.personal_edit_layout:
			Intent infoIntent = new Intent(activity,
					PersonalInfoEditActivity.class);
			// Request code 0 matches the check in onActivityResult, which reads the edited values
			// back.
			startActivityForResult(infoIntent, 0);
			break;

		case R.id.point_edit:
			// labels stays null until the first profile load, so taps before then are ignored.
			if (labels == null)
				break;
			// Existing labels go to the editor as a Serializable extra; with none, the other
			// editor opens instead.
			if(labels.size()>0){
				Intent pointIntent = new Intent(activity, PersonalPointEditActivity.class);
				pointIntent.putExtra("labelList", (Serializable)labels);
				pointIntent.putExtra("dataFlag", 0);
				startActivity(pointIntent);
			}
			else{
				Intent pointIntent = new Intent(activity, PersonalPointEdit2Activity.class);
				pointIntent.putExtra("flag", 3);
				startActivity(pointIntent);
			}
			break;
			
		case R.id.personal_share_layout:
			// Sharing begins by deleting the stored authorization for that platform;
			// ShareCompletionListener receives this fragment to carry on afterwards.
			ShareHelper.shareController.deleteOauth(activity, SHARE_MEDIA.SINA,
					new ShareCompletionListener(this));
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results for request 0 that carry data are applied; a missing int extra becomes 0
		// and a missing string becomes null, which shows placeholders.
		if (requestCode == 0 && data != null) {

			name = data.getStringExtra("name");
			avatar = data.getStringExtra("avatar");
			companyName = data.getStringExtra("company");
			positionName = data.getStringExtra("positionName");
			major = data.getStringExtra("major");
			school = data.getStringExtra("school");
			gender = data.getIntExtra("gender", 0);
			experience = data.getIntExtra("experience", 0);
			verification = data.getIntExtra("verfication", 0);
			positionType = data.getIntExtra("positionType", 0);
			degree = data.getIntExtra("degree", 0);
			industry = data.getIntExtra("industry", 0);
			education = data.getIntExtra("education", 0);
			identity = data.getIntExtra("identity", 0);

			if (!TextUtils.isEmpty(name))
				nameText.setText(name);
			if (!TextUtils.isEmpty(avatar))
				bitmapUtils.display(headImage, avatar);
			else
				headImage.setBackgroundResource(R.drawable.head_default);

			if (identity == 0) {
				if(!TextUtils.isEmpty(companyName)){
					showWorkInfo();
				}
				else{
					showSchoolInfo();
				}
			} else if (identity == 1) {
				showWorkInfo();
			} else if (identity == 2) {
				showSchoolInfo();
			}

			if (verification <= 0)
				verifyIcon.setBackgroundResource(R.drawable.uncertification);
			else
				verifyIcon.setBackgroundResource(R.drawable.certification);
		}

		// super runs for every result, including ones handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		// Undoes the three registrations made in onCreate.
		EventBus.getDefault().unregister(this);
		unregisterReceivers();
		ShareHelper.shareController.unregisterListener(oauthListener);
		super.onDestroy();
	}

	/**
	 * 	授权回调
	 */
	CallbackConfig.ICallbackListener oauthListener = new PersonalShareListener(
			this);

	@Override
	public void reload() {
		// The only path in this class to requestProfile, so the profile loads whenever the base
		// fragment calls reload.
		requestProfile();
	}
	
	/**
	 * Reports one share of the user's own page; i is the channel code placed in bean.social.
	 */
	final void reportShare(int i) {
		ShareStatisticsRequestBean bean = new ShareStatisticsRequestBean();

		RequestOptions options = new RequestOptions();
		// With showTip off, this background statistics request is posted quietly.
		options.showTip = false;

		// 分享类型
		bean.shareType = 0;
		// 分享对象ID(自己)
		bean.id = AppSession.userId;
		// 分享渠道
		bean.social = i;

		ApiClient.getInstance().postRequest(activity, ApiUrls.SHARE_STATISTICS, bean,
				BaseResponseBean.class, options, this);
	}
}
