package com.cytavo.jmessage.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.LocationData;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.cytavo.jmessage.R;
import com.cytavo.jmessage.activity.MapActivity;
import com.cytavo.jmessage.activity.MapSiftActivity;
import com.cytavo.jmessage.activity.PersonalInfoEditActivity;
import com.cytavo.jmessage.activity.SearchActivity;
import com.cytavo.jmessage.activity.TalkListActivity;
import com.cytavo.jmessage.adapter.MapJobAdapter;
import com.cytavo.jmessage.adapter.MapTalentAdapter;
import com.cytavo.jmessage.adapter.ViewPagerAdapter;
import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.app.AppSession;
import com.cytavo.jmessage.bean.request.MapFilterRequest;
import com.cytavo.jmessage.bean.response.BaseResponseBean;
import com.cytavo.jmessage.bean.response.MapJobListBean;
import com.cytavo.jmessage.bean.response.MapJobListItemBean;
import com.cytavo.jmessage.bean.response.UserData;
import com.cytavo.jmessage.database.DatabaseManager;
import com.cytavo.jmessage.eventbus.HttpErrorEvent;
import com.cytavo.jmessage.lifecycle.IdStack;
import com.cytavo.jmessage.lifecycle.LocationManager;
import com.cytavo.jmessage.model.GloabelInfo;
import com.cytavo.jmessage.mqtt.dao.MManagerDao;
import com.cytavo.jmessage.mqtt.eventbus.MessageArrivedEvent;
import com.cytavo.jmessage.mqtt.service.DaoUtils;
import com.cytavo.jmessage.utils.AppInfoUtils;
import com.cytavo.jmessage.utils.ProfilePrefs;
import com.cytavo.jmessage.utils.http.ApiClient;
import com.cytavo.jmessage.widget.AlertMessageDialog;
import com.cytavo.jmessage.widget.PullToRefreshChanceTreeView2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.HttpHandler;

