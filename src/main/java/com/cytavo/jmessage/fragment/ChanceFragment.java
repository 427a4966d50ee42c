/*
 * Shows the current user's job chances in a pull-to-refresh list, fetched in pages of 30 and
 * merged into the chances list that the adapter also holds. Requests go out through ApiClient with
 * this fragment as the target. Their replies come back as EventBus events, and each handler
 * matches on the fragment class and, for deletes, on the request URL. A page reply either replaces
 * or extends the list and shows or hides the load-more footer, while a reply from the detail URL
 * removes selectedChance instead. A refresh flag in ProfilePrefs is cleared on each load; when it
 * is set, onResume restarts from the first page. reload fetches the profile and copies it into the
 * session and the database.
 */
package com.cytavo.jmessage.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.activity.ChanceDetailActivity;
import com.cytavo.jmessage.adapter.ChanceAdapter2;
import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.app.AppSession;
import com.cytavo.jmessage.bean.middleResponse.ProfileMiddleResponseBean;
import com.cytavo.jmessage.bean.request.ChanceListRequestBean;
import com.cytavo.jmessage.bean.request.GetChanceDetailRequestBean;
import com.cytavo.jmessage.bean.request.ProfileRequestBean;
import com.cytavo.jmessage.bean.response.ChanceBean;
import com.cytavo.jmessage.bean.response.ChanceListBean;
import com.cytavo.jmessage.bean.response.ProfileResponseBean;
import com.cytavo.jmessage.bean.response.VerificationBean;
import com.cytavo.jmessage.database.DatabaseManager;
import com.cytavo.jmessage.eventbus.HttpErrorEvent;
import com.cytavo.jmessage.model.GloabelInfo;
import com.cytavo.jmessage.utils.ListUtils;
import com.cytavo.jmessage.utils.ProfilePrefs;
import com.cytavo.jmessage.utils.http.ApiClient;
import com.cytavo.jmessage.widget.AlertMessageDialog;
import com.cytavo.jmessage.widget.PullToRefreshChanceTreeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChanceFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {


	/**
	 * Row positions this list reports are one higher than the matching index in chances, which is
	 * why the click handlers subtract one.
	 */
	PullToRefreshChanceTreeView chanceListView;
	private LinearLayout emptyLayout;

	private ChanceAdapter2 chanceAdapter;

	/**
	 * The adapter is built on this same list, so the in-place clear and addAll calls change what
	 * the adapter holds.
	 */
	List<ChanceBean> chances;
	/**
	 * Holds the last page from the server; it is assigned the reply's own list, not a copy.
	 */
	private List<ChanceBean> newChances;

	/**
	 * One request object is reused for every page. initRequest sets the user and page size once,
	 * and loadChances only changes timestamp; the reply handler treats timestamp 0 as the first
	 * page.
	 */
	ChanceListRequestBean listRequest = null;
	/**
	 * Set only from VerificationBean replies; saveProfile uses a local of the same name and leaves
	 * this field alone.
	 */
	private int verification = 0;
	/**
	 * The row a delete targets; the reply from the detail URL removes it from chances and resets
	 * it to null.
	 */
	ChanceBean selectedChance = null;
	View footerView;
	/**
	 * When true, the next list reply clears chances before the new rows go in; every list reply
	 * and every error resets it to false.
	 */
	boolean refreshing = false;


	/**
	 * Built with this fragment so refresh gestures can act on its list state.
	 */
	private PullToRefreshChanceTreeView.OnRefreshListener refreshListener = new ChanceRefreshListener(
			this);

	/**
	 * Registered in onActivityCreated for the action refresh.chance.name and unregistered in
	 * onDestroy.
	 */
	private BroadcastReceiver refreshReceiver = new ChanceFragmentHolder(this);

	/**
	 * Holds the refresh flag for the activity: loadChances clears it, and onResume reloads from
	 * the first page when it is set.
	 */
	ProfilePrefs loadingHelper = new ProfilePrefs();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout goes into contentView, which initViews later searches; the view returned
		// comes from the base class.
		contentView = inflater.inflate(R.layout.chance_fragment_layout,
				container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	public void setupTopbarClick(View view) {
		LinearLayout topbarNext = (LinearLayout) view
				.findViewById(R.id.topbar_next_ll);
		topbarNext.setOnClickListener(new ChancePublishClickListener(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A failure in initViews is only printed, so registerRefreshReceiver still runs and
		// onDestroy can unregister the receiver.
		try {
			initViews();
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		registerRefreshReceiver();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void initViews() {
		emptyLayout = (LinearLayout) contentView.findViewById(R.id.emptyLayout);
		emptyLayout.setVisibility(View.GONE);
		initFooter();
		chanceListView = (PullToRefreshChanceTreeView) contentView
				.findViewById(R.id.chanceList);
		chanceListView.setOnRefreshListener(refreshListener);
		// The footer is added before setAdapter. The reply handler later removes it when a page
		// has fewer than 30 rows and adds it back when a full page arrives.
		chanceListView.addFooterView(footerView);
		chanceListView.setOnItemClickListener(this);
		chanceListView.setOnItemLongClickListener(this);
		chanceListView.setOnScrollListener(new ChanceScrollListener(this));
		// Pairs with the unregister in onDestroy; the onEventMainThread methods receive replies
		// only while registered.
		EventBus.getDefault().register(this);
		chances = new ArrayList<ChanceBean>();
		newChances = new ArrayList<ChanceBean>();
		chanceAdapter = new ChanceAdapter2(activity,chances);
		chanceListView.setAdapter(chanceAdapter);
		showLoading();
		initRequest();
		// Timestamp 0 asks for the first page.
		loadChances(0);

	}

	void initFooter() {
		footerView = LayoutInflater.from(activity).inflate(
				R.layout.map_list_footer, null);
		footerView.setVisibility(View.GONE);
	}

	void initRequest() {
		listRequest = new ChanceListRequestBean();
		listRequest.jobUserId = AppSession.userId;
		// 30 is also the full-page size the reply handler tests to decide whether more pages may
		// follow.
		listRequest.pageSize = 30;
	}

	void loadChances(long timestamp) {
		// Clearing the flag first keeps onResume from reloading again until the flag is set once
		// more.
		loadingHelper.setRefresh(activity, false);
		listRequest.timestamp = timestamp;
		ApiClient.getInstance().getRequest(activity, ApiUrls.chanceListUrl,
				listRequest, ChanceListBean.class, null, this);
	}

	/**
	 * Replies for other fragments share this event type, so only those tagged with this class are
	 * handled. Example: a first page of 30 arrives while chances is empty, so the list is cleared
	 * and refilled to 30 and the footer is shown. A next page of 12 then finds 30 rows, so it is
	 * appended to give 42 and the footer is removed.
	 */
	public void onEventMainThread(ChanceListBean response) {
		if (response != null
				&& response.getCurrentClass() == this.getClass()) {
			dismissLoading();
			// answer to a delete request
			if (response.getUrl() != null
					&& response.getUrl().equals(ApiUrls.chanceDetailUrl)) {
				chances.remove(selectedChance);
				chanceAdapter.updateChances(chances);
				chanceAdapter.notifyDataSetChanged();
				selectedChance = null;
				Toast.makeText(
						activity,
						getResources().getString(R.string.chance_del_toast),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// A pull refresh replaces the list, so the old rows go before the new page is merged.
			if (refreshing && chances != null) {
				chances.clear();
			}
			refreshing = false;
			chanceListView.hideHeaderDelayed();
			Log.i("cmf", (response.ret == null ? 0 : response.ret.size()) + "");
			if (response.ret != null && !response.ret.isEmpty()) {
				chanceListView.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
				newChances = response.ret;
				if (newChances.size() < 30) {
					if (chanceListView.getFooterViewsCount() > 0) {
						footerView.setVisibility(View.GONE);
						chanceListView.removeFooterView(footerView);
					}
				} else {
					if (!(chanceListView.getFooterViewsCount() > 0)) {
						footerView.setVisibility(View.VISIBLE);
						chanceListView.addFooterView(footerView);
					}
				}
				// Fewer than 30 rows means the list holds at most one partial page, so the new
				// page replaces it instead of being appended.
				if (chances.size() >= 30) {
					chances.addAll(newChances);
				} else {
					chances.clear();
					chances.addAll(newChances);
				}
				chanceAdapter.updateChances(chances);
			} else if (listRequest.timestamp == 0 || chances.isEmpty()) {
				// An empty or null first page shows the empty layout; an empty later page keeps
				// the rows of earlier pages and ends the list.
				chanceListView.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			} else if (chanceListView.getFooterViewsCount() > 0) {
				footerView.setVisibility(View.GONE);
				chanceListView.removeFooterView(footerView);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Every id reaches default and returns, so clicks do nothing.
		switch (v.getId()) {
		default:
			return;
		}
	}

	public void onEventMainThread(VerificationBean response) {
		if (response != null
				&& response.getCurrentClass() == this.getClass()) {
			this.verification = response.getVerification();
		}
	}

	/**
	 * Starts the given activity with no extras.
	 */
	protected void openActivity(Class pClass) {
		Intent intent = new Intent(activity, pClass);
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position p opens chances.get(p - 1), since positions run one above indexes in chances;
		// positions past the last row are rejected.
		if (chances == null || chances.size() <= 0 || position > chances.size())
			return;

		Intent intent = new Intent(activity, ChanceDetailActivity.class);
		intent.putExtra("jobId", chances.get(position - 1)
				.getJobId());
		intent.putExtra("intentFlag", 1);
		startActivity(intent);

	}

	/**
	 * Any error on this fragment's requests ends the loading state and the refresh. Only codes -1,
	 * -2 and -3 on the detail URL, which is the delete request, show the failure toast.
	 */
	public void onEventMainThread(HttpErrorEvent response) {
		if (response != null
				&& response.currentClass == this.getClass()) {
			dismissLoading();
			refreshing = false;
			chanceListView.hideHeaderDelayed(true);
			if (response.code == -1
					|| response.code == -2
					|| response.code == -3) {
				if (response.url != null
						&& response.url.equals(ApiUrls.chanceDetailUrl))
					Toast.makeText(
							activity,
							getResources().getString(
									R.string.chance_del_fail_toast),
									Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		ListUtils.clearList(chances);
		activity.unregisterReceiver(refreshReceiver);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning true consumes the long press even when nothing happens, so no click follows;
		// only a null row returns false.
		if (chances == null || chances.size() <= 0 || position > chances.size())
			return true;
		ChanceBean spm = chances.get(position - 1);
		if (spm == null)
			return false;
		// Rows without a positive job id get no delete dialog.
		if (spm.getJobId() <= 0)
			return true;
		AlertMessageDialog delJobDialog = new AlertMessageDialog(activity);
		delJobDialog.setTitle("删除确认");
		delJobDialog.setMessage("确认删除？");
		// The cancel button is given only the dialog to dismiss; the delete button hands spm and
		// the dialog to ChanceItemClickListener.
		delJobDialog.setRightButton("取消", new ChanceDismissClickListener(
				this, delJobDialog));
		delJobDialog.setLeftButton("删除", new ChanceItemClickListener(this,
				spm, delJobDialog));
		return true;
	}

	/**
	 * Sends the request whose reply the list handler treats as a completed delete of
	 * selectedChance; that reply is parsed as a ChanceListBean.
	 */
	void loadChanceDetail(int jobId) {
		showLoading();
		GetChanceDetailRequestBean detailRequest = new GetChanceDetailRequestBean();
		detailRequest.jobId = jobId;
		ApiClient.getInstance().getRequest(activity, ApiUrls.chanceDetailUrl, detailRequest, ChanceListBean.class, null, this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// When the flag is set, the old rows are dropped and the first page is fetched again, and
		// loadChances clears the flag.
		if (loadingHelper.isRefresh(activity)) {
			if (chances != null) {
				chances.clear();
			}
			chanceListView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			loadChances(0);
		}
	}


	public void registerRefreshReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("refresh.chance.name");

		activity.registerReceiver(refreshReceiver, filter);
	}

	@Override
	public void reload() {
		requestProfile();
	}

	private void requestProfile() {
		ProfileRequestBean req = new ProfileRequestBean();
		req.hostId =  AppSession.userId;
		ApiClient.getInstance().postRequest(activity, ApiUrls.profileUrl, req, ProfileMiddleResponseBean.class, null, this);
	}

	public void onEventMainThread(ProfileMiddleResponseBean response) {
		// Code 0 means success, and then ret is saved; other codes are ignored.
		if (response.getCurrentClass() == ChanceFragment.class){
			if(response.code == 0){
				saveProfile(response.ret);
			}
		}
	}

	/**
	 * Copies ten profile fields into both AppSession.globalInfo and the stored GloabelInfo record
	 * with id 0, then saves that record. The local verification hides the field of the same name,
	 * so this.verification is left unchanged.
	 */
	private void saveProfile(ProfileResponseBean profileResp) {
		String major =  profileResp.getMajor();
		String school =  profileResp.getSchool();
		int degree =  profileResp.getDegree();
		int industry =  profileResp.getIndustry();
		String corpName =  profileResp.getCorpName();
		String positionName =  profileResp.getPositionName();
		int positionType =  profileResp.getPositionType();
		int experience =  profileResp.getExperience();
		int education =  profileResp.getEducation();
		int verification =  profileResp.getVerification();

	
		AppSession.globalInfo.setIndustry(industry);
		AppSession.globalInfo.setCorpName(corpName);
		AppSession.globalInfo.setPositionName(positionName);
		AppSession.globalInfo.setPositionType(positionType);
		AppSession.globalInfo.setExperience(experience);
		AppSession.globalInfo.setDegree(degree);
		AppSession.globalInfo.setEducation(education);
		AppSession.globalInfo.setSchool(school);
		AppSession.globalInfo.setMajor(major);
		AppSession.globalInfo.setVerification(verification);

		
		// Reads the record with id 0 and writes the same values back, so memory and storage hold
		// the same profile.
		GloabelInfo globel = DatabaseManager.getInstance(activity).queryById(GloabelInfo.class,0);
		globel.setIndustry(industry);
		globel.setCorpName(corpName);
		globel.setPositionName(positionName);
		globel.setPositionType(positionType);
		globel.setExperience(experience);
		globel.setDegree(degree);
		globel.setEducation(education);
		globel.setSchool(school);
		globel.setMajor(major);
		globel.setVerification(verification);
		DatabaseManager.getInstance(activity).save(GloabelInfo.class, globel);
	}


}
