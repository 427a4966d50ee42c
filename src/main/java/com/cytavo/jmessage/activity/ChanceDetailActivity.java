/*
 * Shows the detail screen for one job opportunity, identified by the "jobId" intent extra, inside
 * a ViewPager. onCreate builds the title bar and pages, registers on EventBus and requests the
 * detail. The reply reaches onEventMainThread, and bindDetail fills the views and the fields that
 * later feed the take-offline request, the chat Job and the edit bean. intentFlag == 1, taken from
 * the intent or set when the loaded job belongs to the current user, shows owner actions (edit,
 * delete, take offline) in place of visitor actions (chat, report). The EventBus and
 * share-listener registrations made in onCreate are both removed in onDestroy.
 */
package com.cytavo.jmessage.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.adapter.JobDescriptionAdapter;
import com.cytavo.jmessage.adapter.PoiAdapter;
import com.cytavo.jmessage.adapter.ViewPagerAdapter;
import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.app.AppSession;
import com.cytavo.jmessage.bean.PubBean;
import com.cytavo.jmessage.bean.middleResponse.GetChanceDetailMiddleResponseBean;
import com.cytavo.jmessage.bean.middleResponse.ProfileMiddleResponseBean;
import com.cytavo.jmessage.bean.request.GetChanceDetailRequestBean;
import com.cytavo.jmessage.bean.request.ShareStatisticsRequestBean;
import com.cytavo.jmessage.bean.response.BaseResponseBean;
import com.cytavo.jmessage.bean.response.ChanceDetailBean;
import com.cytavo.jmessage.bean.response.JobDescriptionModel;
import com.cytavo.jmessage.bean.response.JobSynBean;
import com.cytavo.jmessage.bean.response.PoiInfoObject;
import com.cytavo.jmessage.model.RequestStatusBean;
import com.cytavo.jmessage.mqtt.model.Job;
import com.cytavo.jmessage.utils.AppPreferences;
import com.cytavo.jmessage.utils.AppUtils;
import com.cytavo.jmessage.utils.CircleImageView;
import com.cytavo.jmessage.utils.DateFormatUtil;
import com.cytavo.jmessage.utils.ShareHelper;
import com.cytavo.jmessage.utils.http.ApiClient;
import com.cytavo.jmessage.utils.http.RequestOptions;
import com.umeng.socialize.bean.CallbackConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

/**
 * Description  ChanceDetailActivity 机会详情
 */

public class ChanceDetailActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener {

    private ImageView shareView;

    private ListView pointListView;
    private ListView addressListView;
    private ImageView dotOne;
    private ImageView dotTwo;
    /**
     * Index into dots of the highlighted dot; initDots resets it to 0 and selectDot moves it.
     */
    private int currentDot;
    private PoiAdapter poiAdapter;
    private JobDescriptionAdapter descriptionAdapter;

    /**
     * Backing list handed to ViewPagerAdapter: it holds only pageOne at first, and bindDetail
     * appends pageTwo when the job has description items.
     */
    private List<View> pages = new ArrayList<View>();
    private List<JobDescriptionModel> descriptionModels = new ArrayList<JobDescriptionModel>();
    /**
     * The same list instance is given to poiAdapter, so bindDetail fills it with addAll plus
     * notifyDataSetChanged instead of replacing it; offLineJob and the edit action read it too.
     */
    private ArrayList<PoiInfoObject> poiList = new ArrayList<PoiInfoObject>();
    private ArrayList<ImageView> dots = new ArrayList<ImageView>();

    private CircleImageView hrHeadView;
    private String avatarUrl;
    /**
     * Taken from the intent, defaulting to 0 when absent; delete runs only for values above 0.
     */
    int jobId;
    private int userId;
    /**
     * 1 means owner mode; it is read from the intent and can also be set to 1 in bindDetail once
     * the job turns out to be the current user's.
     */
    private int intentFlag;

    private TextView headhuntingView;
    private TextView hrNameView;
    private TextView hrCorpView;
    private TextView hrPositionView;

    private PopupWindow moreMenu;
    PopupWindow sharePopup;
    private LinearLayout chartLayout;
    private LinearLayout editLayout;

    private ImageView sharePopImage;
    private ImageView shareIcon;
    private ImageView deleteLine;
    private LinearLayout deleteLayout;
    private LinearLayout reportLayout;
    private LinearLayout downLayout;