public class NearByFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
        View.OnClickListener, LocationManager.LocationListener {
    private RelativeLayout chatLayout;

    private ImageView chatIcon;

    private TextView chatBadge;

    // init
    MapFilterRequest talentRequest;

    MapFilterRequest jobRequest;

    private DatabaseManager dbHelper;

    LocationManager locationManager;

    private String city;

    private HttpHandler<String> jobHandler;

    private HttpHandler<String> talentHandler;

    boolean locationRequested;

    boolean locationPending;

    private MManagerDao managerDao;

    // request
    int jobPage = 0;

    int talentPage = 0;

    // chance
    private TextView jobEmptyText, talentEmptyText;

    int[] jobFilter, talentFilter;

    boolean jobLoading;

    boolean talentLoading;

    boolean jobRefresh = false;

    // talent
    boolean talentRefreshFlag = true;

    // filter
    private BroadcastReceiver filterReceiver = new NearByFilterReceiver(this);

    // talent
    LinearLayout talentEmptyLayout;

    LinearLayout jobEmptyLayout;

    private AlertMessageDialog dialog;

    private View talentFooter;

    private View jobFooter;

    // list
    List<MapJobListItemBean> jobList;

    List<MapJobListItemBean> talentList;

    private MapJobAdapter jobAdapter;

    private MapTalentAdapter talentAdapter;

    private GeoPoint currentPoint;

    private ProfilePrefs filterCache;

    /**
     * 未读数
     */
    private int unreadCount;

    /**
     * 标题
     */
    private RelativeLayout searchLayout;

    /**
     * ui
     */
    int currentTab = -1;

    private TextView oppTab, talentTab;

    public ImageView oppTitleIcon, talentTitleIcon;

    TextView filterText;

    private LinearLayout filterLayout;

    private LinearLayout mapLayout;

    /**
     * 列表
     */
    ViewPager pager;

    PullToRefreshChanceTreeView2 jobListView;

    PullToRefreshChanceTreeView2 talentListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locationManager = LocationManager.getInstance(activity);
        locationManager.addListener(this);

        EventBus.getDefault().register(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cytavo.jmessage.map_sift");
        // 注册广播
        activity.registerReceiver(filterReceiver, intentFilter);

        managerDao = DaoUtils.getManagerDao(activity.getApplicationContext());

        filterCache = new ProfilePrefs();

        talentFilter = filterCache.loadSift(activity, "talent", 14);
        jobFilter = filterCache.loadSift(activity, "job", 14);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.nearby_fragment, container, false);

        initViews();

        if (jobFilter != null && talentFilter != null) {
            boolean hasFilter = false;
            if (hasJobFilter() || hasTalentFilter()) {
                hasFilter = true;
            }
            if (hasFilter) {
                filterText.setTextColor(getResources().getColor(R.color.login_orange));
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        switchTab(1);
        buildRequest(1);

        jobList = new ArrayList<MapJobListItemBean>();
        jobAdapter = new MapJobAdapter(activity, jobList);
        jobListView.setAdapter(jobAdapter);
        jobListView.startRefresh(false);

        // 判断是否提示用户完善公司信息或职位信息
        dbHelper = DatabaseManager.getInstance(activity);
        UserData userData = dbHelper.queryFirstByEq(UserData.class, "userId", AppSession.userId);
        GloabelInfo info = dbHelper.queryById(GloabelInfo.class, 0);
        if ((userData == null || userData.type == 0)
                && !AppInfoUtils.hasProfileInfo(info)) {
            UserData data = new UserData();
            data.userId = AppSession.userId;
            data.type = 1;
            dbHelper.save(UserData.class, data);
            dialog = new AlertMessageDialog(activity);
            dialog.setTitle("完善资料");
            dialog.setMessage("你没有公司和职位信息，无法在地图上被HR发现");
            dialog.setLeftButton("稍后", this);
            dialog.setRightButton("去完善", this);
        }
    }

    private void initViews() {
        pager = (ViewPager) findView(R.id.viewpager);

        LayoutInflater inflater = LayoutInflater.from(activity);

        View jobListPage = inflater.inflate(R.layout.nearby_pager_item, null);
        View taltentPage = inflater.inflate(R.layout.nearby_pager_item, null);

        List<View> pages = new ArrayList<View>();
        pages.add(jobListPage);
        pages.add(taltentPage);
        pager.setAdapter(new ViewPagerAdapter(pages));

        jobFooter = inflater.inflate(R.layout.map_list_footer, null);
        talentFooter = inflater.inflate(R.layout.map_list_footer, null);
        jobListView = (PullToRefreshChanceTreeView2) jobListPage.findViewById(R.id.listview);
        talentListView = (PullToRefreshChanceTreeView2) taltentPage.findViewById(R.id.listview);

        jobEmptyLayout = (LinearLayout) jobListPage.findViewById(R.id.ll_nodata);
        talentEmptyLayout = (LinearLayout) taltentPage.findViewById(R.id.ll_nodata);

        jobEmptyText = (TextView) jobListPage.findViewById(R.id.tv_nodata);
        talentEmptyText = (TextView) taltentPage.findViewById(R.id.tv_nodata);

        talentListView.setOnItemClickListener(new NearByItemClickListener(this));
        talentListView.setOnRefreshListener(new NearByRefreshListener(this));
        talentListView.setOnScrollListener(new NearByScrollListener(this));

        jobListView.setOnRefreshListener(new NearByListRefreshListener(this));
        jobListView.setOnItemClickListener(new NearByJobClickListener(this));
        jobListView.setOnScrollListener(new NearByLoadMoreListener(this));

        // header
        filterLayout = (LinearLayout) findView(R.id.ll_filter);
        mapLayout = (LinearLayout) findView(R.id.ll_map);
        talentTab = (TextView) findView(R.id.tv_talent);
        oppTab = (TextView) findView(R.id.tv_opp);
        filterText = (TextView) findView(R.id.tv_filter);
        talentTitleIcon = (ImageView) findView(R.id.iv_title_talent);
        oppTitleIcon = (ImageView) findView(R.id.iv_title_opp);
        talentTab.setOnClickListener(this);
        oppTab.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        mapLayout.setOnClickListener(this);
        pager.setOnPageChangeListener(this);
    }

    private View findView(int id) {
        return contentView.findViewById(id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 关闭广播
        activity.unregisterReceiver(filterReceiver);
        if (locationManager != null) {
            locationManager.removeListener(this);
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * 绑定聊天
     * 
     * @param talentAdapterView
     */
    public void bindChatViews(View talentAdapterView) {
        chatLayout = (RelativeLayout) talentAdapterView.findViewById(R.id.map_chat_layout);
        chatIcon = (ImageView) talentAdapterView.findViewById(R.id.map_chat);
        chatBadge = (TextView) talentAdapterView.findViewById(R.id.map_chat_new);

        searchLayout = (RelativeLayout) talentAdapterView.findViewById(R.id.map_search_ll);

        chatLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);

        // 更新聊天
        updateChatBadge();
    }

    private void updateChatBadge() {
        if (unreadCount > 0) {
            if (chatBadge != null) {
                chatBadge.setVisibility(View.VISIBLE);
                if (unreadCount > 99) {
                    chatBadge.setText("99");
                } else {
                    chatBadge.setText(unreadCount + "");
                }
            }
        } else {
            if (chatBadge != null)
                chatBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public void reload() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_bt:

                // 稍后完善
                dialog.dismiss();
                final AlertMessageDialog alertMessageDialog = new AlertMessageDialog(activity);
                alertMessageDialog.setTitle("提示");
                alertMessageDialog.setMessage("稍后可以前往个人主页进行编辑");
                alertMessageDialog.setSingleButton("我知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertMessageDialog.dismiss();
                            }
                        });

                break;

            case R.id.right_bt:

                // 去完善
                dialog.dismiss();
                activity.startActivity(new Intent(activity, PersonalInfoEditActivity.class).putExtra(
                        "intentFromFlag", 1));

                break;

            case R.id.map_chat_layout:

                startActivity(new Intent(getActivity(), TalkListActivity.class));

                break;

            case R.id.map_search_ll:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.ll_filter: {
                Intent filter = new Intent(getActivity(), MapSiftActivity.class);
                if (talentFilter != null) {
                    filter.putExtra("filterTalent", talentFilter);
                }
                if (jobFilter != null) {
                    filter.putExtra("filterJob", jobFilter);
                }

                if (currentTab == 1) {
                    filter.putExtra("filterTab", true);
                }

                startActivity(filter);
            }
                break;
            case R.id.tv_opp:
                if (currentTab == 0)
                    pager.setCurrentItem(0);
                break;
            case R.id.tv_talent:
                if (currentTab == 1)
                    pager.setCurrentItem(1);
                break;
            case R.id.ll_map: {
                Intent map = new Intent(getActivity(), MapActivity.class);

                if (currentPoint != null) {
                    map.putExtra("lat", currentPoint.getLatitudeE6());
                    map.putExtra("lon", currentPoint.getLongitudeE6());
                }
                if (talentFilter != null) {
                    map.putExtra("filterTalent", talentFilter);
                }
                if (jobFilter != null) {
                    map.putExtra("filterJob", jobFilter);
                }
                startActivity(map);
            }
                break;

            default:
                break;
        }
    }

    @Override
    public void onLocationChanged(LocationData data) {
        if (locationPending) {
            currentPoint = null;
            talentRefreshFlag = true;
            jobRefresh = true;
            locationPending = false;
            requestData();
        }
    }

    @Override
    public void onLocationFailed() {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                switchTab(1);
                break;
            case 1:
                switchTab(0);
                break;
        }
    }

    public void requestData() {
        switch (currentTab) {
            case 0:
                talentPage = 0;
                buildRequest(0);
                talentRequest._from = 1;
                talentLoading = true;
                sendRequest(0, ApiUrls.NEARBY_TALENT_LIST, talentRequest, MapJobListBean.class);
                break;
            case 1:
                jobPage = 0;
                buildRequest(1);
                jobRequest._from = 1;
                jobLoading = true;
                sendRequest(1, ApiUrls.NEARBY_JOB_LIST, jobRequest, MapJobListBean.class);
                break;
        }
    }

    /**
     * 自定义工作经验
     * 
     * @param index
     * @param request
     */
    private void applyExperience(int index, MapFilterRequest request) {
        switch (index) {
            case 10:
                request.experienceMax = 1;
                break;
            case 20:
                request.experienceMin = 1;
                request.experienceMax = 3;
                break;
            case 30:
                request.experienceMin = 3;
                request.experienceMax = 5;
                break;
            case 40:
                request.experienceMin = 5;
                request.experienceMax = 8;
                break;
            case 50:
                request.experienceMin = 8;
                break;
            default:
                break;
        }
    }

    /**
     * 具体生产参数
     * 
     * @param index
     */
    final void buildRequest(int index) {
        switch (index) {
            case 0: {
                talentRequest = new MapFilterRequest();
                fillRequestDefaults(talentRequest);
                talentRequest.pageNumber = talentPage;
                if (talentFilter != null) {
                    if (talentFilter[0] != 0) {// 行业
                        talentRequest.industry = talentFilter[8];
                    }
                    if (talentFilter[2] != 0) {// 职位
                        talentRequest.jobType = talentFilter[9];
                    }
                    if (talentFilter[3] != 0) {// 工作年限
                        applyExperience(talentFilter[10], talentRequest);
                    }
                    if (talentFilter[4] != 0) {// 最低学历
                        talentRequest.educationMin = talentFilter[11];
                    }
                    if (talentFilter[5] != 0) {// 状态
                        talentRequest.isVerified = talentFilter[12];
                    }
                    if (talentFilter[6] != 0) {// 性别
                        talentRequest.gender = talentFilter[13];
                    }
                }
            }
                break;
            case 1: {
                jobRequest = new MapFilterRequest();
                fillRequestDefaults(jobRequest);
                jobRequest.pageNumber = jobPage;
                if (jobFilter != null) {
                    if (jobFilter[0] != 0) {// 行业
                        jobRequest.industry = jobFilter[8];
                    }
                    if (jobFilter[2] != 0) {// 职位
                        jobRequest.jobType = jobFilter[9];
                    }
                    if (jobFilter[5] != 0) {// 薪资
                        jobRequest.salaryMin = jobFilter[12];
                        jobRequest.salaryMax = jobFilter[13];
                    }
                    if (jobFilter[4] != 0) {// 最低学历
                        jobRequest.educationMin = jobFilter[11];
                    }
                    if (jobFilter[3] != 0) {// 工作年限
                        jobRequest.experience = jobFilter[10];
                    }
                }
            }
                break;
        }
    }

    /**
     * 构建基本参数
     * 
     * @return
     */
    public MapFilterRequest createBaseRequest() {
        MapFilterRequest baseRequest = new MapFilterRequest();
        fillRequestDefaults(baseRequest);
        return baseRequest;
    }

    /**
     * 填写基本参数
     * 
     * @param baseRequest
     */
    public void fillRequestDefaults(final MapFilterRequest baseRequest) {
        LocationData locationData = locationManager.locationData;
        baseRequest.city = city;
        baseRequest.pageNumber = 0;
        baseRequest.pageSize = 30;
        baseRequest.from = "list";
        baseRequest.lat = baseRequest.latitude = locationData.latitude;
        baseRequest.lon = baseRequest.longitude = locationData.longitude;
    }

    /**
     * 发送请求
     * 
     * @param index
     * @param url
     * @param reqBean
     * @param resultBean
     */
    public void sendRequest(int index, String url, Object reqBean,
            Class<? extends BaseResponseBean> resultBean) {
        if (index == 0) {
            if (talentHandler != null && !talentHandler.isCancelled()) {
                talentHandler.cancel(true);
            }
        } else if (index == 1) {
            if (jobHandler != null && !jobHandler.isCancelled()) {
                jobHandler.cancel(true);
            }
        }
        HttpHandler<String> handler = ApiClient.getInstance().postRequest(activity, url, reqBean,
                resultBean, null, this);
        if (index == 1) {
            jobHandler = handler;
        } else if (index == 0) {
            talentHandler = handler;
        }
    }

    /**
     * 收到消息
     * 
     * @param messageArrivedEvent
     */
    public void onEventMainThread(MessageArrivedEvent messageArrivedEvent) {
        if (messageArrivedEvent != null) {
            if (25 != messageArrivedEvent.msg.contentType
                    && !IdStack.getInstance().contains(messageArrivedEvent.msg.from)) {
                // idstack里没有这条消息发送的人时，就++;
                unreadCount++;
                updateChatBadge();
            }
        }
    }

    /**
     * http请求错误
     * 
     * @param errorEvent
     */
    public void onEventMainThread(HttpErrorEvent errorEvent) {
        jobListView.hideHeaderDelayed(true);
        talentListView.hideHeaderDelayed(true);
    }

    /**
     * 接到请求结果
     * 
     * @param listBaseBean
     */
    public void onEventMainThread(MapJobListBean listBaseBean) {
        if (listBaseBean.currentClass.getSimpleName().equals(NearByFragment.class.getSimpleName())) {
            List<MapJobListItemBean> list = listBaseBean.getRet();
            if (list == null) {
                return;
            }

            int count = list.size();
            if (listBaseBean.getUrl().equals(ApiUrls.NEARBY_JOB_LIST)) {
                jobLoading = false;
                jobListView.hideHeaderDelayed();
                jobRefresh = false;
                if (jobPage == 0) {
                    jobList.clear();
                    jobList.addAll(list);
                } else {
                    jobList.addAll(list);
                }

                if (jobList == null || jobList.size() == 0) {// 无data
                    jobListView.setVisibility(View.GONE);
                    jobEmptyLayout.setVisibility(View.VISIBLE);
                    jobEmptyText.setText("没有符合您条件的机会");
                } else {
                    jobListView.setVisibility(View.VISIBLE);
                    jobEmptyLayout.setVisibility(View.GONE);
                }

                if (count < 30) {// 无scroll
                    if (jobListView.getFooterViewsCount() > 0) {
                        jobListView.removeFooterView(jobFooter);
                    }
                } else {
                    if (jobListView.getFooterViewsCount() == 0) {
                        jobListView.addFooterView(jobFooter);
                    }
                }
                jobAdapter.notifyDataSetChanged();
                if (jobPage == 0) {
                    jobListView.setSelection(0);
                }
                jobPage++;

            } else {
                talentLoading = false;
                talentListView.hideHeaderDelayed();
                talentRefreshFlag = false;

                removeSelfFrom(list);
                if (talentPage == 0) {
                    talentList.clear();
                    talentList.addAll(list);
                } else {
                    talentList.addAll(list);
                }

                if (talentList == null || talentList.size() == 0) {// 无data
                    talentListView.setVisibility(View.GONE);
                    talentEmptyLayout.setVisibility(View.VISIBLE);
                    talentEmptyText.setText("没有符合您条件的人才");
                } else {
                    talentListView.setVisibility(View.VISIBLE);
                    talentEmptyLayout.setVisibility(View.GONE);
                }
                if (count < 30) {// 无scroll
                    if (talentListView.getFooterViewsCount() > 0) {
                        talentListView.removeFooterView(talentFooter);
                    }
                } else {
                    if (talentListView.getFooterViewsCount() == 0) {
                        talentListView.addFooterView(talentFooter);
                    }
                }
                talentAdapter.notifyDataSetChanged();
                if (talentPage == 0) {
                    talentListView.setSelection(0);
                }
                talentPage++;
            }
        }
    }

    /**
     * 记录当前位置
     * 
     * @param point
     */
    public void onEventMainThread(GeoPoint point) {
        currentPoint = point;
    }

    private void removeSelfFrom(List<MapJobListItemBean> list) {

        if (list == null || list.isEmpty())
            return;

        int length = list.size();
        for (int i = 0; i < length; i++) {
            MapJobListItemBean artcile = list.get(i);
            if (artcile.getUserId() == AppSession.userId) {
                list.remove(i);
                break;
            }
        }
    }

    private void switchTab(int position) {
        currentTab = position;
        switch (position) {
            case 0:
                if (talentAdapter == null) {
                    talentList = new ArrayList<MapJobListItemBean>();
                    talentAdapter = new MapTalentAdapter(activity, talentList);
                    talentListView.setAdapter(talentAdapter);
                }

                oppTab.setTextColor(getResources().getColor(R.color.near_head_title));
                talentTab.setTextColor(getResources().getColor(R.color.map_talent));

                oppTitleIcon.setVisibility(View.INVISIBLE);
                talentTitleIcon.setVisibility(View.VISIBLE);

                jobListView.setVisibility(View.GONE);
                talentListView.setVisibility(View.VISIBLE);
                if (talentRefreshFlag) {
                    if (talentRequest == null) {
                        talentRequest = createBaseRequest();
                    }
                    talentListView.startRefresh(false);
                }
                break;
            case 1:
                talentTab.setTextColor(getResources().getColor(R.color.near_head_title));
                oppTab.setTextColor(getResources().getColor(R.color.map_talent));

                talentTitleIcon.setVisibility(View.INVISIBLE);
                oppTitleIcon.setVisibility(View.VISIBLE);

                jobListView.setVisibility(View.VISIBLE);
                talentListView.setVisibility(View.GONE);
                if (jobRefresh) {
                    jobListView.startRefresh(false);
                }

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        unreadCount = managerDao.getNewMessageAllCount();// 重置未读数
        updateChatBadge();
    }
    
    private boolean hasJobFilter() {
        if (jobFilter != null) {
            for (int i = 0; i < 6; i++) {
                if (jobFilter[i] > 0) {
                    return true;
                }
            }
        }
        return false;
    }
    
    private boolean hasTalentFilter() {
        if (talentFilter != null) {
            for (int i = 0; i < 7; i++) {
                if (talentFilter[i] > 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
