package com.cytavo.jmessage.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.adapter.CorpSuggestAdapter;
import com.cytavo.jmessage.adapter.JobSynAdapter;
import com.cytavo.jmessage.adapter.JobSynCytavoAdapter;
import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.bean.request.GetNameListRequestBean;
import com.cytavo.jmessage.bean.request.JobSynListCytaVoRequestBean;
import com.cytavo.jmessage.bean.request.JobSynListRequestBean;
import com.cytavo.jmessage.bean.response.JobSynBean;
import com.cytavo.jmessage.bean.response.JobSynCytavoBean;
import com.cytavo.jmessage.bean.response.JobSynCytavoListBean;
import com.cytavo.jmessage.bean.response.JobSynListBean;
import com.cytavo.jmessage.bean.response.JobSynQianChenBean;
import com.cytavo.jmessage.bean.response.JobSynZhiLianBean;
import com.cytavo.jmessage.bean.response.SuggestCorpResponseBean;
import com.cytavo.jmessage.constants.StorageState;
import com.cytavo.jmessage.database.DatabaseManager;
import com.cytavo.jmessage.utils.ListUtils;
import com.cytavo.jmessage.utils.ProfilePrefs;
import com.cytavo.jmessage.utils.http.ApiClient;
import com.cytavo.jmessage.widget.AlertMessageDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import net.tsz.afinal.http.HttpHandler;

/**
 * 机会同步
 */
