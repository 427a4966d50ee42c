/*
 * Runs a map search screen that switches between job results (type 1) and talent results (type 0),
 * each with its own list, adapter, page counter, filter request and pending HTTP handle. Choices
 * from one shared WheelPickerDialog are stored in jobSelections or talentSelections. fillFilter
 * turns the current array into a MapFilterRequest, and loadList posts it through ApiClient.
 * Replies arrive as EventBus events on the main thread, where the request URL decides which list
 * grows. Every filter change restarts at page 0, and each non-null reply advances that type's page
 * counter; saveHistory keeps a recent-search list stored through DatabaseManager.
 */
package com.cytavo.jmessage.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.adapter.MapJobAdapter;
import com.cytavo.jmessage.adapter.MapTalentAdapter;
import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.app.AppSession;
import com.cytavo.jmessage.bean.Degree;
import com.cytavo.jmessage.bean.SearchHistory;
import com.cytavo.jmessage.bean.request.MapFilterRequest;
import com.cytavo.jmessage.bean.response.BaseResponseBean;
import com.cytavo.jmessage.bean.response.Industries;
import com.cytavo.jmessage.bean.response.MapJobListBean;
import com.cytavo.jmessage.bean.response.MapJobListItemBean;
import com.cytavo.jmessage.constants.StoragePaths;
import com.cytavo.jmessage.database.DatabaseManager;
import com.cytavo.jmessage.eventbus.HttpErrorEvent;
import com.cytavo.jmessage.lifecycle.LocationManager;
import com.cytavo.jmessage.utils.AppUtils;
import com.cytavo.jmessage.utils.http.ApiClient;
import com.cytavo.jmessage.widget.WheelPickerDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.tsz.afinal.http.HttpHandler;