    private TextView downText;
    private LinearLayout shareLayout;

    TextView corpView;
    TextView positionView;
    TextView salaryView;
    private TextView validTimeView;
    private TextView experienceView;
    private TextView educationView;

    /**
     * Job status from the detail reply; a non-zero value greys out and disables the take-offline
     * entry when the more menu is first built.
     */
    private int status;
    private int workExperience;
    private int salaryStart;
    private int salaryEnd;
    private int educationLevel;
    /**
     * Both pairs get the same reply values in bindDetail; the orig pair goes only into the edit
     * bean, while salaryStart/salaryEnd feed the offline request and the chat Job.
     */
    private int originSalaryStart;
    private int originSalaryEnd;
    private long startDate;
    private long endDate;
    private String corpName;
    private String positionName;
    private String industry;
    private String jobType;

    private AppPreferences accountHelper;

    ViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;
    private RelativeLayout container;
    private View pageOne;
    private View pageTwo;

    /**
     * Registered with the shared share controller in onCreate and unregistered in onDestroy, so it
     * only receives callbacks while this screen exists.
     */
    CallbackConfig.ICallbackListener shareCallback = new ChanceShareListener(
            ChanceDetailActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflateContent(R.layout.chance_detail_activity_layout, "activity");
        LayoutInflater inflater = LayoutInflater.from(this);
        View titleView = inflater.inflate(R.layout.layout_title_personalpage,
                null);

        TextView titleText = (TextView) titleView
                .findViewById(R.id.topbar_title);
        shareView = (ImageView) titleView
                .findViewById(R.id.personalpage_share);

        LinearLayout shareLayout = (LinearLayout) titleView
                .findViewById(R.id.personalpage_share_ll);

        // Gives the title bar's share container horizontal padding from a dimension resource,
        // which widens its touch area.
        int sharePadding = getResources().getDimensionPixelOffset(
                R.dimen.chance_more_padding);
        shareLayout.setPadding(sharePadding, 0, sharePadding, 0);
        // Looks up the same title-bar container again; its click reaches onClick under
        // personalpage_share_ll and opens the more menu. This local container is separate from the
        // shareLayout field, which bindHeaderViews binds on page one.
        LinearLayout shareLayout2 = (LinearLayout) titleView
                .findViewById(R.id.personalpage_share_ll);
        titleText.setText("机会详情");
        shareView.setBackgroundResource(R.drawable.topbar_more);
        shareLayout2.setOnClickListener(this);
        setTitleView(titleView);
        // context must be set before requestDetail, which passes it to ApiClient.
        context = this;
        backButton.setOnClickListener(this);

        // Both extras default to 0, so a missing intentFlag means visitor mode until bindDetail
        // decides otherwise.
        if (getIntent() != null) {
            jobId = getIntent().getIntExtra("jobId", 0);
            intentFlag = getIntent().getIntExtra("intentFlag", 0);
        }

        // Registering before the request goes out makes sure the detail reply event can reach this
        // activity.
        EventBus.getDefault().register(this);
        accountHelper = AppPreferences.getInstance(this);
        // initViewPager must run first because it inflates pageOne and pageTwo, which
        // bindHeaderViews searches for its views.
        initViewPager();
        bindHeaderViews(pageOne, pageTwo);
        showLoading();
        requestDetail(jobId);

        ShareHelper.shareController.registerListener(shareCallback);
    }

    /**
     * Finds every detail view inside the two inflated pages rather than the activity layout, wires
     * their clicks to onClick and attaches poiAdapter to the address list. An intentFlag of 1 from
     * the intent shows edit instead of chat before any data arrives.
     */
    private void bindHeaderViews(View pageOne, View pageTwo) {
        hrHeadView = (CircleImageView) pageOne.findViewById(R.id.hr_head);
        headhuntingView = (TextView) pageOne
                .findViewById(R.id.position_headhunting);
        corpView = (TextView) pageOne.findViewById(R.id.chance_company);
        positionView = (TextView) pageOne.findViewById(R.id.position_name);
        experienceView = (TextView) pageOne
                .findViewById(R.id.personal_page_experience);
        educationView = (TextView) pageOne
                .findViewById(R.id.personal_page_education);
        salaryView = (TextView) pageOne.findViewById(R.id.salary);

        validTimeView = (TextView) pageOne.findViewById(R.id.youxiao_time);
        hrNameView = (TextView) pageOne.findViewById(R.id.hr_name);
        hrCorpView = (TextView) pageOne.findViewById(R.id.hr_corpname);
        hrPositionView = (TextView) pageOne.findViewById(R.id.hr_position);
        pointListView = (ListView) pageTwo.findViewById(R.id.chance_point);
        chartLayout = (LinearLayout) pageOne
                .findViewById(R.id.chance_chart_layout);
        editLayout = (LinearLayout) pageOne
                .findViewById(R.id.chance_edit_layout);
        // shareIcon is only used as the screen-position anchor for the share hint popup in
        // showSharePopup.
        shareIcon = (ImageView) pageOne
                .findViewById(R.id.personalpage_share_ll);
        shareLayout = (LinearLayout) pageOne
                .findViewById(R.id.chance_share_layout);
        shareLayout.setOnClickListener(this);

        if (intentFlag == 1) {
            chartLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);

        }

        chartLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        addressListView = (ListView) pageOne
                .findViewById(R.id.chance_address_list);
        poiAdapter = new PoiAdapter(this, poiList);
        addressListView.setAdapter(poiAdapter);
        hrHeadView.setOnClickListener(this);
    }

    /**
     * Inflates both pages but adds only pageOne to the adapter. The container's touch listener and
     * the page-change listener are installed here; onPageScrolled redraws the container while
     * swiping.
     */
    private void initViewPager() {
        LayoutInflater inflater = LayoutInflater.from(this);
        pageOne = inflater.inflate(R.layout.chance_detail_page_1, null);
        pageTwo = inflater.inflate(R.layout.chance_detail_page_2, null);
        pages.add(pageOne);
        viewPager = (ViewPager) findViewById(R.id.other_viewpager);
        // A limit of 2 keeps both pages alive once the second page is added, so neither gets
        // rebuilt when swiping.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new ViewPagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
        container = (RelativeLayout) findViewById(R.id.container);
        container.setOnTouchListener(new ChanceDetailTouchListener(this));
        viewPager.setOnPageChangeListener(this);
        dotOne = (ImageView) findViewById(R.id.dots_one);
        dotTwo = (ImageView) findViewById(R.id.dots_two);
    }

    /**
     * Called from bindDetail only once a second page exists. It tags each dot with its index and
     * highlights dot 0 to match the first page.
     */
    private void initDots() {
        dots.add(dotOne);
        dots.add(dotTwo);

        for (int i = 0; i < dots.size(); i++) {
            dots.get(i).setImageResource(R.drawable.dot);
            dots.get(i).setTag(i);
        }
        currentDot = 0;
        dots.get(currentDot).setImageResource(R.drawable.dot_selected);
    }

    /**
     * Out-of-range indices are ignored. Before initDots has run, dots is empty and the upper bound
     * is -1, so index 0 returns at once. The images swap only when the index really changes.
     */
    private void selectDot(int index) {
        if (index < 0 || index > dots.size() - 1) {
            return;
        } else {
            if (currentDot != index) {
                dots.get(index).setImageResource(R.drawable.dot_selected);
                dots.get(currentDot).setImageResource(R.drawable.dot);
                currentDot = index;
            }
        }
    }

    /**
     * The menu is built lazily on first open, so its item visibility reflects intentFlag and
     * status at that moment. The negative x offset moves it left of the shareView anchor.
     */
    private void showMoreMenu() {
        if (moreMenu == null) {
            initMorePopup(ChanceDetailActivity.this);
        }

        int x = getResources().getDimensionPixelOffset(
                R.dimen.popwindow_right_offset);
        int y = getResources().getDimensionPixelOffset(
                R.dimen.popwindow_top_offset);
        moreMenu.showAsDropDown(shareView, -x, y);
        moreMenu.update();
    }

    /**
     * Measures the popup image with UNSPECIFIED specs to get its natural height before it is
     * shown, then places the popup so its bottom edge meets the top of shareIcon. For example, an
     * icon top at y=800 and an image 120 px tall give y=680.
     */
    private void showSharePopup() {

        if (sharePopup == null) {
            initSharePopup(ChanceDetailActivity.this);
        }

        int[] location = new int[2];
        shareIcon.getLocationOnScreen(location);

        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        sharePopImage.measure(w, h);
        int height2 = sharePopImage.getMeasuredHeight();
        sharePopup.setAnimationStyle(R.style.AnimationPreview);
        sharePopup.showAtLocation(shareIcon, Gravity.NO_GRAVITY, location[0],
                location[1] - height2);
        sharePopup.update();
    }

    /**
     * The non-null background combined with focusable and outside-touchable lets an outside tap or
     * the back key dismiss the popup. A tap on the image is handled by
     * ChanceDetailDismissListener.
     */
    private void initSharePopup(Context context) {
        View view = getLayoutInflater().inflate(
                R.layout.chance_share_pop, null);

        sharePopup = new PopupWindow(view,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        sharePopup.setContentView(view);
        sharePopImage = (ImageView) view.findViewById(R.id.share_pop);
        sharePopup.setBackgroundDrawable(new BitmapDrawable());
        sharePopup.setFocusable(true);
        sharePopup.setTouchable(true);
        sharePopup.setOutsideTouchable(true);
        sharePopImage.setOnClickListener(new ChanceDetailDismissListener(
                ChanceDetailActivity.this));
    }

    /**
     * Owners see delete and take-offline with the divider hidden; everyone else sees only report.
     * The menu's clicks go to onClick.
     */
    private void initMorePopup(Context context) {
        View view = getLayoutInflater().inflate(
                R.layout.chance_more_pop, null);
        moreMenu = new PopupWindow(view,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        moreMenu.setContentView(view);

        deleteLayout = (LinearLayout) view.findViewById(R.id.delete_layout);
        reportLayout = (LinearLayout) view.findViewById(R.id.report_layout);
        downLayout = (LinearLayout) view.findViewById(R.id.down_layout);
        downText = (TextView) view.findViewById(R.id.down_text);
        deleteLine = (ImageView) view.findViewById(R.id.delete_line);

        deleteLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        downLayout.setOnClickListener(this);

        if (intentFlag == 1) {
            deleteLayout.setVisibility(View.VISIBLE);
            downLayout.setVisibility(View.VISIBLE);
            reportLayout.setVisibility(View.GONE);
            deleteLine.setVisibility(View.GONE);
        } else {
            deleteLayout.setVisibility(View.GONE);
            downLayout.setVisibility(View.GONE);
            reportLayout.setVisibility(View.VISIBLE);
            deleteLine.setVisibility(View.VISIBLE);
        }

        // This comes after setOnClickListener because setting a click listener makes the view
        // clickable again; reversing the order would leave take-offline active for a non-zero
        // status.
        if (status != 0) {
            downLayout.setClickable(false);
            downText.setTextColor(Color.parseColor("#cccccc"));
        }

        moreMenu.setBackgroundDrawable(new BitmapDrawable());
        moreMenu.setFocusable(true);
        moreMenu.setTouchable(true);
        moreMenu.setOutsideTouchable(true);
    }

    /**
     * 发送请求，获取机会详情
     */
    private void requestDetail(int jobId) {
        // The reply is delivered as a GetChanceDetailMiddleResponseBean event to the matching
        // onEventMainThread below.
        showLoading();
        GetChanceDetailRequestBean bean = new GetChanceDetailRequestBean();
        bean.jobId = jobId;
        ApiClient.getInstance().getRequest(context, ApiUrls.CHANCE_DETAIL,
                bean, GetChanceDetailMiddleResponseBean.class, null, this);
    }

    /**
     * 获取机会详情,事件响应
     */
    public void onEventMainThread(GetChanceDetailMiddleResponseBean bean) {
        // Only code 0 binds data and hides the loading view; other codes leave the spinner until a
        // RequestStatusBean with status 2 hides it.
        if (bean.code == 0) {
            bindDetail(bean.ret);
            hideLoading();
        }
    }

    /**
     * Reuses the detail request bean to carry the jobId. The reply comes back as a
     * BaseResponseBean and is told apart by its URL.
     */
    private void deleteJob(int jobId) {
        showLoading();
        GetChanceDetailRequestBean bean = new GetChanceDetailRequestBean();
        bean.jobId = jobId;
        ApiClient.getInstance().getRequest(context, ApiUrls.DELETE_CHANCE,
                bean, BaseResponseBean.class, null, this);
    }

    /**
     * Ignores replies meant for other screens by comparing getCurrentClass with this class, then
     * branches on the URL. The delete branch acts on any reply for its URL, while the update
     * branch acts only on code 0. Both broadcast "refresh.chance.name" and close the screen.
     */
    public void onEventMainThread(BaseResponseBean bean) {
        if (bean != null && bean.getCurrentClass() == this.getClass()) {
            if (bean.getUrl() != null && bean.getUrl().equals(ApiUrls.DELETE_CHANCE)) {
                hideLoading();
                Toast.makeText(context,
                        getResources().getString(R.string.chance_del_toast),
                        Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.setAction("refresh.chance.name");
                sendBroadcast(intent);
                finish();
            } else if (bean.getUrl() != null
                    && bean.getUrl().equals(ApiUrls.UPDATE_CHANCE)) {
                hideLoading();
                if (bean.code == 0) {
                    Toast.makeText(
                            context,
                            getResources()
                                    .getString(R.string.chance_down_toast),
                            Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.setAction("refresh.chance.name");
                    sendBroadcast(intent);
                    finish();
                }

            }
        }
    }

    /**
     * 下线机会
     */
    private void offLineJob(int jobId) {
        // Takes the job offline by re-posting the loaded job with status 4, so every field sent
        // here comes from bindDetail.
        showLoading();
        PubBean bean = new PubBean();
        bean.setJobId(jobId);
        bean.setStatus(4);
        bean.setEducationLevel(educationLevel);
        bean.setWorkExperience(workExperience);

        // Joins description ids into a comma list. The first id is always included and later ids
        // are added only when not blank; ids 3, 7 and 9 give "3,7,9".
        if (descriptionModels.size() > 0) {
            List<JobDescriptionModel> descriptionModels1 = descriptionModels;
            String des = String.valueOf(descriptionModels1.get(0).id);
            if (descriptionModels.size() > 1) {
                for (int i = 1; i < descriptionModels1.size(); i++) {
                    if (!AppUtils.isBlank(String
                            .valueOf(descriptionModels.get(i).id))) {
                        des = des + "," + descriptionModels.get(i).id;
                    }
                }
            }
            bean.setDescriptionIds(des);
        }

        // Builds the POI uid list the same way: the first uniqueId is taken as is and later blank
        // ones are skipped, so "a", "" and "c" give "a,c".
        if (poiList.size() > 0) {
            ArrayList<PoiInfoObject> poiInfoObjects = poiList;
            String point = poiInfoObjects.get(0).uniqueId;
            if (poiList.size() > 1) {
                for (int i = 1; i < poiInfoObjects.size(); i++) {
                    if (!AppUtils.isBlank(poiInfoObjects.get(i).uniqueId)) {
                        point = point + "," + poiInfoObjects.get(i).uniqueId;
                    }
                }
            }
            bean.setPoiUids(point);
        }

        bean.setPositionName(positionName);
        // industry holds the text form of bean.industry set in bindDetail, so this parse relies on
        // the detail having been bound first; a null or non-numeric value throws
        // NumberFormatException.
        bean.setIndustry(Integer.parseInt(industry));
        bean.setSalaryStart(salaryStart);
        bean.setSalaryEnd(salaryEnd);
        bean.setStartDate(startDate);
        bean.setEndDate(endDate);
        bean.setJobType(jobType);

        ApiClient.getInstance().getRequest(
                context, ApiUrls.UPDATE_CHANCE, bean,
                BaseResponseBean.class, null, this);
    }

    /**
     * Besides the base handling, status 2 for this class hides the loading view, which covers
     * failed requests that never deliver a typed reply.
     */
    @Override
    public void onEventMainThread(RequestStatusBean event) {
        super.onEventMainThread(event);
        if (event != null && event.className == getClass()) {
            switch (event.Status) {
                case 2:
                    hideLoading();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Compares against the logged-in user id held in AppSession.
     */
    private boolean isCurrentUser(int userId) {
        if (AppSession.userId == userId)
            return true;
        else
            return false;
    }

    /**
     * Copies the reply into fields used by later actions and fills the views. It decides owner or
     * visitor mode, and adds the second page and dots only when descriptions exist.
     */
    private void bindDetail(ChanceDetailBean bean) {
        status = bean.status;
        userId = bean.userId;
        startDate = bean.startDate;
        endDate = bean.endDate;

        if (isCurrentUser(this.userId)) {
            intentFlag = 1;
            chartLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);

            // The share hint popup appears only when saveUserIdIfChanged returns true for this
            // owner id.
            if (accountHelper.saveUserIdIfChanged(this.userId)) {
                showSharePopup();
            }

        } else {
            editLayout.setVisibility(View.GONE);
            chartLayout.setVisibility(View.VISIBLE);
        }

        avatarUrl = bean.hrAvatar;
        // Stored as a string because the edit bean takes it as text, while offLineJob parses it
        // back to an int.
        industry = bean.industry + "";
        jobType = bean.jobType;

        if (bean.hunter == 0) {
            headhuntingView.setVisibility(View.GONE);
        } else {
            headhuntingView.setVisibility(View.VISIBLE);
        }

        // The avatar is loaded only for a non-blank URL; otherwise the view keeps its layout
        // image.
        if (!AppUtils.isBlank(bean.hrAvatar)) {
            BitmapDisplayConfig config = new BitmapDisplayConfig();
            bitmapLoader.display(hrHeadView, avatarUrl, config);
        }

        positionName = bean.positionName;
        if (!AppUtils.isBlank(positionName)) {
            positionView.setText(positionName);
        }

        salaryStart = bean.salaryStart;
        salaryEnd = bean.salaryEnd;

        originSalaryStart = bean.salaryStart;
        originSalaryEnd = bean.salaryEnd;

        String salary = AppUtils.getSalaryRangeText(salaryStart,
                salaryEnd);
        salaryView.setText(salary);

        corpName = bean.corpName;
        if (!AppUtils.isBlank(corpName)) {
            corpView.setText(corpName);
        }
        workExperience = bean.workExperience;
        experienceView.setText(AppUtils
                .getExperienceLabel(workExperience));

        educationLevel = bean.educationLevel;
        // Levels 1 to 16 are shown as given, while 0 and anything above 16 fall back to level 16;
        // for example 20 displays the level-16 name.
        if (educationLevel != 0 && educationLevel <= 16) {
            educationView.setText(AppUtils.getDegreeName(this,
                    educationLevel));
        } else {
            educationView.setText(AppUtils.getDegreeName(this, 16));
        }

        // endDate is compared with System.currentTimeMillis, so both are epoch milliseconds. A
        // past end shows the "passed" text, otherwise the day count from DateFormatUtil followed
        // by a suffix.
        long endTime = bean.endDate;
        long nowTime = System.currentTimeMillis();
        if (nowTime > endTime) {
            validTimeView.setText(getResources().getString(R.string.passed));
        } else {
            int daysLeft = DateFormatUtil.daysBetween(nowTime, endTime);
            validTimeView.setText(daysLeft
                    + getResources().getString(R.string.chance_detail_time));
        }

        // Appends to the list shared with poiAdapter, so binding a second reply would add to the
        // existing entries.
        if (bean.poiInfoObject.size() > 0) {
            poiList.addAll(bean.poiInfoObject);
            poiAdapter.notifyDataSetChanged();
        }

        if (!AppUtils.isBlank(bean.hrName)) {
            hrNameView.setText(bean.hrName);
        }

        if (!AppUtils.isBlank(bean.hrCorp)) {
            hrCorpView.setText(bean.hrCorp);
        }

        if (!AppUtils.isBlank(bean.hrTitle)) {
            hrPositionView.setText(bean.hrTitle);
        }

        // Replaces the list reference with the reply's list; offLineJob and the edit action read
        // this same list. The edit action later casts it to ArrayList.
        descriptionModels = bean.jobDescriptionModels;
        if (descriptionModels.size() > 0) {
            pages.add(pageTwo);
            pagerAdapter.notifyDataSetChanged();
            initDots();
            descriptionAdapter = new JobDescriptionAdapter(this,
                    descriptionModels);
            pointListView.setAdapter(descriptionAdapter);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    /**
     * Redraws the container on every scroll frame so its drawing keeps up with the swipe.
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        if (container != null) {
            container.invalidate();
        }
    }

    /**
     * Page index and dot index match one to one: page 0 maps to dot 0 and page 1 to dot 1.
     */
    @Override
    public void onPageSelected(int arg0) {
        selectDot(arg0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.personalpage_share_ll:
                showMoreMenu();
                break;
            // Leaves the menu open; on a code-0 reply the screen finishes anyway.
            case R.id.down_layout:
                offLineJob(jobId);
                break;
            case R.id.delete_layout:
                // The menu is dismissed even when jobId is 0 and nothing is deleted.
                if (jobId > 0) {
                    deleteJob(jobId);
                }
                moreMenu.dismiss();
                break;
            case R.id.report_layout:
                Intent intent = new Intent(this, ChanceReportActivity.class);
                intent.putExtra("jobId", jobId);
                startActivity(intent);
                moreMenu.dismiss();
                break;
            case R.id.hr_head:
                Intent intent1 = new Intent(this, OtherPersonPageActivity.class);
                intent1.putExtra("userId", userId);
                startActivity(intent1);
                break;
            case R.id.chance_chart_layout:
                // Opens chat with the job's poster and passes a Job snapshot built from the fields
                // filled by bindDetail.
                Intent chartIntent = new Intent(this, ChatActivity.class);
                chartIntent.putExtra("to_userid", userId);
                chartIntent.putExtra("in_chat_flag", 1);
                Job job = new Job();
                job.jobId = jobId;
                job.experience = workExperience;
                job.salaryMax = salaryEnd;
                job.salaryMin = salaryStart;
                job.company = corpName;
                job.degree = educationLevel;
                job.occupation = positionName;
                chartIntent.putExtra("im_job", job);
                startActivity(chartIntent);
                break;
            case R.id.chance_edit_layout:
                // Users with a verification value of 0 or less are sent to verification instead of
                // the editor.
                if (AppSession.globalInfo.getVerification() <= 0) {
                    Intent intent2 = new Intent(this,
                            VertificationActivity.class);
                    startActivity(intent2);
                    if (moreMenu != null) {
                        moreMenu.dismiss();
                    }
                } else {
                    // Builds the edit payload from the loaded detail. The original salaries are
                    // sent as strings, and the location comes from the first POI, narrowed from
                    // its lat/lon to float.
                    JobSynBean bean = new JobSynBean();
                    bean.setJobId(jobId);
                    bean.setDegree(educationLevel);
                    bean.setExperience(workExperience);
                    if (descriptionModels.size() > 0) {
                        bean.setJobDescriptionList((ArrayList<JobDescriptionModel>) descriptionModels);
                    }

                    if (poiList.size() > 0) {
                        bean.setLat((float) poiList.get(0).lat);
                        bean.setLng((float) poiList.get(0).lon);
                        bean.setPoiInfoList(poiList);
                    }
                    bean.setUid(String.valueOf(userId));
                    bean.setName(positionName);
                    bean.setPositionIndustry(industry);
                    bean.setSalary(String.valueOf(originSalaryStart));
                    bean.setSalaryEnd(String.valueOf(originSalaryEnd));
                    bean.setCorpName(corpName);
                    bean.setJobType(jobType);
                    Intent editIntent = new Intent(this,
                            SendEditeJobChanceActivity.class);
                    editIntent.putExtra("bean", bean);
                    startActivity(editIntent);
                }
                break;
            case R.id.chance_share_layout:
                // Sharing begins by clearing the stored Sina authorization; ChanceShareClientListener
                // drives what follows.
                ShareHelper.shareController.deleteOauth(context,
                        SHARE_MEDIA.SINA, new ChanceShareClientListener(
                                ChanceDetailActivity.this));
                break;
            default:
                break;
        }
    }

    /**
     * Dismisses any open popup before destruction, which avoids a leaked-window error, then
     * removes both listeners so no callback reaches a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (moreMenu != null && moreMenu.isShowing())
            moreMenu.dismiss();

        if (sharePopup != null && sharePopup.isShowing())
            sharePopup.dismiss();
        ShareHelper.shareController.unregisterListener(shareCallback);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Passes the result to the share controller's SSO handler for this request code so a login
     * started during sharing can complete; codes with no handler are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMSsoHandler ssoHandler = ShareHelper.shareController.getConfig()
                .getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    // 分享统计接口
    final void reportShare(int social) {
        // Posts a share-count record: shareType 1 with this jobId and the social value passed in,
        // with showTip set to false. The reply is typed as ProfileMiddleResponseBean.
        ShareStatisticsRequestBean bean = new ShareStatisticsRequestBean();
        RequestOptions options = new RequestOptions();
        options.showTip = false;
        bean.shareType = 1;
        bean.id = jobId;
        bean.social = social;
        ApiClient.getInstance().postRequest(context, ApiUrls.SHARE_STATISTICS, bean,
                ProfileMiddleResponseBean.class, options, this);
    }
}