public class JobSynActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Custom title bar inflated in onCreate; titleText, nextText and moreButton are all looked up
	 * inside it, so its layout must keep those ids.
	 */
	View titleView;
	TextView titleText;

	/**
	 * The text of this view also acts as a mode flag: onClick compares it with "更新" to reload the
	 * platform list and with R.string.chance_ru to start a company search.
	 */
	TextView nextText;
	RelativeLayout companyLayout;

	/**
	 * Read from the "type" extra. 0 selects the platform list (platformBeans and platformAdapter).
	 * 1, 2 and 3 select the company-name search (jobBeans and qianChenAdapter), each with its own
	 * saved name in ProfilePrefs and its own database table. If the extra is missing the value
	 * stays -1, no switch case runs, corpName stays null and the company input is shown.
	 */
	int syncType = -1;// 同步主类型
	/**
	 * Adapter for types other than 0. It is built over the same jobBeans list that the handlers
	 * append to, so changes reach it through setData and notifyDataSetChanged.
	 */
	JobSynAdapter qianChenAdapter = null;
	
	/**
	 * Adapter for type 0, built over platformBeans.
	 */
	JobSynCytavoAdapter platformAdapter = null;
	/**
	 * Created once in onCreate and never replaced. It is filled from the database or from
	 * JobSynListBean responses, cleared before each new search from onClick, and cleared again in
	 * onDestroy.
	 */
	List<JobSynBean> jobBeans = null;
	private List<JobSynCytavoBean> platformBeans = null;
	/**
	 * Holds the last company name for each of types 1 to 3. A non-empty saved name at start makes
	 * onCreate skip the input and read the cached table.
	 */
	private ProfilePrefs syncUtils = null;
	ListView jobListView;
	LinearLayout emptyLayout;
	private CorpSuggestAdapter corpAdapter;
	ImageView moreButton = null;
	TextView describeText;
	// 联想公司
	private HttpHandler<String> suggestHandler;
	ListView corpListView;
	/**
	 * Backing list handed to CorpSuggestAdapter. The suggestion handler refills it in place rather
	 * than replacing it, so the adapter keeps seeing the same list.
	 */
	ArrayList<String> corpSuggestions = new ArrayList<String>();
	EditText companyInput;
	/**
	 * Company name currently in effect. It comes from prefs at start and from the input when a
	 * search begins, and it is passed to the adapters as their keyword.
	 */
	String corpName;
	boolean isFirstInput = true;
	private LinearLayout shareLayout;
	private LinearLayout applyLayout;

	/**
	 * Order matters here: the request beans are created and EventBus is registered before any
	 * loadJobs or loadPlatformJobs call, because those calls write into the beans and their
	 * responses arrive as events.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.jobsyn_layout, null);

		// 标题视图
		titleView = LayoutInflater.from(this).inflate(
				R.layout.layout_title_complete_info, null);
		titleText = (TextView) titleView.findViewById(R.id.topbar_title);
		nextText = (TextView) titleView.findViewById(R.id.topbar_next);
        titleText.setText("导入机会");

		LinearLayout next_Ll = (LinearLayout) titleView
				.findViewById(R.id.topbar_next_ll);
		next_Ll.setOnClickListener(this);
		nextText.setText(getResources().getString(R.string.chance_ru));
		moreButton=(ImageView)titleView.findViewById(R.id.btMore2);
		// 设置标题视图
		setTitleView(titleView);
		// Assigned before the adapters are built, because both adapters and every later request
		// receive this context.
		context = this;
		// Clicks on the back button go through onClick, which dispatches on view id.
		backButton.setOnClickListener(this);
		syncUtils = new ProfilePrefs();
		// 公司名称成解释
		describeText = (TextView) findViewById(R.id.descrebLayout);
		// Defaults to -1 when the intent carries no "type" extra.
		syncType = getIntent().getIntExtra("type", -1);

		companyInput = (EditText) findViewById(R.id.pub_company);

		companyInput.setFocusable(true);
		companyInput.setFocusableInTouchMode(true);
		// Focus goes to the company input so it is ready for typing whenever companyLayout is
		// shown.
		companyInput.requestFocus();
		companyLayout = (RelativeLayout) findViewById(R.id.companyLayout);
		corpListView = (ListView) findViewById(R.id.corp_listview);
		emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);
		jobListView = (ListView) findViewById(R.id.jobSynList);
		// The list itself is not focusable, which leaves focus with the company input.
		jobListView.setFocusable(false);
		jobListView.setDivider(null);
		jobListView.setDividerHeight(0);
		jobListView
				.setSelector(R.drawable.selector_career_talk_item);
		jobListView.setOnItemClickListener(this);
		jobBeans = new ArrayList<JobSynBean>();
		qianChenAdapter = new JobSynAdapter(context, jobBeans, syncType);
		platformBeans = new ArrayList<JobSynCytavoBean>();
		platformAdapter=new JobSynCytavoAdapter(context, platformBeans, syncType);
		// Registration must happen before the requests fired below, otherwise their responses
		// would have no subscriber.
		EventBus.getDefault().register(this);
		// Both request beans must exist before loadJobs or loadPlatformJobs runs, since those
		// methods set fields on them directly.
		initListRequest();
        initPlatformRequest();

		// Sets up the UI for each type. Case 0 hides the company input and shows the "更新" action.
		// Cases 1 to 3 load their saved name and set a type-specific hint and description. There
		// is no default case.
		switch (syncType) {
		case 0:
			// 本站同步
		    jobListView.setVisibility(View.VISIBLE);
            companyLayout.setVisibility(View.GONE);
            nextText.setText("更新");
            moreButton.setVisibility(View.GONE);
            nextText.setVisibility(View.VISIBLE);
			break;
		case 1:
			corpName = syncUtils.getCropNameQianchen(context);
			companyInput.setHint(getResources().getString(
					R.string.job_syn_qiancheng));
			describeText.setText(getResources().getString(
					R.string.job_syn_describname_1));
			break;
		case 2:
			corpName = syncUtils.getCropNameZhilian(context);
			companyInput.setHint(getResources().getString(
					R.string.job_syn_zhilian));
			describeText
					.setText(getResources().getString(
							R.string.job_syn_zhilian_describname_1));
			break;
		case 3:
			corpName = syncUtils.getCropNameZhongying(context);
			companyInput.setHint(getResources().getString(
					R.string.job_syn_yincai));
			describeText.setText(getResources().getString(
					R.string.job_syn_yincai_describname_1));
			break;
		}
		// Type 0 shows cached platform rows if the table has any. Otherwise it shows the loading
		// state and fetches the first page from the server.
		if (syncType == 0) {
		    jobListView.setAdapter(platformAdapter);
			ArrayList<JobSynCytavoBean> jobList = (ArrayList<JobSynCytavoBean>) DatabaseManager
					.getInstance(context).queryAll(JobSynCytavoBean.class);
			if (jobList!=null&&jobList.size()>0) {
			    platformBeans.clear();
				platformBeans.addAll(jobList);
				platformAdapter.setKeyword(corpName);
				platformAdapter.notifyDataSetChanged();
				nextText.setText("更新");
				titleText.setText(getResources().getString(
						R.string.job_has_down));
				moreButton.setVisibility(View.GONE);
				nextText.setVisibility(View.VISIBLE);
			} else {
				// 本地没有数据
				showLoading();
				// A seq of -1 asks for the first page; the response handler then stores the seq of
				// the last row received.
				loadPlatformJobs(-1);
			}
		} else {
			jobListView.setAdapter(qianChenAdapter);
			// Schedules ShowSoftInputTask, given this activity, to run 500 ms later on a Timer
			// thread.
			new Timer().schedule(new ShowSoftInputTask(this), 500L);
			// A non-empty saved name means a search already succeeded for this type, so the list
			// replaces the input and the cached rows are read.
			if (!TextUtils.isEmpty(corpName)) {
				jobListView.setVisibility(View.VISIBLE);
				companyLayout.setVisibility(View.GONE);
				// 如果保存了机会，则直接从数据库中拉去
				ArrayList<JobSynQianChenBean> jobList1 = null;
				ArrayList<JobSynZhiLianBean> jobList2 = null;
				ArrayList<JobSynBean> jobList3 = null;
				ArrayList<JobSynBean> jobList = new ArrayList<JobSynBean>();
				switch (syncType) {
				case 1:
					// Reads the JobSynQianChenBean table and copies each row field by field into a
					// new JobSynBean.
					jobList1 = (ArrayList<JobSynQianChenBean>) DatabaseManager
							.getInstance(context).queryAll(JobSynQianChenBean.class);
					if (jobList1 != null && jobList1.size() > 0) {
						for (JobSynQianChenBean synQianChenBean : jobList1) {
							// Builds the description from feature, "招聘人数：" plus head count (only
							// when above 0), and intro, each followed by "-djgouda-". Example:
							// feature "A", head count 3 and an empty intro give
							// "A-djgouda-招聘人数：3-djgouda-".
							StringBuffer buf = new StringBuffer();
							if (!TextUtils.isEmpty(synQianChenBean.getFeature())) {
								buf.append(synQianChenBean.getFeature()+"-djgouda-");
							}
							if (synQianChenBean.getHead_count()>0) {
								buf.append("招聘人数："+synQianChenBean.getHead_count()+"-djgouda-");
							}
							if (!TextUtils.isEmpty(synQianChenBean.getIntro())) {
								buf.append(synQianChenBean.getIntro()+"-djgouda-");
							}
							// The source row's descriptions are only overwritten when something
							// was built. The copy always receives the buffer, which may be "".
							if (!TextUtils.isEmpty(buf.toString())) {
								synQianChenBean.setDescriptions(buf.toString());
							}
							JobSynBean synBean=new JobSynBean();
							synBean.setDescriptions(buf.toString());
							synBean.setDegree(synQianChenBean.getDegree());
							synBean.setExperience(synQianChenBean.getExperience());
							synBean.setCorpName(synQianChenBean.getCorpName());
							synBean.setFeature(synQianChenBean.getFeature());
							synBean.setHead_count(synQianChenBean.getHead_count());
							synBean.setHunter(synQianChenBean.getHunter());
							synBean.setIntro(synQianChenBean.getIntro());
							synBean.setJobDescriptionList(synQianChenBean.getJobDescriptionList());
							synBean.setJobId(synQianChenBean.getJobId());
							// jobType is filled from positionFunction, so both fields carry the
							// same value.
							synBean.setJobType(synQianChenBean.getPositionFunction());
							synBean.setName(synQianChenBean.getName());
							synBean.setPoiInfoList(synQianChenBean.getPoiInfoList());
							synBean.setPositionFunction(synQianChenBean.getPositionFunction());
							synBean.setPositionIndustry(synQianChenBean.getPositionIndustry());
							synBean.setSalary(synQianChenBean.getSalary());
							synBean.setSalaryEnd(synQianChenBean.getSalaryEnd());
							synBean.setSeq(synQianChenBean.getSeq());
							synBean.setTelephone(synQianChenBean.getTelephone());
							synBean.setUid(synQianChenBean.getUid());
							synBean.setUrl(synQianChenBean.getUrl());
							synBean.setWelfare(synQianChenBean.getWelfare());
							jobList.add(synBean);
						}
					}
					// jobList is never null here. If it is empty the cache held no rows, so a
					// first-page search runs with the saved name.
					if (jobList != null && jobList.size() > 0) {
						jobBeans.clear();
						jobBeans.addAll(jobList);
						qianChenAdapter.setKeyword(corpName);
						qianChenAdapter.notifyDataSetChanged();
						// Showing moreButton instead of nextText makes a later title-button click
						// open the popup rather than start a search.
						nextText.setVisibility(View.GONE);
						moreButton.setVisibility(View.VISIBLE);
						jobListView.setVisibility(View.VISIBLE);
						companyLayout.setVisibility(View.GONE);
						titleText.setText(getResources().getString(
								R.string.job_has_down));
					} else {
						// 没有数据先去查询
						loadJobs(-1, corpName);
					}
					break;
				case 2:
					// Same conversion as type 1, reading the JobSynZhiLianBean table instead.
					jobList2 = (ArrayList<JobSynZhiLianBean>) DatabaseManager
							.getInstance(context).queryAll(JobSynZhiLianBean.class);
					if (jobList2 != null && jobList2.size() > 0) {
						for (JobSynZhiLianBean synQianChenBean : jobList2) {
							StringBuffer buf = new StringBuffer();
							if (!TextUtils.isEmpty(synQianChenBean.getFeature())) {
								buf.append(synQianChenBean.getFeature()+"-djgouda-");
							}
							if (synQianChenBean.getHead_count()>0) {
								buf.append("招聘人数："+synQianChenBean.getHead_count()+"-djgouda-");
							}
							if (!TextUtils.isEmpty(synQianChenBean.getIntro())) {
								buf.append(synQianChenBean.getIntro()+"-djgouda-");
							}
							if (!TextUtils.isEmpty(buf.toString())) {
								synQianChenBean.setDescriptions(buf.toString());
							}
                            JobSynBean synBean=new JobSynBean();
                            synBean.setDescriptions(buf.toString());
							synBean.setDegree(synQianChenBean.getDegree());
                            synBean.setExperience(synQianChenBean.getExperience());
                            synBean.setCorpName(synQianChenBean.getCorpName());
                            synBean.setFeature(synQianChenBean.getFeature());
                            synBean.setHead_count(synQianChenBean.getHead_count());
                            synBean.setHunter(synQianChenBean.getHunter());
                            synBean.setIntro(synQianChenBean.getIntro());
                            synBean.setJobDescriptionList(synQianChenBean.getJobDescriptionList());
                            synBean.setJobId(synQianChenBean.getJobId());
                            synBean.setJobType(synQianChenBean.getPositionFunction());
                            synBean.setName(synQianChenBean.getName());
                            synBean.setPoiInfoList(synQianChenBean.getPoiInfoList());
                            synBean.setPositionFunction(synQianChenBean.getPositionFunction());
                            synBean.setPositionIndustry(synQianChenBean.getPositionIndustry());
                            synBean.setSalary(synQianChenBean.getSalary());
                            synBean.setSalaryEnd(synQianChenBean.getSalaryEnd());
                            synBean.setSeq(synQianChenBean.getSeq());
                            synBean.setTelephone(synQianChenBean.getTelephone());
                            synBean.setUid(synQianChenBean.getUid());
                            synBean.setUrl(synQianChenBean.getUrl());
                            synBean.setWelfare(synQianChenBean.getWelfare());
                            jobList.add(synBean);
						}
					}
					if (jobList != null && jobList.size() > 0) {
						jobBeans.clear();
						jobBeans.addAll(jobList);
						qianChenAdapter.setKeyword(corpName);
						qianChenAdapter.notifyDataSetChanged();
						nextText.setVisibility(View.GONE);
						moreButton.setVisibility(View.VISIBLE);
						jobListView.setVisibility(View.VISIBLE);
						companyLayout.setVisibility(View.GONE);
						titleText.setText(getResources().getString(
								R.string.job_has_down));
					} else {
						// 没有数据先去查询
						loadJobs(-1, corpName);
					}
					break;
				case 3:
					// The type 3 table stores JobSynBean directly, so no conversion is needed.
					jobList3 = (ArrayList<JobSynBean>) DatabaseManager
							.getInstance(context).queryAll(JobSynBean.class);
					if (jobList3 != null && jobList3.size() > 0) {
						jobBeans.clear();
						jobBeans.addAll(jobList3);
						qianChenAdapter.setKeyword(corpName);
						qianChenAdapter.notifyDataSetChanged();
						nextText.setVisibility(View.GONE);
						moreButton.setVisibility(View.VISIBLE);
						jobListView.setVisibility(View.VISIBLE);
						companyLayout.setVisibility(View.GONE);
						titleText.setText(getResources().getString(
								R.string.job_has_down));
					} else {
						// 没有数据先去查询
						loadJobs(-1, corpName);
					}
					break;
				}
			} else {
				// With no saved name the input is shown, and nextText keeps the chance_ru text set
				// above, so the title button starts a search.
				jobListView.setVisibility(View.GONE);
				companyLayout.setVisibility(View.VISIBLE);
				nextText.setVisibility(View.VISIBLE);
				moreButton.setVisibility(View.GONE);
			}
		}
		// The adapter is created only once; bindListeners then attaches the suggestion click
		// listener and the text watcher, both given this activity.
		initCorpAdapter();
		bindListeners();
	}

	private void bindListeners() {
		corpListView.setOnItemClickListener(new JobItemClickListener(this));
		companyInput.addTextChangedListener(new JobSearchTextWatcher(this));
	}

	private void initCorpAdapter() {
		// The guard keeps a repeated call from replacing the adapter that corpListView already
		// uses.
		if (corpAdapter == null) {
			corpAdapter = new CorpSuggestAdapter(this, corpSuggestions);
			corpListView.setAdapter(corpAdapter);
		}
	}

	/**
	 * Cancels any pending suggestion request before posting a new one, so this method leaves at
	 * most one request open. The handler below accepts only responses tagged with this class.
	 */
	void searchCorps(String searchText) {
		if (suggestHandler != null) {
			suggestHandler.cancel(true);
		}

		GetNameListRequestBean request = new GetNameListRequestBean();
		request.keyword = searchText;
		suggestHandler = ApiClient.getInstance().postRequest(this,
				ApiUrls.SUGGEST_CORP, request, SuggestCorpResponseBean.class,
				StorageState.sharedFlag, this);
	}

	/**
	 * Runs on the main thread under EventBus's onEventMainThread convention. A null ret leaves the
	 * suggestions untouched. An empty ret clears them and hides the list.
	 */
	public void onEventMainThread(SuggestCorpResponseBean responseBean) {
		if (responseBean != null) {
			if (responseBean.currentClass == this.getClass()) {
				if (responseBean.ret != null) {
					corpSuggestions.clear();
					if (!responseBean.ret.isEmpty()) {
						corpSuggestions.addAll(responseBean.ret);
					}
					corpAdapter.notifyDataSetChanged();

					// If the user cleared the input before the response arrived, the list stays
					// hidden even when suggestions came back.
					if (corpSuggestions.isEmpty()
							|| TextUtils.isEmpty(companyInput.getText())) {
						corpListView.setVisibility(View.GONE);
					} else {
						corpListView.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	// 岗位
	public void initListRequest() {
		// Pages of 30 rows. A seq of -1 marks the first page, and each response replaces seq with
		// the seq of its last row.
		listRequest = new JobSynListRequestBean();
		listRequest.pageSize = 30;
		listRequest.seq = -1;
	}

	public void initPlatformRequest(){
	    platformListRequest=new JobSynListCytaVoRequestBean();
	    platformListRequest.pageSize=30;
	    platformListRequest.seq=-1;
	}
	
	/**
	 * Both fields are created in onCreate and then mutated by the load methods and handlers
	 * instead of being rebuilt per request.
	 */
	JobSynListRequestBean listRequest = null;
	JobSynListCytaVoRequestBean platformListRequest=null;

	/**
	 * Posts with a null storage flag. The result comes back to
	 * onEventMainThread(JobSynCytavoListBean).
	 */
	public void loadPlatformJobs(int seq){
	    platformListRequest.seq=seq;
	    ApiClient.getInstance().postRequest(context, ApiUrls.JOB_SYN_PLATFORM_LIST, platformListRequest, JobSynCytavoListBean.class, null, this);
	}
	
	/**
	 * Clears the loading state for any response aimed at this class, but only acts on the
	 * JOB_SYN_PLATFORM_LIST URL. New rows are appended, so a fresh load needs platformBeans
	 * cleared first; onClick does this for "更新".
	 */
	public void onEventMainThread(JobSynCytavoListBean platformList){
	    if (platformList != null) {
            if (platformList.getCurrentClass() == this.getClass()) {
                isLoading = false;
                hideLoading();
                if (platformList.getUrl() != null&&platformList.getUrl().equals(ApiUrls.JOB_SYN_PLATFORM_LIST)) {
                    if (platformList.ret != null
                            && !platformList.ret.isEmpty()) {
                        jobListView.setVisibility(View.VISIBLE);
                        companyLayout.setVisibility(View.GONE);
                        // The seq of the last row becomes the cursor for the next page. For
                        // example, if the last row has seq 76, the next request sends 76.
                        platformListRequest.seq = platformList.ret.get(
                        		platformList.ret.size() - 1).getSeq();
                        platformBeans.addAll(platformList.ret);
                        platformAdapter.setData(platformBeans);
                        platformAdapter.setKeyword(corpName);
                        platformAdapter.notifyDataSetChanged();
                        titleText.setText(getResources().getString(
                                R.string.job_has_down));
                        // Persists the whole accumulated list, not just this page, on every
                        // non-empty response.
                        DatabaseManager.getInstance(context).insertList(
                                JobSynCytavoBean.class, platformBeans, true);
                    } else {
                        // An empty result hides both the list and the input, shows emptyLayout and
                        // builds the publish dialog.
                        jobListView.setVisibility(View.GONE);
                        companyLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        titleText.setText("导入机会");
                        showPublishDialog();
                    }
                }
            }
        }
	}
	
	// 搜索岗位
	public void loadJobs(int seq, String corpName) {
		listRequest.corpName = corpName;
		listRequest.seq = seq;
		ApiClient.getInstance().postRequest(context, ApiUrls.JOB_SYN_LIST,
				listRequest, JobSynListBean.class, null, this);
	}

	/**
	 * Clears the loading state and the isLoading flag for any response aimed at this class, then
	 * handles it by URL. The JOB_SYN_PLATFORM_LIST branch appends to jobBeans without persisting;
	 * the JOB_SYN_LIST branch appends, saves the name and writes the cache.
	 */
	public void onEventMainThread(JobSynListBean jobSynListBean) {
		if (jobSynListBean != null) {
			if (jobSynListBean.getCurrentClass() == this.getClass()) {
                isLoading = false;
                hideLoading();
				if (jobSynListBean.getUrl() != null&&jobSynListBean.getUrl().equals(ApiUrls.JOB_SYN_PLATFORM_LIST)) {
					if (jobSynListBean.ret != null
							&& !jobSynListBean.ret.isEmpty()) {
						jobListView.setVisibility(View.VISIBLE);
						companyLayout.setVisibility(View.GONE);
						listRequest.seq = jobSynListBean.ret.get(
								jobSynListBean.ret.size() - 1).getSeq();
						jobBeans.addAll(jobSynListBean.ret);
						qianChenAdapter.setData(jobBeans);
						qianChenAdapter.setKeyword(corpName);
						titleText.setText(getResources().getString(
								R.string.job_has_down));
						qianChenAdapter.notifyDataSetChanged();
					} else {
						jobListView.setVisibility(View.GONE);
						companyLayout.setVisibility(View.GONE);
						emptyLayout.setVisibility(View.VISIBLE);
						titleText.setText("导入机会");
						showPublishDialog();
					}
				}
				// Company-search results. A non-empty result keeps the name, appends the rows and
				// rewrites the type's cache table. An empty result forgets the name and shows the
				// input again.
				if (jobSynListBean.getUrl() != null&&jobSynListBean.getUrl().equals(ApiUrls.JOB_SYN_LIST)) {
					if (jobSynListBean.ret != null
							&& !jobSynListBean.ret.isEmpty()) {
						//入口为title 的情况要更新View
						if(listRequest.seq == -1){
							jobListView.setVisibility(View.VISIBLE);
							companyLayout.setVisibility(View.GONE);
							titleText.setText(getResources().getString(
									R.string.job_has_down));
							moreButton.setVisibility(View.VISIBLE);
							nextText.setVisibility(View.GONE);
						}
						// The name is saved only after a non-empty result, and the empty branch
						// below blanks it. Together these keep a remembered name only while it
						// returns jobs.
						if (syncType != 0 ) {
						    
							if (!TextUtils.isEmpty(corpName)
									) {
								switch (syncType) {
								case 1:
									syncUtils.setCropNameQianchen(context,
											corpName);
									break;
								case 2:
									syncUtils.setCropNameZhilian(context,
											corpName);
									break;
								case 3:
									syncUtils.setCropNameZhongying(context,
											corpName);
									break;
								}
							}
						} 
						titleText.setText(getResources().getString(
								R.string.job_has_down));
						jobListView.setVisibility(View.VISIBLE);
						companyLayout.setVisibility(View.GONE);
						// Advances the cursor to the last row's seq, as in the platform handler.
						listRequest.seq = jobSynListBean.ret.get(
								jobSynListBean.ret.size() - 1).getSeq();
						if (jobBeans != null) {
							jobBeans.addAll(jobSynListBean.ret);
						}
						qianChenAdapter.setKeyword(corpName);
						qianChenAdapter.setData(jobBeans);
						// Converts all of jobBeans (every page so far, not just this response)
						// into the type's bean class and writes the whole list to its table.
						ArrayList<JobSynQianChenBean> jobList111 = new ArrayList<JobSynQianChenBean>();
						ArrayList<JobSynZhiLianBean> jobList222 = new ArrayList<JobSynZhiLianBean>();
						switch (syncType) {
						case 1:
							if (jobBeans != null&&jobBeans.size()>0) {
									for (JobSynBean synQianChenBean : jobBeans){
										// Same description rule as in onCreate. It also writes
										// descriptions back onto the in-memory jobBeans entries
										// when non-empty.
										StringBuffer buf = new StringBuffer();
										if (!TextUtils.isEmpty(synQianChenBean.getFeature())) {
											buf.append(synQianChenBean.getFeature()+"-djgouda-");
										}
										if (synQianChenBean.getHead_count()>0) {
											buf.append("招聘人数："+synQianChenBean.getHead_count()+"-djgouda-");
										}
										if (!TextUtils.isEmpty(synQianChenBean.getIntro())) {
											buf.append(synQianChenBean.getIntro()+"-djgouda-");
										}
										if (!TextUtils.isEmpty(buf.toString())) {
											synQianChenBean.setDescriptions(buf.toString());
										}
										JobSynQianChenBean synBean=new JobSynQianChenBean();
										synBean.setDescriptions(buf.toString());
										synBean.setDegree(synQianChenBean.getDegree());
										synBean.setExperience(synQianChenBean.getExperience());
										synBean.setCorpName(synQianChenBean.getCorpName());
										synBean.setFeature(synQianChenBean.getFeature());
										synBean.setHead_count(synQianChenBean.getHead_count());
										synBean.setHunter(synQianChenBean.getHunter());
										synBean.setIntro(synQianChenBean.getIntro());
										synBean.setJobDescriptionList(synQianChenBean.getJobDescriptionList());
										synBean.setJobId(synQianChenBean.getJobId());
										synBean.setJobType(synQianChenBean.getPositionFunction());
										synBean.setName(synQianChenBean.getName());
										synBean.setPoiInfoList(synQianChenBean.getPoiInfoList());
										synBean.setPositionFunction(synQianChenBean.getPositionFunction());
										synBean.setPositionIndustry(synQianChenBean.getPositionIndustry());
										synBean.setSalary(synQianChenBean.getSalary());
										synBean.setSalaryEnd(synQianChenBean.getSalaryEnd());
										synBean.setSeq(synQianChenBean.getSeq());
										synBean.setTelephone(synQianChenBean.getTelephone());
										synBean.setUid(synQianChenBean.getUid());
										synBean.setUrl(synQianChenBean.getUrl());
										synBean.setWelfare(synQianChenBean.getWelfare());
										jobList111.add(synBean);
									}
								}
							// The whole converted list is written each time, matching what
							// onCreate later reads back with queryAll.
							DatabaseManager.getInstance(context).insertList(
									JobSynQianChenBean.class, jobList111, true);
							break;
						case 2:
							if (jobBeans != null&&jobBeans.size()>0) {
								for (JobSynBean synQianChenBean : jobBeans){
									StringBuffer buf = new StringBuffer();
									if (!TextUtils.isEmpty(synQianChenBean.getFeature())) {
										buf.append(synQianChenBean.getFeature()+"-djgouda-");
									}
									if (synQianChenBean.getHead_count()>0) {
										buf.append("招聘人数："+synQianChenBean.getHead_count()+"-djgouda-");
									}
									if (!TextUtils.isEmpty(synQianChenBean.getIntro())) {
										buf.append(synQianChenBean.getIntro()+"-djgouda-");
									}
									if (!TextUtils.isEmpty(buf.toString())) {
										synQianChenBean.setDescriptions(buf.toString());
									}
									JobSynZhiLianBean synBean=new JobSynZhiLianBean();
									synBean.setDescriptions(buf.toString());
									synBean.setDegree(synQianChenBean.getDegree());
									synBean.setExperience(synQianChenBean.getExperience());
									synBean.setCorpName(synQianChenBean.getCorpName());
									synBean.setFeature(synQianChenBean.getFeature());
									synBean.setHead_count(synQianChenBean.getHead_count());
									synBean.setHunter(synQianChenBean.getHunter());
									synBean.setIntro(synQianChenBean.getIntro());
									synBean.setJobDescriptionList(synQianChenBean.getJobDescriptionList());
									synBean.setJobId(synQianChenBean.getJobId());
									synBean.setJobType(synQianChenBean.getPositionFunction());
									synBean.setName(synQianChenBean.getName());
									synBean.setPoiInfoList(synQianChenBean.getPoiInfoList());
									synBean.setPositionFunction(synQianChenBean.getPositionFunction());
									synBean.setPositionIndustry(synQianChenBean.getPositionIndustry());
									synBean.setSalary(synQianChenBean.getSalary());
									synBean.setSalaryEnd(synQianChenBean.getSalaryEnd());
									synBean.setSeq(synQianChenBean.getSeq());
									synBean.setTelephone(synQianChenBean.getTelephone());
									synBean.setUid(synQianChenBean.getUid());
									synBean.setUrl(synQianChenBean.getUrl());
									synBean.setWelfare(synQianChenBean.getWelfare());
									jobList222.add(synBean);
								}
							}
							DatabaseManager.getInstance(context).insertList(
									JobSynZhiLianBean.class, jobList222, true);
							break;
						case 3:
							// Type 3 stores jobBeans as they are, the same class onCreate reads
							// for this type.
							DatabaseManager.getInstance(context).insertList(
									JobSynBean.class, jobBeans, true);
							break;
						}
						
					} else {
						// No jobs for the name: after the toast the input is shown again, and the
						// saved name for this type is blanked so the next start asks for a name.
						Toast.makeText( 
								context,
								context.getResources().getString(
										R.string.job_no_company),
								Toast.LENGTH_SHORT).show();
						jobListView.setVisibility(View.GONE);
						companyLayout.setVisibility(View.VISIBLE);
						titleText.setText("导入机会");
						if (syncType != 0) {
							switch (syncType) {
							case 1:
								syncUtils.setCropNameQianchen(context, "");
								break;
							case 2:
								syncUtils.setCropNameZhilian(context, "");
								break;
							case 3:
								syncUtils.setCropNameZhongying(context, "");
								break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Set true once a search is posted from onClick and cleared by both list handlers. A click
	 * during a load does not search but resets the flag, so the click after it searches again.
	 */
	boolean isLoading = false;

	/**
	 * Builds a two-button dialog. Each button listener receives this activity and the dialog
	 * itself.
	 */
	void showPublishDialog() {
		AlertMessageDialog publishJobDialog = new AlertMessageDialog(context);
		publishJobDialog.setTitle("同步示例机会");
		publishJobDialog.setMessage("还没有在示例发布机会");
		publishJobDialog.setLeftButton("去发布",
				new SendJobChanceClickListener(this, publishJobDialog));
		publishJobDialog.setRightButton("知道了",
				new JobSynDismissListener(this, publishJobDialog));

	}

	/**
	 * The title button has three modes, chosen by visibility: if moreButton is shown it opens the
	 * popup; if nextText reads "更新" it reloads the platform list from the first page; if it reads
	 * chance_ru it searches for the typed company.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.topbar_next_ll:
			if (moreButton.getVisibility() == View.VISIBLE) {
				showPopWindow();
			} else if (nextText.getVisibility() == View.VISIBLE
					&& nextText.getText().equals("更新")) {
			    // Cleared first because the platform handler appends; without this the reloaded
			    // page would follow the old rows.
			    if (platformBeans != null) {
			        platformBeans.clear();
                }
			    showLoading();
			    loadPlatformJobs(-1);
			}
			else {
				// The search sends the untrimmed input, while the name saved to prefs is trimmed.
				String company = companyInput.getText().toString();
				if (nextText.getVisibility() == View.VISIBLE
						&& nextText.getText().toString()
								.equals(getResources().getString(R.string.chance_ru))) {
					if (!TextUtils.isEmpty(company)) {
						corpName = company;
						if (!isLoading) {
							// Cleared because the search handler appends; this makes the new
							// results replace the previous company's rows.
							if (jobBeans != null) {
								jobBeans.clear();
							}
							switch (syncType) {
							case 1:
								syncUtils.setCropNameQianchen(
										context,
										companyInput.getText().toString()
												.trim());
								break;
							case 2:
								syncUtils.setCropNameZhilian(
										context,
										companyInput.getText().toString()
												.trim());
								break;
							case 3:
								syncUtils.setCropNameZhongying(
										context,
										companyInput.getText().toString()
												.trim());
								break;
							}
                            // Posts the first page, then marks the load as in progress.
                            showLoading();
							loadJobs(-1, company);
							isLoading = true;
						} else {
							// Reached when a click arrives while a search is in flight: no request
							// is sent, and the flag is reset.
							isLoading = false;
						}
					} else {
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.crop_empty),
								Toast.LENGTH_SHORT).show();
					}
				}
			}

			break;
		}

	}

	/**
	 * Unregistering stops EventBus from delivering responses to a destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		ListUtils.clearList(jobBeans);
	}

	/**
	 * position indexes the backing list directly. Type 0 copies the row into a new JobSynBean with
	 * origin 3. Other types modify the existing jobBeans entry and set origin 4. Any exception,
	 * such as an out-of-range position, is caught and ignored, so the click does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (syncType == 0) {
			if (platformBeans != null && platformBeans.size() > 0) {
				try{
					Intent editIntent = new Intent(context,
							SendEditeJobChanceActivity.class);
					JobSynCytavoBean jonSyn = platformBeans
							.get(position);
					// Same description rule as elsewhere: feature, head count above 0, and intro,
					// each followed by "-djgouda-".
					StringBuffer buf = new StringBuffer();
					if (!TextUtils.isEmpty(jonSyn.getFeature())) {
						buf.append(jonSyn.getFeature()+"-djgouda-");
					}
					if (jonSyn.getHead_count()>0) {
						buf.append("招聘人数："+jonSyn.getHead_count()+"-djgouda-");
					}
					if (!TextUtils.isEmpty(jonSyn.getIntro())) {
						buf.append(jonSyn.getIntro()+"-djgouda-");
					}
					if (!TextUtils.isEmpty(buf.toString())) {
						jonSyn.setDescriptions(buf.toString());
					}
					JobSynBean synBean=new JobSynBean();
					synBean.setDescriptions(buf.toString());
					synBean.setDegree(jonSyn.getDegree());
					synBean.setExperience(jonSyn.getExperience());
					synBean.setCorpName(jonSyn.getCorpName());
					synBean.setFeature(jonSyn.getFeature());
					synBean.setHead_count(jonSyn.getHead_count());
					synBean.setHunter(jonSyn.getHunter());
					synBean.setIntro(jonSyn.getIntro());
					synBean.setJobDescriptionList(jonSyn.getJobDescriptionList());
					synBean.setJobId(jonSyn.getJobId());
					synBean.setJobType(jonSyn.getPositionFunction());
					synBean.setName(jonSyn.getName());
					synBean.setPoiInfoList(jonSyn.getPoiInfoList());
					synBean.setPositionFunction(jonSyn.getPositionFunction());
					synBean.setPositionIndustry(jonSyn.getPositionIndustry());
					synBean.setSalary(jonSyn.getSalary());
					synBean.setSalaryEnd(jonSyn.getSalaryEnd());
					synBean.setSeq(jonSyn.getSeq());
					synBean.setTelephone(jonSyn.getTelephone());
					synBean.setUid(jonSyn.getUid());
					synBean.setUrl(jonSyn.getUrl());
					synBean.setWelfare(jonSyn.getWelfare());
					synBean.setOrigin(3);
						// Passing the bean as an extra requires JobSynBean to be Serializable or
						// Parcelable.
						editIntent.putExtra("bean",synBean);
					editIntent.putExtra("isFromJobSyn", true);
					startActivity(editIntent);
				}catch(Exception e){
				}
			}
		} else {
			if (jobBeans != null && jobBeans.size() > 0) {
				try {
					Intent editIntent = new Intent(context,
							SendEditeJobChanceActivity.class);
					JobSynBean jonSyn = jobBeans
							.get(position);
					StringBuffer buf = new StringBuffer();
					if (!TextUtils.isEmpty(jonSyn.getFeature())) {
						buf.append(jonSyn.getFeature()+"-djgouda-");
					}
					if (jonSyn.getHead_count()>0) {
						buf.append("招聘人数："+jonSyn.getHead_count()+"-djgouda-");
					}
					if (!TextUtils.isEmpty(jonSyn.getIntro())) {
						buf.append(jonSyn.getIntro()+"-djgouda-");
					}
					if (!TextUtils.isEmpty(buf.toString())) {
						jonSyn.setDescriptions(buf.toString());
					}
				// This changes the list item itself, so origin, jobType and descriptions stay set
				// on the in-memory bean after the edit screen opens.
				jonSyn.setOrigin(4);
					jonSyn.setJobType(jonSyn.getPositionFunction());
					editIntent.putExtra("bean", jonSyn);
					editIntent.putExtra("isFromJobSyn", true);
					startActivity(editIntent);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Created lazily on the first showPopWindow call and reused afterwards.
	 */
	PopupWindow popWindow;
	
	/**
	 * Anchored below moreButton. The right offset is negated to shift the popup left, and the top
	 * offset moves it down.
	 */
	private void showPopWindow() {
		if (popWindow == null) {
			initPopWindow(context);
		}
		int popwindowRightOffset = getResources().getDimensionPixelOffset(
				R.dimen.popwindow_right_offset_chance);
		int popwindowTopOffset = getResources().getDimensionPixelOffset(
				R.dimen.popwindow_top_offset);
		popWindow.showAsDropDown(moreButton, -popwindowRightOffset,
				popwindowTopOffset);
		popWindow.update();
	}
	
	private void initPopWindow(Context c) {
	LayoutInflater minflater = getLayoutInflater();
	View view = (View) minflater.inflate(R.layout.dialog_popwindow_refresh, null);
	popWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	popWindow.setContentView(view);
	// The two rows of the popup get JobSynClearClickListener and JobSynResetClickListener, each
	// given this activity.
	applyLayout = (LinearLayout) view.findViewById(R.id.linearLayout_apply);
	shareLayout = (LinearLayout) view.findViewById(R.id.linearLayout_share);
	popWindow.setContentView(view);
	applyLayout
			.setOnClickListener(new JobSynClearClickListener(this));
	shareLayout
			.setOnClickListener(new JobSynResetClickListener(this));
	// 点击外部关闭浮动窗口
	popWindow.setBackgroundDrawable(new BitmapDrawable());
	// The popup takes focus and accepts outside touches, which together with the background lets a
	// touch outside dismiss it.
	popWindow.setFocusable(true);
	popWindow.setTouchable(true);
	popWindow.setOutsideTouchable(true);
}
	
}