/**
 * 地图 搜索界面 ,分职位， 人脉
 * 
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener,WheelPickerDialog.OnSelectListener
{

	ListView jobListView;
	ListView talentListView;
	ListView historyListView;
	/**
	 * One footer per list. It stays attached while the last reply filled a whole page of 30 rows,
	 * and it is detached once a shorter page arrives.
	 */
	private View jobFooterView;
	private View talentFooterView;
	
	/**
	 * Names which picker the shared dialog is showing, so onSelected knows which selection slots
	 * to write.
	 */
	public static enum FilterType{
		Hangye(0),Jobtype(1),Exp(2),Xueli(3),Salary(6);
		  
		 FilterType(int number) {  
		    }
	 };
	private View historyHeader;
	EditText searchEdit;
	/** 搜索类型 0:人脉 1：职位 */
	int currentType = 1;
	/** 职位搜索结果页码 */
	int jobPage = 0;
	/** 人脉搜索结果页码 */
	int talentPage = 0;
	private MapJobAdapter jobAdapter;
	private MapTalentAdapter talentAdapter;
	MapFilterRequest baseFilter;
	MapFilterRequest jobFilter;
	MapFilterRequest talentFilter;
	private LinearLayout backLayout;
	private RelativeLayout searchTypeLayout;
	private PopupWindow filterPopup;
	private LinearLayout talentOption;
	private LinearLayout jobOption;
	private TextView searchTypeText;
    private TextView hangyeText;
    private TextView jobTypeText;
    private TextView expText;
    private RelativeLayout hangyeLayout;
    private RelativeLayout jobTypeLayout;
    private RelativeLayout salaryLayout;
    private RelativeLayout expLayout;
    private TextView salaryText;
    private DatabaseManager databaseHelper;
    private TextView noDataText;
    private LinearLayout noDataLayout;
    private LinearLayout resultLayout;
    String keyword;
    InputMethodManager inputMethodManager;
    HistoryAdapter historyAdapter;
    /** 保存的搜索历史 */
    List<SearchHistory> historyList;
    /** 职位筛选器的值 */
    /* 0-5 为选项下标，7-11 为对应的选项值 */
    int jobSelections[];
    /** 人脉筛选器的值 */
    int talentSelections[];
    
    /**
     * Each flag is cleared when a non-null reply for the matching type arrives on the main thread.
     */
    boolean jobLoading;
    boolean talentLoading;
    /**
     * Handles of the latest in-flight request per type, kept so loadList can cancel it before
     * posting a new one.
     */
    private HttpHandler<String> jobRequest;
	private HttpHandler<String> talentRequest;
	private LocationManager locationHelper;
	private WheelPickerDialog filterDialog;
	private ArrayList<Degree> jobTypeDegrees;
	private ArrayList<Degree> salaryDegrees;
	private ArrayList<Degree> expDegrees;
	private ArrayList<Degree> xueliDegrees;
	/** 工资范围数量 */
	private int salaryCount;
	/**
	 * onClick sets this just before the dialog opens; onSelected reads it because one dialog and
	 * one listener serve every filter.
	 */
	private FilterType currentFilterType = FilterType.Hangye;

	/**
	 * Both lists are created lazily by switchType and handed to their adapters, so the reply
	 * handler changes them in place instead of replacing them.
	 */
	List<MapJobListItemBean> jobList;
	List<MapJobListItemBean> talentList;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Order matters: views must be bound and jobSelections filled with -1 before switchType,
		// because refreshLabels reads jobSelections. switchType runs before loadDegrees and before
		// locationHelper is set. That works because every slot is still -1, so no degree list is
		// read. Its request step would need locationHelper, so it relies on the history list being
		// visible at this point.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);

		bindViews();
		
		// Twelve slots, all -1 for nothing picked yet. Later, 0 means the user chose 不限 and a
		// positive value is the position of a real choice.
		jobSelections = new int[12];
		/** 重置职位筛选条件 */
		Arrays.fill(jobSelections, -1);
		switchType(1);
		/* 加载历史记录 */
		databaseHelper = DatabaseManager.getInstance(this.context);
		// queryAll may return null; then no adapter is attached and the history list stays empty.
		historyList = databaseHelper.queryAll(SearchHistory.class);
		if (historyList != null)
		{
			historyAdapter = new HistoryAdapter();
			historyListView.setAdapter(historyAdapter);
		}
		loadDegrees();

		inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

		locationHelper = LocationManager.getInstance(this);
		// Registering enables both onEventMainThread handlers below; onDestroy undoes it.
		EventBus.getDefault().register(this);
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(HttpErrorEvent e)
	{
		// An HTTP failure only hides the spinner; lists, pages and loading flags keep their
		// values.
		hideLoading();
	}

	/** 返回对应的搜索结果 */
	@SuppressWarnings("unused")
	public void onEventMainThread(MapJobListBean b)
	{
		// Replies for both searches arrive here. The request URL picks the branch, and any URL
		// other than the job search URL is treated as a talent reply. A null list changes nothing
		// except hiding the spinner.
		hideLoading();
		List<MapJobListItemBean> list = b.getRet();
		if (list != null)
		{
			resultLayout.setVisibility(View.VISIBLE);
			int count = list.size();
			if (b.getUrl().equals(ApiUrls.SEARCH_JOB_URL))
			{
				jobLoading = false;
				// Page 0 means a fresh search, so old rows are replaced; later pages are appended.
				if (jobPage == 0)
				{
					jobList.clear();
					jobList.addAll(list);
				}
				else
				{
					jobList.addAll(list);
				}
				// The no-data view is only toggled when this type is on screen, so a late reply
				// for the hidden type cannot cover the visible list.
				if (currentType == 1)
				{
					if (jobList == null || jobList.size() == 0)
					{
						jobListView.setVisibility(View.GONE);
						noDataLayout.setVisibility(View.VISIBLE);
						noDataText.setText("没有符合您条件的机会");
					}
					else
					{
						jobListView.setVisibility(View.VISIBLE);
						noDataLayout.setVisibility(View.GONE);
					}
				}
				// 30 equals the pageSize set in initFilter. A short page means the end was
				// reached, so the footer is removed; a full page keeps or restores it. For
				// example, a reply of 30 rows keeps the footer and a reply of 12 drops it.
				if (count < 30)
				{
					if (jobListView.getFooterViewsCount() > 0)
					{
						jobListView.removeFooterView(jobFooterView);
					}
				}
				else
				{
					if (jobListView.getFooterViewsCount() == 0)
					{
						jobListView.addFooterView(jobFooterView);
					}
				}
				jobAdapter.notifyDataSetChanged();
				if (jobPage == 0)
				{
					// Jump back to the top after a fresh search.
					jobListView.setSelection(0);
				}
				// Counts pages received since fillFilter last reset the counter to 0.
				jobPage++;
			}
			else
			{
				talentLoading = false;
				/* 去除自己 */
				removeOwnEntry(list);
				if (talentPage == 0)
				{
					talentList.clear();
					talentList.addAll(list);
				}
				else
				{
					talentList.addAll(list);
				}
				if (currentType == 0)
				{
					if (talentList == null || talentList.size() == 0)
					{
						talentListView.setVisibility(View.GONE);
						noDataLayout.setVisibility(View.VISIBLE);
						noDataText.setText("没有符合您条件的人才");
					}
					else
					{
						talentListView.setVisibility(View.VISIBLE);
						noDataLayout.setVisibility(View.GONE);
					}
				}
				if (count < 30)
				{
					if (talentListView.getFooterViewsCount() > 0)
					{
						talentListView.removeFooterView(talentFooterView);
					}
				}
				else
				{
					if (talentListView.getFooterViewsCount() == 0)
					{
						talentListView.addFooterView(talentFooterView);
					}
				}
				talentAdapter.notifyDataSetChanged();
				if (talentPage == 0)
				{
					talentListView.setSelection(0);
				}
				talentPage++;

			}

		}
	}

	/** 切换搜索类型 */
	final void switchType(int type)
	{
		// Shows the chosen type's list and labels, creating that type's list and adapter the first
		// time it is used.
		currentType = type;
		refreshLabels();
		switch (type)
		{
			case 0:
				if (talentAdapter == null)
				{
					talentList = new ArrayList<MapJobListItemBean>();
					talentAdapter = new MapTalentAdapter(context, talentList);
					talentListView.setAdapter(talentAdapter);
				}
				searchTypeText.setText(getResources().getString(R.string.search_talent));
				jobListView.setVisibility(View.GONE);
				talentListView.setVisibility(View.VISIBLE);
				break;
			case 1:
				if (jobAdapter == null)
				{
					jobList = new ArrayList<MapJobListItemBean>();
					jobAdapter = new MapJobAdapter(context, jobList);
					jobListView.setAdapter(jobAdapter);
				}
				searchTypeText.setText(getResources().getString(R.string.search_job));
				jobListView.setVisibility(View.VISIBLE);
				talentListView.setVisibility(View.GONE);
				break;
		}
		// While the history list is visible, switching only changes the view. Otherwise the filter
		// is rebuilt at page 0 and a new request for the chosen type is sent.
		if (historyListView.getVisibility() != View.VISIBLE)
		{
			fillFilter(currentType);
			switch (currentType)
			{
				case 1:
					loadList(currentType, ApiUrls.SEARCH_JOB_URL, jobFilter, MapJobListBean.class);
					break;
				case 0:
					loadList(currentType, ApiUrls.SEARCH_TALENT_URL, talentFilter, MapJobListBean.class);
					break;
				
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		// Every picker branch sets currentFilterType before showing the dialog, because onSelected
		// uses it to route the result.
		switch (v.getId())
		{
			case R.id.ll_back:
				finish();
				break;
			case R.id.rl_search_type:
				togglePopup();
				break;
			case R.id.ll_talent:
				switchType(0);
				filterPopup.dismiss();
				break;
			case R.id.ll_job:
				switchType(1);
				filterPopup.dismiss();
				break;
			// Tapping the edit box brings back the history list; while it is visible, switchType
			// sends no requests.
			case R.id.et_search:
				historyListView.setVisibility(View.VISIBLE);
				resultLayout.setVisibility(View.GONE);
				break;

			case R.id.rl_hangye:
				currentFilterType = FilterType.Hangye;
				ensureFilterDialog();
				filterDialog.setTitleText(getResources().getString(R.string.search_hangye));
				// Industry uses two wheels, top-level industries and a second-level list, restored
				// from slots 0 and 1 of the current type.
				filterDialog.setFirstData(AppUtils.getIndustries(context, 0), 5,getSelection(0));
				filterDialog.setSecondData(AppUtils.getIndustries(context, 1), 5,getSelection(1));
				filterDialog.show();
				break;
			case R.id.rl_jobtype:
				currentFilterType = FilterType.Jobtype;
				ensureFilterDialog();
				
				filterDialog.setTitleText(getResources().getString(R.string.search_jobtype));
				filterDialog.setFirstData(jobTypeDegrees, 1,getSelection(2));
				filterDialog.show();
				break;
			// Talent mode reuses two boxes: here rl_salary opens the experience picker, and below
			// rl_exp opens the education picker. onSelected writes their labels into salaryText
			// and expText to match.
			case R.id.rl_salary:
				if(currentType == 1)
				{
					currentFilterType = FilterType.Salary;
					ensureFilterDialog();
					filterDialog.setTitleText(getResources().getString(R.string.search_salary));
					filterDialog.setFirstData(salaryDegrees, 6,jobSelections[4]);
					// The second wheel starts at salary item 1, which skips 不限. Its restored
					// position is slot 5 minus slot 4 plus 1, or -1 when no minimum was chosen.
					// Example: slots 4=2 and 5=4 reopen the second wheel at 3.
					filterDialog.setSecondData(getSalaryDegrees(1), 6,jobSelections[4] == 0 || jobSelections[4] == -1?-1: (jobSelections[5] - jobSelections[4] + 1));
					filterDialog.show();
				}
				else
				{
					currentFilterType = FilterType.Exp;
					ensureFilterDialog();
					filterDialog.setTitleText(getResources().getString(R.string.search_exp));
					filterDialog.setFirstData(expDegrees, 1,getSelection(3));
					filterDialog.show();
				}
				break;
			case R.id.rl_exp:
				if(currentType == 1)
				{
					currentFilterType = FilterType.Exp;
					ensureFilterDialog();
					filterDialog.setTitleText(getResources().getString(R.string.search_exp));
					filterDialog.setFirstData(expDegrees, 1,getSelection(3));
					filterDialog.show();
				}
				else
				{
					currentFilterType = FilterType.Xueli;
					ensureFilterDialog();
					filterDialog.setTitleText(getResources().getString(R.string.search_xueli));
					filterDialog.setFirstData(xueliDegrees, 1,getSelection(4));
					filterDialog.show();
				}
				break;

		}
	}
	
	/**
	 * Reads a slot from whichever selection array matches the current type.
	 */
	private int getSelection(int i){
		if(currentType == 1){
			return jobSelections[i];
		}else{
			return talentSelections[i];
		}
	}
	/** 切换筛选器的显示状态 */
	private void togglePopup()
	{
		// The popup is built on first use, then toggled below the search-type box.
		if (filterPopup == null)
		{
			createPopup();
		}
		if (filterPopup.isShowing())
		{
			filterPopup.dismiss();
		}
		else
		{
			filterPopup.showAsDropDown(searchTypeLayout);
			filterPopup.update();
		}
	}

	/** 创建筛选器 */
	private void createPopup()
	{
		View layout = LayoutInflater.from(this).inflate(R.layout.search_pop, null);
		talentOption = (LinearLayout) layout.findViewById(R.id.ll_talent);
		jobOption = (LinearLayout) layout.findViewById(R.id.ll_job);
		talentOption.setOnClickListener(this);
		jobOption.setOnClickListener(this);
		filterPopup = new PopupWindow(layout, WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT,true);
		// On older Android releases a PopupWindow needs a background drawable to close on an
		// outside touch or the back key.
		ColorDrawable dw = new ColorDrawable();
		filterPopup.setBackgroundDrawable(dw);
	}
	
	private void bindViews()
	{
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		searchTypeLayout = (RelativeLayout) findViewById(R.id.rl_search_type);
		resultLayout = (LinearLayout) findViewById(R.id.ll_search_result);
		searchTypeText = (TextView) findViewById(R.id.tv_search_type);
		hangyeText = (TextView) findViewById(R.id.tv_hangye);
		jobTypeText = (TextView) findViewById(R.id.tv_jobtype);
		salaryText = (TextView) findViewById(R.id.tv_salary);
		expText = (TextView) findViewById(R.id.tv_exp);

		searchEdit = (EditText) findViewById(R.id.et_search);
		jobListView = (ListView) findViewById(R.id.lv_job);
		talentListView = (ListView) findViewById(R.id.lv_talent);
		historyListView = (ListView) findViewById(R.id.lv_history);
		// History header and history rows inflate the same layout: the header shows tv_head and
		// each row shows tv_item.
		historyHeader = LayoutInflater.from(this).inflate(R.layout.search_history_head, null);
		historyHeader.findViewById(R.id.tv_head).setVisibility(View.VISIBLE);
		historyListView.addHeaderView(historyHeader);
		
		// Both footers start attached; the first reply for each list decides whether they stay.
		jobFooterView = LayoutInflater.from(context).inflate(R.layout.map_list_footer, null);
		talentFooterView = LayoutInflater.from(context).inflate(R.layout.map_list_footer, null);
		talentListView.addFooterView(talentFooterView);
		jobListView.addFooterView(jobFooterView);

		noDataText = (TextView) findViewById(R.id.tv_nodata);
		noDataLayout = (LinearLayout) findViewById(R.id.ll_nodata);

		hangyeLayout = (RelativeLayout) findViewById(R.id.rl_hangye);
		jobTypeLayout = (RelativeLayout) findViewById(R.id.rl_jobtype);
		salaryLayout = (RelativeLayout) findViewById(R.id.rl_salary);
		expLayout = (RelativeLayout) findViewById(R.id.rl_exp);

		jobListView.setOnScrollListener(new SearchScrollListener(this));
		jobListView.setOnItemClickListener(new SearchJobClickListener(this));
		talentListView.setOnScrollListener(new SearchScrollListener2(this));
		talentListView.setOnItemClickListener(new SearchUserClickListener(this));
		historyListView.setOnItemClickListener(new SearchHistoryClickListener(this));
		
		hangyeLayout.setOnClickListener(this);
		jobTypeLayout.setOnClickListener(this);
		salaryLayout.setOnClickListener(this);
		expLayout.setOnClickListener(this);

		searchTypeLayout.setOnClickListener(this);
		searchEdit.setOnClickListener(this);
		backLayout.setOnClickListener(this);

		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
	}

	/* 加载当前页面的数据列表 */
	public void loadList(int type, String url, Object requst, Class<? extends BaseResponseBean> clz)
	{
		// Only one request per type is kept in flight, because the previous handle is cancelled
		// before a new post. requst must be a MapFilterRequest, since it is cast to read
		// pageNumber.
		if(type == 0){
			/* 取消之前的请求 */
			if (talentRequest != null && !talentRequest.isCancelled())
			{
				talentRequest.cancel(true);
			}
		}else if (type == 1)
		{
			/* 取消之前的请求 */
			if (jobRequest != null && !jobRequest.isCancelled())
			{
				jobRequest.cancel(true);
			}
		}
		// The spinner appears only for page 0; later pages show none.
		if(((MapFilterRequest)requst).pageNumber == 0){
			showLoading();
		}
		HttpHandler<String> r = ApiClient.getInstance().postRequest(context, url, requst, clz, null, this);
		if (type == 1)
		{
			jobRequest = r;
		}else if(type == 0){
			talentRequest = r;
		}
	}

	/** 般配经验选项 */
	private void applyExperience(int i, MapFilterRequest filter)
	{
		// Turns an experience option id into a year range for the talent filter. Ids other than
		// 10, 20, 30, 40 and 50 leave both bounds unset. Example: id 30 gives a minimum of 3 and a
		// maximum of 5, id 10 sets only a maximum of 1, and id 50 only a minimum of 8.
		switch (i)
		{
			case 10:
				filter.experienceMax = 1;
				break;
			case 20:
				/* 1-3年 */
				filter.experienceMin = 1;
				filter.experienceMax = 3;
				break;
			case 30:
				/* 3-5年 */
				filter.experienceMin = 3;
				filter.experienceMax = 5;
				break;
			case 40:
				/* 5-8年 */
				filter.experienceMin = 5;
				filter.experienceMax = 8;
				break;
			case 50:
				/* 8年以上 */
				filter.experienceMin = 8;
				break;
		}
	}

	/** 将筛选器的数据填入到筛选条件中 */
	private void fillFilter(int type)
	{
		// Always builds a new request at page 0. Slot map: 0 and 1 are industry wheel positions,
		// with the industry id in 7. Slot 2 is the job-type position (id in 8), slot 3 the
		// experience position (id in 9). Slot 4 is the salary-min position for jobs or the
		// education position for talent (id in 10); slot 5 is the salary-max position, with its id
		// in 11. Only positive positions reach the request, so -1 and 不限 (0) both mean no
		// constraint.
		switch (type)
		{
			case 1:
				jobFilter = newFilter();
				jobPage = 0;
				jobFilter.pageNumber = jobPage;
				// baseFilter must be non-null here; it only supplies the keyword.
				jobFilter.keyword = baseFilter.keyword;

				if (jobSelections == null)
				{
					break;
				}
				if (jobSelections[0] > 0)
				{
					jobFilter.industry = jobSelections[7];
				}
				if (jobSelections[2] > 0)
				{
					jobFilter.jobType = jobSelections[8];
				}
				if (jobSelections[4] > 0)
				{
					jobFilter.salaryMin = jobSelections[10];
					jobFilter.salaryMax = jobSelections[11];
				}
				if (jobSelections[3] > 0)
				{
					// Job search sends the raw experience option id, while talent search turns it
					// into a year range below.
					jobFilter.experience = jobSelections[9];
				}
				break;

			case 0:
				talentFilter = newFilter();
				talentPage = 0;
				talentFilter.pageNumber = talentPage;
				talentFilter.keyword = baseFilter.keyword;
				if (talentSelections == null)
				{
					break;
				}
				if (talentSelections[0] > 0)
				{
					talentFilter.industry = talentSelections[7];
				}
				if (talentSelections[2] > 0)
				{
					talentFilter.jobType = talentSelections[8];
				}
				if (talentSelections[3] > 0)
				{
					int i = talentSelections[9];
					applyExperience(i, talentFilter);
				}
				if (talentSelections[4] > 0)
				{
						// Talent education sets only a minimum, taken from the education option
						// id.
						talentFilter.educationMin = talentSelections[10];
				}

				break;
	
		}
	}
	
	public MapFilterRequest newFilter()
	{
		MapFilterRequest r = new MapFilterRequest();
		initFilter(r);
		return r;
	}

	public void initFilter(MapFilterRequest r)
	{
		// pageSize 30 must stay in step with the count < 30 checks in the reply handler. The city
		// value fills both district and city, and coordinates come from locationData, so
		// locationHelper must be set before any filter is built.
		r.pageNumber = 0;
		r.pageSize = 30;
		r.from = "search";
		r.district = locationHelper.city;
		r.city = locationHelper.city;
		r.lat = locationHelper.locationData.latitude;
		r.lon = locationHelper.locationData.longitude;

	}

	/** 去除人脉列表中当前用户 */
	private void removeOwnEntry(List<MapJobListItemBean> list)
	{
		// Drops at most one row, the first whose user id equals the signed-in id; a null or empty
		// list returns untouched. The break matters because removal shifts later indices while
		// size stays fixed.
		if (list == null || list.isEmpty())
		{
			return;
		}
		int size = list.size();
		for (int i = 0; i < size; i++)
		{
			if (list.get(i).getUserId() == AppSession.userId)
			{
				list.remove(i);
				break;
			}
		}
	}
	private void ensureFilterDialog(){
		// One dialog is created lazily and reused for every filter, with this activity as its
		// listener.
		if(filterDialog == null){
			filterDialog = new WheelPickerDialog(context, R.style.dialog_change_card);
			filterDialog.setListener(this);
		}
	}
	
	private void loadDegrees(){
		// A single 不限 entry with id 0 is put at index 0 of all four lists, so picker position 0
		// means no limit and real options start at 1. salaryCount is taken after the insert: for
		// example, five parsed salary items give salaryCount 6.
		Degree q = new Degree();
		q.setId(0);
		q.setName("不限");
		
		jobTypeDegrees = AppUtils.parseDegrees(context, StoragePaths.positionTypeFile);
		salaryDegrees = AppUtils.parseDegrees(context, StoragePaths.salaryFilterFile);
		xueliDegrees = AppUtils.parseDegrees(context, StoragePaths.degreeFile);
    	expDegrees = AppUtils.parseDegrees(context, StoragePaths.siftWorkYearsFile);
    	jobTypeDegrees.add(0, q);
		salaryDegrees.add(0,q);
		salaryCount = salaryDegrees.size();
		xueliDegrees.add(0, q);
		expDegrees.add(0, q);
	}
	
	public ArrayList<Degree> getSalaryDegrees(int min){
		// Returns a new list of salaryDegrees from index min onward. getSalaryDegrees(1) leaves
		// out 不限, so with salaryCount 6 it has 5 items.
		ArrayList<Degree> d = new ArrayList<Degree>();
		for(int i = min;i < salaryDegrees.size();i++){
			d.add(salaryDegrees.get(i));
		}
		return d;
	}

	
	@Override
	public void onSelected(int j, int i)
	{
		// j is the first wheel position and i the second. After the current type's slots and label
		// are updated, the filter is rebuilt at page 0 and a fresh request is sent.
		switch(currentFilterType){
		  case Hangye:
		    setFilterValue(0, j);
			// When 不限 is picked only slot 0 changes. Old second-level and id slots stay, but
			// fillFilter ignores them because slot 0 is 0.
			if(j != 0){
				setFilterValue(1, i);
				// The second-level list is looked up by the id of the chosen top-level industry,
				// and position i in it gives the stored id and the label.
				setFilterValue(7, ((Industries) AppUtils.getIndustries(this.context, ((Industries) AppUtils.getIndustries(this.context, 0).get(j)).id)
						.get(i)).id);
				hangyeText.setText(((Industries) AppUtils.getIndustries(this.context, ((Industries) AppUtils.getIndustries(this.context, 0).get(j)).id)
						.get(i)).name);
			}else{
				 hangyeText.setText("不限");
			 }
		   setTextState(hangyeText, 1);
		   break;
		  case Jobtype:
			  setFilterValue(2, j);
			  setFilterValue(8, jobTypeDegrees.get(j).getId());
			  setTextState(jobTypeText, 1);
			  jobTypeText.setText(jobTypeDegrees.get(j).getName());
			  break;
		  case Exp:
			  setFilterValue(3, j);
			  setFilterValue(9, expDegrees.get(j).getId());
			  if(currentType == 1){
				  setTextState(expText, 1);
				  expText.setText(expDegrees.get(j).getName());
			  }else{
				  setTextState(salaryText, 1);
				  salaryText.setText(expDegrees.get(j).getName());
			  }
			  break;
		  case Xueli:
			  setFilterValue(4, j);
			  setFilterValue(10, xueliDegrees.get(j).getId());
			  setTextState(expText, 1);
			  expText.setText(xueliDegrees.get(j).getName());
			  break;
		  case Salary:
			  // Salary is job-only, so it writes jobSelections directly. Slot 5 stores j+i-1, so
			  // refreshLabels finds the max item at slot 5 plus 1. Example with salaryCount 6:
			  // j=2, i=4 gives j+i=6, so the max becomes Integer.MAX_VALUE and the label ends in
			  // 及以上. j=2, i=1 uses item 3 as the max.
			  jobSelections[4] = j;
			  jobSelections[5] = j + i - 1;
			  String min = salaryDegrees.get(j).getName();
			  setTextState(salaryText, 1);
			  if(j != 0){
				  jobSelections[10] = salaryDegrees.get(j).getId();
			      jobSelections[11] = (j + i) == salaryCount?Integer.MAX_VALUE:salaryDegrees.get(j + i).getId();
			    
			      if(j + i == salaryCount){
				  salaryText.setText(min + "及以上");
			      }else{
				      String max = salaryDegrees.get(j + i).getName();
			          salaryText.setText(min + "-" + max);
			      }
			  }else{
				  // With 不限 as the minimum, slots 10 and 11 keep old values, but fillFilter
				  // ignores them because slot 4 is 0.
				  salaryText.setText(min);
			  }
			  
			  break;
		}
		fillFilter(currentType);
		switch (currentType)
		{
			case 1:
				loadList(currentType, ApiUrls.SEARCH_JOB_URL, jobFilter, MapJobListBean.class);
				break;
			case 0:
				loadList(currentType, ApiUrls.SEARCH_TALENT_URL, talentFilter, MapJobListBean.class);
				break;
			
		}
	}
	private void setFilterValue(int i,int j){
		// Writes to the array of the current type; the Salary case skips this and writes
		// jobSelections itself.
		if(currentType == 1){
			jobSelections[i] = j;
		}else{
			talentSelections[i] = j;
		}
	}
	/** 刷新搜索筛选选项 */
	private void refreshLabels()
	{
		// talentSelections is created here on the first call, so switchType must run before any
		// talent slot is read. Each box has three states: -1 shows the grey default title, 0 shows
		// an orange 不限, and a positive position shows the chosen item's name in orange.
		if (talentSelections == null)
		{
			talentSelections = new int[12];
			Arrays.fill(talentSelections, -1);
		}
		if (currentType == 1)
		{
			if (jobSelections[0] == -1)
			{
				setTextState(hangyeText, 0);
				hangyeText.setText(getResources().getString(R.string.search_hangye));
			}
			else if(jobSelections[0] == 0){
				setTextState(hangyeText, 1);
				hangyeText.setText("不限");
			}
			else
			{
				setTextState(hangyeText, 1);
				hangyeText.setText(((Industries) AppUtils.getIndustries(context, ((Industries) AppUtils.getIndustries(context, 0).get(jobSelections[0])).id)
						.get(jobSelections[1])).name);
			}
			if (jobSelections[2] == -1)
			{
				setTextState(jobTypeText, 0);
				jobTypeText.setText(getResources().getString(R.string.search_jobtype));
			}
			else if(jobSelections[2] == 0){
				  setTextState(jobTypeText, 1);
				  jobTypeText.setText("不限");
				
			}
			else
			{
				setTextState(jobTypeText, 1);
				jobTypeText.setText(jobTypeDegrees.get(jobSelections[2]).getName());
			}
			if (jobSelections[3] == -1)
			{
				setTextState(expText, 0);
				expText.setText(getResources().getString(R.string.search_exp));
			}
			else if(jobSelections[3] == 0){
				 setTextState(expText, 1);
				 expText.setText("不限");
				
			}
			else
			{
				setTextState(expText, 1);
				expText.setText(expDegrees.get(jobSelections[3]).getName());
			}
			if (jobSelections[4] == -1)
			{
				setTextState(salaryText, 0);
				salaryText.setText(getResources().getString(R.string.search_salary));
			}
			else if(jobSelections[4] == 0){
				  setTextState(salaryText, 1);
				  salaryText.setText("不限");
			}
			else
			{
				setTextState(salaryText, 1);
				String min = salaryDegrees.get(jobSelections[4]).getName();
				// Slot 5 plus 1 is the max item; once it reaches the list size the max reads 不限.
				// Example: slots 4=2 and 5=5 with 6 items give index 6, which equals the size.
				String max = (jobSelections[5] + 1 == salaryDegrees.size()?"不限":salaryDegrees.get(jobSelections[5] + 1).getName());
				salaryText.setText(min + "-" + max);
			}

		}
		else
		{
			if (talentSelections[0] == -1)
			{
				setTextState(hangyeText, 0);
				hangyeText.setText(getResources().getString(R.string.search_hangye));
			}
			else if(talentSelections[0] == 0){
				setTextState(hangyeText, 1);
				hangyeText.setText("不限");
			}
			else
			{
				setTextState(hangyeText, 1);
				hangyeText.setText(((Industries) AppUtils.getIndustries(context, ((Industries) AppUtils.getIndustries(context, 0).get(
						talentSelections[0])).id).get(talentSelections[1])).name);
			}
			if (talentSelections[2] == -1)
			{
				setTextState(jobTypeText, 0);
				jobTypeText.setText(getResources().getString(R.string.search_jobtype));
			}
			else if(talentSelections[2] == 0){
				  setTextState(jobTypeText, 1);
				  jobTypeText.setText("不限");
			}
			else
			{
				setTextState(jobTypeText, 1);
				jobTypeText.setText(jobTypeDegrees.get(talentSelections[2]).getName());
			}
			// In talent mode the salary box carries experience and the experience box carries
			// education, matching onClick and onSelected.
			if (talentSelections[3] == -1)
			{
				setTextState(salaryText, 0);
				salaryText.setText(getResources().getString(R.string.search_exp));
			}
			else if(talentSelections[3] == 0){
				  setTextState(salaryText, 1);
				  salaryText.setText("不限");
				
			}
			else
			{
				setTextState(salaryText, 1);
				salaryText.setText(expDegrees.get(talentSelections[3]).getName());
			}
			if (talentSelections[4] == -1)
			{
				setTextState(expText, 0);
				expText.setText(getResources().getString(R.string.search_xueli));
			}
			else if(talentSelections[4] == 0){
				  setTextState(expText, 1);
				  expText.setText("不限");
				
			}
			else
			{
				setTextState(expText, 1);
				expText.setText(xueliDegrees.get(talentSelections[4]).getName());
			}

		}
	}
	
	/**
	 * Keeps entries newest first with no duplicates, as judged by SearchHistory.equals. A repeat
	 * moves to the front; otherwise the oldest entry is dropped once 20 are stored, and the new
	 * one is inserted at 0. Both paths persist the whole list.
	 */
	void saveHistory(String history){
		SearchHistory h = new SearchHistory();
		h.setHistory(history);
		if(historyList == null){
			historyList = new ArrayList<SearchHistory>();
		}
		int size = historyList.size();
		for(int i = 0;i < size;i++){
			if(h.equals(historyList.get(i))){ /* 有重复项 */
				historyList.remove(i);
				historyList.add(0, h);
				persistHistory();
				return;
			}
			
		}
		if(historyList.size() == 20){
			historyList.remove(19);
		}
		historyList.add(0,h);
		persistHistory();
	}
	
	private void persistHistory(){
		// Every change rewrites the full history list through DatabaseManager.
		DatabaseManager.getInstance(this).insertList(SearchHistory.class, historyList, true);
	}
	
	class HistoryAdapter extends BaseAdapter{

		@Override
		public int getCount()
		{
			// Shows at most the 10 newest of the up to 20 stored entries.
			return historyList.size()<=10?historyList.size():10;
		}

		@Override
		public Object getItem(int position)
		{
			return historyList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View rootView, ViewGroup arg2)
		{
			// Rows are recycled through the holder tag. tv_item is made visible because the shared
			// layout also serves the header.
			ViewHolder holder = null;
			if(rootView == null){
				 rootView = LayoutInflater.from(context).inflate(R.layout.search_history_head, null);
				 holder = new ViewHolder();
				 holder.itemText = (TextView)rootView.findViewById(R.id.tv_item);
				 rootView.setTag(holder);
			}else{
				holder = (ViewHolder)rootView.getTag();
			}
			holder.itemText.setVisibility(View.VISIBLE);
			holder.itemText.setText(historyList.get(position).getHistory());
			
			return rootView;
		}
		
		class ViewHolder{
			TextView itemText;
			
		};
		
	};
	
	/**
	 * 0 gives the plain title colour for untouched filters and 1 the orange used once a value is
	 * chosen; other values leave the colour as it is.
	 */
	private void setTextState(TextView t,int s){
		switch(s){
		  case 0:t.setTextColor(getResources().getColor(R.color.title_color_1));break;
		  case 1:t.setTextColor(getResources().getColor(R.color.login_orange));break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate, so events stop reaching a destroyed activity.
		EventBus.getDefault().unregister(this);
	}
}
