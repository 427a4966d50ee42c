/*
 * Drives a two-tab filter screen whose job ("opp") and talent choices are each kept as a 14-int
 * array. onCreate takes the committed arrays and the starting tab from intent extras, copies them
 * into drafts and loads the option lists. Each row opens one shared WheelPickerDialog, and
 * onSelected writes the result into the visible tab's draft. Reset replaces that tab's committed
 * array and draft. Confirm only flags the tab and finishes, and onStop then promotes confirmed
 * drafts, saves both arrays through ProfilePrefs and broadcasts the outcome.
 */
package com.cytavo.jmessage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.bean.Degree;
import com.cytavo.jmessage.constants.StoragePaths;
import com.cytavo.jmessage.utils.AppUtils;
import com.cytavo.jmessage.utils.ProfilePrefs;
import com.cytavo.jmessage.widget.WheelPickerDialog;
import com.cytavo.jmessage.widget.WheelPickerDialog.OnSelectListener;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 筛选页面
 */

public class MapSiftActivity extends BaseActivity implements OnClickListener,
		OnSelectListener {
	private RelativeLayout hangyeRow, jobtypeRow, expRow, statusRow, sexualRow,
			xueliRow, salaryRow;
	/**
	 * The *Label views supply the picker title. The *Value views show the chosen name, or 不限 when
	 * the stored index is 0.
	 */
	private TextView hangyeLabel, hangyeValue, jobtypeLabel, jobtypeValue,
			expLabel, expValue, statusLabel, statusValue, sexualLabel,
			sexualValue, xueliLabel, xueliValue, salaryLabel, salaryValue;
	private TextView talentTab, oppTab, resetButton, confirmButton;
	private ImageView talentTabIcon, oppTabIcon;
	/**
	 * Divider lines, shown and hidden together with the salary, status and sexual rows when the
	 * tab changes.
	 */
	private View statusLine, sexualLine, salaryLine;
	/**
	 * true：职位；false：人才
	 */
	private boolean oppTabSelected;
	/**
	 * Slots 0 and 1 hold the first- and second-level indexes into AppUtils.getIndustries; 2, 3 and
	 * 4 hold the jobTypes, expList and xueliList indexes. On the job array, 5 is the lower salary
	 * index and 6 the upper index minus one; on the talent array they are the statusList and
	 * sexualList indexes. Slots 8 to 11 hold the Degree ids for slots 1 to 4, and 12 and 13 hold
	 * the salary bound ids or the status and sexual ids.
	 */
	private int[] jobFilter, talentFilter, jobFilterDraft, talentFilterDraft;
	/**
	 * 是否点过重置 / 确认
	 */
	private boolean jobReset, talentReset, jobConfirmed, talentConfirmed;
	private ArrayList<Degree> jobTypes, salaryRanges, expList, xueliList,
			statusList, sexualList;
	/**
	 * Size of salaryRanges counted after 不限 is inserted; an upper index equal to it means the
	 * range is open-ended.
	 */
	private int salaryCount;
	private WheelPickerDialog siftDialog;
	/**
	 * Records which row opened the shared dialog, so onSelected knows which slots to write.
	 */
	private FilterType siftType = FilterType.Hangye;

	/**
	 * Set by both highlight methods; sendFilterBroadcast reads it right after calling them.
	 */
	private boolean filterActive;

	public enum FilterType {
		Hangye(0), Jobtype(1), Exp(2), Xueli(3), Status(4), Sexual(5), Salary(6);

		FilterType(int index) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// bindViews must run before showTab because showTab touches the views. loadFilterData must
		// run before showTab because refreshFilterLabels indexes its lists.
		inflateContent(R.layout.map_sift, "activity");
		View titleView = LayoutInflater.from(this).inflate(
				R.layout.layout_title_none, null);
		TextView textView = (TextView) titleView.findViewById(R.id.topbar_title);
		textView.setText("筛选");
		setTitleView(titleView);
		bindViews();

		talentFilter = getIntent().getIntArrayExtra("filterTalent");
		jobFilter = getIntent().getIntArrayExtra("filterJob");
		oppTabSelected = getIntent().getBooleanExtra("filterTab", false);
		// A missing extra gives an all-zero array, so every row reads 不限. The job default also
		// puts -1 in slot 6, the same as resetFilters does.
		if (talentFilter == null) {
			talentFilter = new int[14];
		}
		if (jobFilter == null) {
			jobFilter = new int[14];
			jobFilter[6] = -1;
		}
		// Drafts are separate copies, so picker changes leave the committed arrays alone until
		// they are promoted.
		talentFilterDraft = Arrays.copyOf(talentFilter, 14);
		jobFilterDraft = Arrays.copyOf(jobFilter, 14);
		loadFilterData();
		// true opens the job tab (case 0), false the talent tab.
		if (oppTabSelected)
			showTab(0);
		else
			showTab(1);
	}

	/**
	 * Reads the committed arrays, not the drafts, so a tab switch shows the last committed values
	 * for that tab.
	 */
	private void refreshFilterLabels() {
		if (oppTabSelected) {
			if (jobFilter[0] == 0) {
				hangyeValue.setText("不限");
			} else {
				// Slot 0 picks the parent from level 0. The parent's id fetches its child list,
				// and slot 1 picks the name from it.
				hangyeValue
						.setText(AppUtils
								.getIndustries(
										context,
										AppUtils.getIndustries(context, 0).get(
												jobFilter[0]).id)
								.get(jobFilter[1]).name);
			}
			if (jobFilter[2] == 0) {
				jobtypeValue.setText("不限");
			} else {
				jobtypeValue.setText(jobTypes.get(jobFilter[2]).getName());
			}
			if (jobFilter[3] == 0) {
				expValue.setText("不限");
			} else {
				expValue.setText(expList.get(jobFilter[3]).getName());
			}
			if (jobFilter[4] == 0) {
				xueliValue.setText("不限");
			} else {
				xueliValue.setText(xueliList.get(jobFilter[4]).getName());
			}
			if (jobFilter[5] == 0) {
				salaryValue.setText("不限");
			} else {
				// With salaryRanges [不限,A,B,C] (size 4) and slot 5 = 1: slot 6 = 2 gives upper
				// index 3, so "A-C"; slot 6 = 3 gives 4 == size, so "A及以上".
				String str = salaryRanges.get(jobFilter[5]).getName();
				if (jobFilter[6] + 1 == salaryRanges.size())
					salaryValue.setText(str + "及以上");
				else {
					String str2 = salaryRanges.get(jobFilter[6] + 1).getName();
					salaryValue.setText(str + "-" + str2);
				}
			}
		} else {
			// The talent tab has no salary row; its slots 5 and 6 fill the status and sexual
			// labels.
			if (talentFilter[0] == 0) {
				hangyeValue.setText("不限");
			} else {
				hangyeValue
						.setText(AppUtils
								.getIndustries(
										context,
										AppUtils.getIndustries(context, 0).get(
												talentFilter[0]).id)
								.get(talentFilter[1]).name);
			}
			if (talentFilter[2] == 0) {
				jobtypeValue.setText("不限");
			} else {
				jobtypeValue.setText(jobTypes.get(talentFilter[2]).getName());
			}
			if (talentFilter[3] == 0) {
				expValue.setText("不限");
			} else {
				expValue.setText(expList.get(talentFilter[3]).getName());
			}
			if (talentFilter[4] == 0) {
				xueliValue.setText("不限");
			} else {
				xueliValue.setText(xueliList.get(talentFilter[4]).getName());
			}
			if (talentFilter[5] == 0) {
				statusValue.setText("不限");
			} else {
				statusValue.setText(statusList.get(talentFilter[5]).getName());
			}
			if (talentFilter[6] == 0) {
				sexualValue.setText("不限");
			} else {
				sexualValue.setText(sexualList.get(talentFilter[6]).getName());
			}
		}

	}

	/**
	 * Created once and reused for every row; this activity receives its onSelected callback.
	 */
	private void ensureDialog() {
		if (siftDialog == null) {
			siftDialog = new WheelPickerDialog(context,
					R.style.dialog_change_card);
			siftDialog.setListener(this);
		}
	}

	private void loadFilterData() {
		// 添加不限项为第一项数据
		Degree degree = new Degree();
		degree.setId(0);
		degree.setName("不限");

		jobTypes = AppUtils.parseDegrees(context,
				StoragePaths.positionTypeFile);
		salaryRanges = AppUtils.parseDegrees(context,
				StoragePaths.salaryFilterFile);
		xueliList = AppUtils.parseDegrees(context, StoragePaths.degreeFile);
		sexualList = AppUtils.parseDegrees(context, StoragePaths.sexualFile);
		statusList = AppUtils.parseDegrees(context, StoragePaths.statusFile);
		expList = AppUtils.parseDegrees(context, StoragePaths.siftWorkYearsFile);

		jobTypes.add(0, degree);
		salaryRanges.add(0, degree);
		// Taken after the insert, so it equals salaryRanges.size().
		salaryCount = salaryRanges.size();
		xueliList.add(0, degree);
		statusList.add(0, degree);
		expList.add(0, degree);

	}

	/**
	 * Returns the items from start to the end, or an empty list if start is at least the size. It
	 * is called with 1 so the second salary wheel omits 不限.
	 */
	public ArrayList<Degree> salaryRangeFrom(int start) {
		ArrayList<Degree> result = new ArrayList<Degree>();
		for (int i = start; i < salaryRanges.size(); i++)
			result.add(salaryRanges.get(i));
		return result;
	}

	/**
	 * Picker start positions come from the visible tab's draft, so in-progress choices are kept
	 * while the dialog is reopened.
	 */
	private int currentFilterValue(int i) {
		return oppTabSelected ? jobFilterDraft[i] : talentFilterDraft[i];
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_filter_opp:
			// Switching tabs only changes which draft later edits go to; nothing is copied between
			// tabs.
			oppTabSelected = true;
			showTab(0);
			break;
		case R.id.tv_filter_talent:
			oppTabSelected = false;
			showTab(1);
			break;
		case R.id.rl_hangye: {
			siftType = FilterType.Hangye;
			ensureDialog();
			siftDialog.setTitleText(hangyeLabel.getText().toString());
			// Both wheels come from AppUtils.getIndustries, level 0 for the first and level 1 for
			// the second.
			siftDialog.setFirstData(AppUtils.getIndustries(context, 0), 5,
					currentFilterValue(0));
			siftDialog.setSecondData(AppUtils.getIndustries(context, 1), 5,
					currentFilterValue(1));
			siftDialog.show();
			break;
		}
		case R.id.rl_jobtype: {
			siftType = FilterType.Jobtype;
			ensureDialog();
			siftDialog.setTitleText(jobtypeLabel.getText().toString());
			siftDialog.setFirstData(jobTypes, 1, currentFilterValue(2));
			siftDialog.show();
			break;
		}
		case R.id.rl_salary: {
			siftType = FilterType.Salary;
			ensureDialog();
			siftDialog.setTitleText(salaryLabel.getText().toString());
			// Salary always reads the job draft. The second start is slot 6 minus slot 5 plus one,
			// which is the upper index minus the lower index: slots 1 and 2 give 2. When slot 5 is
			// 0, -1 is passed instead.
			siftDialog.setFirstData(salaryRanges, 6, jobFilterDraft[5]);
			siftDialog.setSecondData(salaryRangeFrom(1), 6, jobFilterDraft[5] == 0 ? -1
					: jobFilterDraft[6] - jobFilterDraft[5] + 1);
			siftDialog.show();
			break;
		}
		case R.id.rl_exp: {
			siftType = FilterType.Exp;
			ensureDialog();
			siftDialog.setTitleText(expLabel.getText().toString());
			siftDialog.setFirstData(expList, 1, currentFilterValue(3));
			siftDialog.show();
			break;
		}
		case R.id.rl_xueli: {
			siftType = FilterType.Xueli;
			ensureDialog();
			siftDialog.setTitleText(xueliLabel.getText().toString());
			siftDialog.setFirstData(xueliList, 1, currentFilterValue(4));
			siftDialog.show();
			break;
		}
		case R.id.rl_status: {
			siftType = FilterType.Status;
			ensureDialog();
			siftDialog.setTitleText(statusLabel.getText().toString());
			// Status and sexual read the talent draft directly; their rows are only visible on the
			// talent tab.
			siftDialog.setFirstData(statusList, 1, talentFilterDraft[5]);
			siftDialog.show();
			break;
		}
		case R.id.rl_sexual:
			siftType = FilterType.Sexual;
			ensureDialog();
			siftDialog.setTitleText(sexualLabel.getText().toString());
			siftDialog.setFirstData(sexualList, 1, talentFilterDraft[6]);
			siftDialog.show();
			break;
		case R.id.tv_filter_reset:
			resetFilters();
			break;
		case R.id.tv_filter_confirm:
			// Only the visible tab is flagged. The draft is copied over in sendFilterBroadcast
			// when onStop runs after finish.
			if (oppTabSelected)
				jobConfirmed = true;
			else
				talentConfirmed = true;
			this.finish();
			break;
		case R.id.back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * Case 0 is the job tab, showing salary and hiding status and sexual. Case 1 is the talent tab
	 * and does the reverse. Both cases refresh labels and then recompute the reset highlight from
	 * that tab's draft.
	 */
	private void showTab(int i) {
		switch (i) {
		case 0:
			refreshFilterLabels();
			oppTabIcon.setVisibility(View.VISIBLE);
			talentTabIcon.setVisibility(View.INVISIBLE);
			oppTab.setTextColor(getResources().getColor(R.color.login_orange));
			talentTab.setTextColor(getResources()
					.getColor(R.color.login_black));
			salaryRow.setVisibility(View.VISIBLE);
			statusRow.setVisibility(View.GONE);
			sexualRow.setVisibility(View.GONE);
			salaryLine.setVisibility(View.VISIBLE);
			statusLine.setVisibility(View.GONE);
			sexualLine.setVisibility(View.GONE);
			confirmButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_login_selector));
			resetButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_login_selector));
			updateJobHighlight(true, jobFilterDraft);
			break;
		case 1:
			refreshFilterLabels();
			oppTabIcon.setVisibility(View.INVISIBLE);
			talentTabIcon.setVisibility(View.VISIBLE);
			talentTab
					.setTextColor(getResources().getColor(R.color.login_orange));
			oppTab.setTextColor(getResources().getColor(R.color.login_black));
			salaryRow.setVisibility(View.GONE);
			salaryLine.setVisibility(View.GONE);
			statusLine.setVisibility(View.VISIBLE);
			sexualLine.setVisibility(View.VISIBLE);
			statusRow.setVisibility(View.VISIBLE);
			sexualRow.setVisibility(View.VISIBLE);
			confirmButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_login_selector));
			resetButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_login_selector));
			updateTalentHighlight(true, talentFilterDraft);
			break;
		default:
			break;
		}

	}

	/**
	 * filterActive becomes true if any of slots 0 to 5 is above 0. When check is true, the reset
	 * button gets login_press if nothing is set and btn_login_selector otherwise; when check is
	 * false, only filterActive changes.
	 */
	private void updateJobHighlight(boolean check, int[] filterArray) {
		filterActive = false;
		if (check)
			resetButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.login_press));
		for (int i = 0; i < 6; i++) {
			if (filterArray[i] > 0) {
				filterActive = true;
				if (check)
					resetButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.btn_login_selector));
				break;
			}
		}
	}

	/**
	 * Same as updateJobHighlight but over slots 0 to 6, because the talent array uses slots 5 and
	 * 6 for status and sexual.
	 */
	private void updateTalentHighlight(boolean check, int[] filterArray) {
		filterActive = false;
		if (check)
			resetButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.login_press));
		for (int i = 0; i < 7; i++) {
			if (filterArray[i] > 0) {
				filterActive = true;
				if (check)
					resetButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.btn_login_selector));
				break;
			}
		}
	}

	/**
	 * Reset swaps in fresh committed arrays as well as drafts, so it still takes effect when the
	 * screen stops without a confirm.
	 */
	private void resetFilters() {
		if (oppTabSelected) {
			jobReset = true;
			jobFilter = new int[14];
			jobFilter[6] = -1;
			jobFilterDraft = Arrays.copyOf(jobFilter, 14);
		} else {
			talentReset = true;
			talentFilter = new int[14];
			talentFilterDraft = Arrays.copyOf(talentFilter, 14);
		}
		refreshFilterLabels();
		resetButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.login_press));
	}

	@Override
	protected void onStop() {
		super.onStop();
		// onStop runs every time the activity leaves the screen, after back or after confirm, so
		// the save and broadcast happen on each stop.
		sendFilterBroadcast();
	}

	private void sendFilterBroadcast() {
		Intent intent = new Intent("com.cytavo.jmessage.map_sift");
		// The draft is assigned by reference, so the committed array and the draft become the same
		// object.
		if (talentConfirmed)
			talentFilter = talentFilterDraft;
		if (jobConfirmed)
			jobFilter = jobFilterDraft;
		// The intent carries only the visible tab's array, but saveSift below stores both.
		if (oppTabSelected)
			intent.putExtra("filterJob", jobFilter);
		else
			intent.putExtra("filterTalent", talentFilter);
		// filterActive ends up as job active OR talent active. The talent check runs only when the
		// job array has nothing set, and passing false leaves the buttons untouched.
		updateJobHighlight(false, jobFilter);
		if (!filterActive)
			updateTalentHighlight(false, talentFilter);

		ProfilePrefs prefs = new ProfilePrefs();
		prefs.saveSift(context, talentFilter, jobFilter);

		intent.putExtra("filterStatus", filterActive);
		intent.putExtra("filterTab", oppTabSelected);
		intent.putExtra("resetTalent", talentConfirmed ? false : talentReset);
		intent.putExtra("resetJob", jobConfirmed ? false : jobReset);
		intent.putExtra("confirmJob", jobConfirmed);
		intent.putExtra("confirmTalent", talentConfirmed);
		sendBroadcast(intent);
	}

	private void bindViews() {
		hangyeLabel = (TextView) findViewById(R.id.tv_hangye);
		hangyeValue = (TextView) findViewById(R.id.tv_value_hangye);
		jobtypeLabel = (TextView) findViewById(R.id.tv_jobtype);
		jobtypeValue = (TextView) findViewById(R.id.tv_value_jobtype);
		expLabel = (TextView) findViewById(R.id.tv_exp);
		expValue = (TextView) findViewById(R.id.tv_value_exp);
		xueliLabel = (TextView) findViewById(R.id.tv_xueli);
		xueliValue = (TextView) findViewById(R.id.tv_value_xueli);
		statusLabel = (TextView) findViewById(R.id.tv_status);
		statusValue = (TextView) findViewById(R.id.tv_value_status);
		sexualLabel = (TextView) findViewById(R.id.tv_sexual);
		sexualValue = (TextView) findViewById(R.id.tv_value_sexual);
		talentTab = (TextView) findViewById(R.id.tv_filter_talent);
		oppTab = (TextView) findViewById(R.id.tv_filter_opp);
		salaryLabel = (TextView) findViewById(R.id.tv_salary);
		salaryValue = (TextView) findViewById(R.id.tv_value_salary);
		resetButton = (TextView) findViewById(R.id.tv_filter_reset);
		confirmButton = (TextView) findViewById(R.id.tv_filter_confirm);

		hangyeRow = (RelativeLayout) findViewById(R.id.rl_hangye);
		jobtypeRow = (RelativeLayout) findViewById(R.id.rl_jobtype);
		expRow = (RelativeLayout) findViewById(R.id.rl_exp);
		xueliRow = (RelativeLayout) findViewById(R.id.rl_xueli);
		statusRow = (RelativeLayout) findViewById(R.id.rl_status);
		sexualRow = (RelativeLayout) findViewById(R.id.rl_sexual);
		salaryRow = (RelativeLayout) findViewById(R.id.rl_salary);

		talentTabIcon = (ImageView) findViewById(R.id.iv_filter_talent);
		oppTabIcon = (ImageView) findViewById(R.id.iv_filter_opp);

		salaryLine = findViewById(R.id.line_salary);
		statusLine = findViewById(R.id.line_status);
		sexualLine = findViewById(R.id.line_sexual);

		hangyeRow.setOnClickListener(this);
		jobtypeRow.setOnClickListener(this);
		expRow.setOnClickListener(this);
		xueliRow.setOnClickListener(this);
		statusRow.setOnClickListener(this);
		sexualRow.setOnClickListener(this);
		salaryRow.setOnClickListener(this);

		talentTab.setOnClickListener(this);
		oppTab.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onSelected(int firstIndex, int secondIndex) {
		switch (siftType) {

		case Salary:
			// With salaryRanges [不限,A,B,C,D] (salaryCount 5): first 1 and second 2 give slot 6 =
			// 2, upper index 3, slot 12 = A's id, slot 13 = C's id, and "A-C". First 2 and second
			// 3 sum to 5, which equals salaryCount, so slot 13 = Integer.MAX_VALUE and the label
			// is "B及以上".
			jobFilterDraft[5] = firstIndex;
			jobFilterDraft[6] = firstIndex + secondIndex - 1;
			String str = salaryRanges.get(firstIndex).getName();
			if (firstIndex != 0) {
				jobFilterDraft[12] = salaryRanges.get(firstIndex).getId();
				jobFilterDraft[13] = (firstIndex + secondIndex == salaryCount) ? Integer.MAX_VALUE
						: salaryRanges.get(firstIndex + secondIndex).getId();
				if (firstIndex + secondIndex == salaryCount)
					salaryValue.setText(str + "及以上");
				else {
					String str2 = salaryRanges.get(firstIndex + secondIndex)
							.getName();
					salaryValue.setText(str + "-" + str2);
				}

			} else {
				// Index 0 is the inserted 不限 item, so its name is shown as is.
				salaryValue.setText(str);
			}
			if (oppTabSelected)
				updateJobHighlight(true, jobFilterDraft);
			else
				updateTalentHighlight(true, talentFilterDraft);
			break;
		case Hangye:
			storeFilterValue(0, firstIndex);
			// The child index and its id (slot 8) are stored only when a real parent is chosen.
			if (firstIndex != 0) {
				storeFilterValue(1, secondIndex);
				storeFilterValue(8, AppUtils
						.getIndustries(
								this.context,
								AppUtils.getIndustries(this.context, 0)
										.get(firstIndex).id)
						.get(secondIndex).id);
				hangyeValue
						.setText(AppUtils
								.getIndustries(
										this.context,
										AppUtils.getIndustries(this.context, 0)
												.get(firstIndex).id)
								.get(secondIndex).name);
			} else {
				hangyeValue.setText("不限");
			}
			if (oppTabSelected)
				updateJobHighlight(true, jobFilterDraft);
			else
				updateTalentHighlight(true, talentFilterDraft);
			break;
		case Jobtype:
			storeFilterValue(2, firstIndex);
			// The id slot travels with the index, so receivers get the Degree id; choosing index 0
			// stores the 不限 id, 0.
			storeFilterValue(9, jobTypes.get(firstIndex).getId());
			jobtypeValue.setText(jobTypes.get(firstIndex).getName());
			if (oppTabSelected)
				updateJobHighlight(true, jobFilterDraft);
			else
				updateTalentHighlight(true, talentFilterDraft);
			break;
		case Exp:
			storeFilterValue(3, firstIndex);
			storeFilterValue(10, expList.get(firstIndex).getId());
			expValue.setText(expList.get(firstIndex).getName());
			if (oppTabSelected)
				updateJobHighlight(true, jobFilterDraft);
			else
				updateTalentHighlight(true, talentFilterDraft);
			break;
		case Xueli:
			storeFilterValue(4, firstIndex);
			storeFilterValue(11, xueliList.get(firstIndex).getId());
			xueliValue.setText(xueliList.get(firstIndex).getName());
			if (oppTabSelected)
				updateJobHighlight(true, jobFilterDraft);
			else
				updateTalentHighlight(true, talentFilterDraft);
			break;
		case Status:
			// Written straight into the talent draft whichever tab is visible.
			talentFilterDraft[5] = firstIndex;
			talentFilterDraft[12] = statusList.get(firstIndex).getId();
			statusValue.setText(statusList.get(firstIndex).getName());
			if (oppTabSelected)
				updateJobHighlight(true, jobFilterDraft);
			else
				updateTalentHighlight(true, talentFilterDraft);
			break;
		case Sexual:
			talentFilterDraft[6] = firstIndex;
			talentFilterDraft[13] = sexualList.get(firstIndex).getId();
			sexualValue.setText(sexualList.get(firstIndex).getName());
			if (oppTabSelected)
				updateJobHighlight(true, jobFilterDraft);
			else
				updateTalentHighlight(true, talentFilterDraft);
			break;
		default:
			break;

		}

	}

	/**
	 * Routes slot i to the draft of the visible tab.
	 */
	private void storeFilterValue(int i, int p) {
		if (oppTabSelected)
			jobFilterDraft[i] = p;
		else
			talentFilterDraft[i] = p;
	}
}
