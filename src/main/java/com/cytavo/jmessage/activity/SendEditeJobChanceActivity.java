/*
 * Activity form for publishing a job opportunity, either new or prefilled from a JobSynBean passed
 * in the intent. onCreate binds the views and chooses an editable or read-only company-name field
 * from the stored GloabelInfo. It then loads the picker lists and calls fillForm. Tapping a row
 * opens one shared WheelPickerDialog; pickerType records which field it serves, so onSelected
 * knows where to write the pick. Addresses return from SearchLocalActivity under request code 12
 * and become tagged rows. "Next" runs buildPubBean and forwards the PubBean to ChanceNextActivity,
 * or toasts the first missing field.
 */
package com.cytavo.jmessage.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.bean.Degree;
import com.cytavo.jmessage.bean.PubBean;
import com.cytavo.jmessage.bean.response.Industries;
import com.cytavo.jmessage.bean.response.JobSynBean;
import com.cytavo.jmessage.bean.response.PoiInfoObject;
import com.cytavo.jmessage.bean.response.PositionBean;
import com.cytavo.jmessage.constants.StoragePaths;
import com.cytavo.jmessage.database.DatabaseManager;
import com.cytavo.jmessage.model.GloabelInfo;
import com.cytavo.jmessage.utils.AppUtils;
import com.cytavo.jmessage.widget.WheelPickerDialog;

import java.util.ArrayList;

/**
 * Serves as the click listener for every form row and as the select listener of the wheel picker,
 * so both input paths meet in this one object.
 */
public class SendEditeJobChanceActivity extends BaseActivity implements
		View.OnClickListener, WheelPickerDialog.OnSelectListener {

	/**
	 * Copied into the PubBean by buildPubBean as the corp id.
	 */
	private int corpId;

	RelativeLayout cropNameLayout;

	/** 所在行业 */
	RelativeLayout industrLayout;

	/** 职位类别 */
	RelativeLayout jobLayout;

	/** 薪资 */
	RelativeLayout saleryLayout;

	/** 工作经验 */
	RelativeLayout expericeLayout;

	/** 学历学位 */
	RelativeLayout eduLayout;

	/**
	 * Row that opens SearchLocalActivity to add a work address, limited to 10 address rows.
	 */
	RelativeLayout addressLayout;

	/** 有效期的 */
	RelativeLayout timeLayout;

	/** 公司名称 */
	EditText cropName;
	/**
	 * 职位名称
	 */
	EditText posionName;

	/**
	 * 地址的容器
	 */
	LinearLayout addressContainer;

	/** 行业 */
	TextView industr;

	/**
	 * Row that opens the job-type picker; the chosen name shows in position_type and its id is
	 * kept in jobType.
	 */
	RelativeLayout position_type_layout;

	/**
	 * Shows the job-type name only; onClick checks this text when it reports a missing job type.
	 */
	TextView position_type;

	/** 薪资 */
	TextView salaryText;

	/** 工作经验 */
	TextView experienceText;

	/** 学历 */
	TextView degreeText;

	/** 有效期天数 */
	TextView validTimeText;

	/**
	 * 职位类别的id
	 */
	String jobType;

	/**
	 * One dialog shared by all pickers, created lazily by ensurePickerDialog or in the industry
	 * click case.
	 */
	private WheelPickerDialog pickerDialog;

	/**
	 * 记录选中的位置
	 */
	private int[] arrayStr;

	/**
	 * Tells onSelected which field the shared dialog is filling; each show method sets it just
	 * before showing the dialog.
	 */
	public enum PickerType {
		/**
		 * onSelected handles Hangye, Jobtype, Exp, Xueli, Salary and time; any other value falls
		 * to its default branch.
		 */
		Hangye(0), Jobtype(1), Exp(2), Xueli(3), Status(4), Sexual(5), Salary(6), time(7);

		PickerType(int index) {
		}
	};

	/** 当前选择器显示的类别 */
	private PickerType pickerType = PickerType.Hangye;

	/**
	 * Right icon beside the address row; it opens the same address search under the same 10-row
	 * limit.
	 */
	ImageView check;

	/* ------------- picker data ----------------- */

	private ArrayList<Degree> jobTypeList;
	/**
	 * Like the other picker lists, filled by loadLists; onSelected indexes these same lists, so a
	 * pick's position maps straight to its item.
	 */
	private ArrayList<Degree> experienceList;
	private ArrayList<Degree> degreeList;

	private ArrayList<Degree> validTimeList;
	/**
	 * Salary options; the salary wheels and the range arithmetic in onSelected all index this
	 * list.
	 */
	private ArrayList<Degree> salaryList;

	private int firstPickIndex = -1;
	/********** 有效期的 **********/
	TextView timeShowText;

	private int secondPickIndex = -1;

	private int thirdPickIndex = -1;

	/**
	 * Record with id 0 from the local database; it may be null, and each use checks for that.
	 * positionType 99 switches on the hunter mode.
	 */
	GloabelInfo globalInfo = null;

	/**
	 * 学历
	 */
	int degree = -1;

	/**
	 * 薪资开始
	 */
	int salaryStart;

	/**
	 * 薪资结束
	 */
	int salaryEnd = -1;

	/**
	 * 工作年限
	 */
	int experience = -1;

	/**
	 * 行业id
	 */
	int industryId;

	/**
	 * 是不是编辑,发送机会
	 */
	boolean isEdit = false;

	/**
	 * Job read from the intent extra "bean"; null means a new post, non-null means fillForm
	 * prefills from it and buildPubBean copies its job id and descriptions.
	 */
	private JobSynBean jobSynBean;

	/**
	 * When true, the salary fields of jobSynBean are ids to look up, not amounts; the flag is also
	 * forwarded to ChanceNextActivity.
	 */
	boolean isFromJobSyn = false;

	/**
	 * 1 in the positionType 99 branch, else 0; onClick may overwrite the PubBean's value by
	 * comparing company names.
	 */
	int hunter = 0;

	/**
	 * 给标题栏的view
	 */
	TextView titleView = null;

	/**
	 * 职位的来源
	 */
	int origin = 0;

	/** 服务器需要传递的 */
	PubBean pubBean = null;

	/**
	 * Order matters: the title view and all form views must be bound before fillForm, which writes
	 * into them, and context must be set before the database lookup and the picker setup.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.inflateContent(R.layout.sendeditejob_layout, null);
		// This local view shadows the titleView field; the field receives only the title TextView
		// inside it.
		View titleView = LayoutInflater.from(this).inflate(
				R.layout.layout_title_complete_info, null);
		this.titleView = (TextView) titleView.findViewById(R.id.topbar_title);
		TextView next = (TextView) titleView.findViewById(R.id.topbar_next);
		next.setText("下一步");
		LinearLayout topbar_next_ll = (LinearLayout) titleView
				.findViewById(R.id.topbar_next_ll);
		// Taps on "next" arrive in onClick under topbar_next_ll, which builds and submits the
		// form.
		topbar_next_ll.setOnClickListener(this);
		setTitleView(titleView);
		// Every AppUtils lookup, LayoutInflater call and dialog below uses this context field.
		context = this;
		timeShowText = (TextView) findViewById(R.id.timeshow);

		posionName = (EditText) findViewById(R.id.posionValue);
		posionName.setOnClickListener(this);

		addressContainer = (LinearLayout) findViewById(R.id.addAdressLayout);

		// The back button is handled in onClick under the back id.
		backButton.setOnClickListener(this);
		cropNameLayout = (RelativeLayout) findViewById(R.id.cropNameLayout);

		industr = (TextView) findViewById(R.id.industr);

		position_type_layout = (RelativeLayout) findViewById(R.id.position_type_layout);
		position_type_layout.setOnClickListener(this);

		position_type = (TextView) findViewById(R.id.position_type);

		// Reads the stored info with id 0; a null result leaves the non-hunter branch in force
		// below.
		globalInfo = DatabaseManager.getInstance(context).queryById(
				GloabelInfo.class, 0);
		// 如果是猎头显示的是猎头的控件
		check = (ImageView) findViewById(R.id.right_icon_new);
		check.setOnClickListener(this);
		ColorStateList textIndustryStr = getResources().getColorStateList(
				R.color.item_title_color);
		ColorStateList textIndustry = getResources().getColorStateList(
				R.color.set_text_color);

		// Both branches assign the same cropName field, one from cropName and one from cropName2,
		// so later code works the same whichever view is shown.
		if (globalInfo != null && globalInfo.getPositionType() == 99) {
			cropName = (EditText) findViewById(R.id.cropName);
			cropName.setVisibility(View.VISIBLE);
			cropName.setEnabled(true);
			this.industr.setEnabled(true);
			// Only in this branch does the industry text open the industry picker.
			industr.setOnClickListener(this);
			hunter = 1;
			if (textIndustryStr != null) {
				cropName.setTextColor(textIndustryStr);
				industr.setTextColor(textIndustryStr);
			}
		} else {
			// Non-hunter mode: company name and industry are shown but disabled, filled from the
			// stored info.
			cropName = (EditText) findViewById(R.id.cropName2);
			cropName.setVisibility(View.VISIBLE);
			hunter = 0;
			cropName.setEnabled(false);
			this.industr.setEnabled(false);
			if (textIndustry != null) {
				cropName.setTextColor(textIndustry);
				industr.setTextColor(textIndustry);
			}
		}

		cropName.setOnClickListener(this);

		// The JobSynBean must be Serializable since it travels as an intent extra.
		jobSynBean = (JobSynBean) getIntent().getSerializableExtra("bean");

		isFromJobSyn = getIntent().getBooleanExtra("isFromJobSyn", false);

		industrLayout = (RelativeLayout) findViewById(R.id.industrLayout);
		industrLayout.setOnClickListener(this);

		jobLayout = (RelativeLayout) findViewById(R.id.jobLayout);
		jobLayout.setOnClickListener(this);

		saleryLayout = (RelativeLayout) findViewById(R.id.saleryLayout);
		saleryLayout.setOnClickListener(this);
		salaryText = (TextView) findViewById(R.id.saleryValue);

		expericeLayout = (RelativeLayout) findViewById(R.id.expericeLayout);
		expericeLayout.setOnClickListener(this);
		experienceText = (TextView) findViewById(R.id.workValue);

		eduLayout = (RelativeLayout) findViewById(R.id.degreeLayout);
		eduLayout.setOnClickListener(this);
		degreeText = (TextView) findViewById(R.id.eduValue);

		addressLayout = (RelativeLayout) findViewById(R.id.addressLayout);
		addressLayout.setOnClickListener(this);

		// Lists must be loaded before any picker opens, as each show method passes them to the
		// dialog.
		loadLists();

		ensurePickerDialog();

		// Only indexes 5 and 6 are written, by the salary pick; index 6 starts at -1 before any
		// salary choice.
		arrayStr = new int[7];

		arrayStr[6] = -1;
		timeLayout = (RelativeLayout) findViewById(R.id.timeLayout);
		timeLayout.setOnClickListener(this);
		validTimeText = (TextView) findViewById(R.id.timeValue);
		// Default validity is 30 days, matching the label fillForm sets; buildPubBean parses this
		// text as a day count.
		validTimeText.setText("30");

		// 初始化表单
		fillForm();

	}

	/**
	 * Creates the dialog only once, so repeated calls reuse it and keep this activity as its
	 * listener.
	 */
	private void ensurePickerDialog() {
		// initialize pickerDialog
		if (pickerDialog == null) {
			pickerDialog = new WheelPickerDialog(context,
					R.style.dialog_change_card);
			pickerDialog.setListener(this);
		}
	}

	/**
	 * Each list is parsed from its storage file by AppUtils.parseDegrees; the picker shows these
	 * lists and onSelected reads back by index.
	 */
	void loadLists() {
		salaryList = AppUtils.parseDegrees(context, StoragePaths.saleryFile);
		jobTypeList = AppUtils.parseDegrees(context,
				StoragePaths.positionTypeFile);
		experienceList = AppUtils.parseDegrees(context,
				StoragePaths.chanceWorkYearsFile);
		degreeList = AppUtils.parseDegrees(context, StoragePaths.degreeFile);

		validTimeList = AppUtils.parseDegrees(context, StoragePaths.timeFile);
	}
	
	/**
	 * Copies salaryList from index from to its end; with 10 items and from 1 it returns 9, and a
	 * from at or past the size returns an empty list.
	 */
	public ArrayList<Degree> salaryRangeFrom(int from) {
		ArrayList<Degree> temp = new ArrayList<Degree>();
		for (int i = from; i < this.salaryList.size(); ++i) {
			temp.add(this.salaryList.get(i));
		}
		return temp;
	}

	/**
	 * 初始化表单
	 */
	protected void fillForm() {
		// Null bean means a new post: origin 1, company and industry from the stored info.
		// Otherwise each field is filled from the bean, and most lookups sit in try blocks so bad
		// data leaves a field blank.
		if (jobSynBean == null) {

			titleView.setText("发布机会");
			origin = 1;
			// 从数据库中获取公司名称
			if (globalInfo != null
					&& !TextUtils.isEmpty(globalInfo.getCorpName()))
				cropName.setText(globalInfo.getCorpName().trim());
			// A failed name lookup leaves industry null and the text unchanged, but industryId is
			// still taken from the stored info.
			String industry = null;
			if (globalInfo != null) {
				try {
					industry = AppUtils
							.getRelatedIndustryName(context, globalInfo.getIndustry());
				} catch (Exception e) {
					e.toString();
				}
				industryId = globalInfo.getIndustry();
			}

			if (!AppUtils.isBlank(industry)) {
				industr.setText(industry);
			}

			isEdit = false;

		} else {

			// Origin of the edited job is kept and sent on in the PubBean.
			this.origin = jobSynBean.getOrigin();

			titleView.setText("发布机会");
			isEdit = true;

			if (!TextUtils.isEmpty(jobSynBean.getName())) {
				posionName.setText(jobSynBean.getName());
			}

			// The job type is parsed as an int to find its name; jobType is kept only when a name
			// is found, else it stays null and buildPubBean fails.
			if (!TextUtils.isEmpty(jobSynBean.getJobType())) {
				String jobTypeName = "";
				try {
					jobTypeName = AppUtils.getPositionTypeName(context,
							Integer.parseInt(jobSynBean.getJobType()));
					if (!TextUtils.isEmpty(jobTypeName)) {
						jobType = jobSynBean.getJobType();
						position_type.setText(jobTypeName);
					}
				} catch (Exception ex) {

				}

			}

			// 从数据库中获取公司名称
			if (globalInfo != null
					&& !TextUtils.isEmpty(globalInfo.getCorpName()))
				cropName.setText(globalInfo.getCorpName().trim());
			String industry = null;

			if (globalInfo != null) {
				try {
					industry = AppUtils
							.getRelatedIndustryName(context, globalInfo.getIndustry());
				} catch (Exception e) {
					e.toString();
				}
				industryId = globalInfo.getIndustry();
			}

			if (!AppUtils.isBlank(industry))
				industr.setText(industry);

			try {
				// If the salary string is not numeric, the outer catch skips the whole salary
				// block, leaving the text empty and salaryEnd at -1.
				salaryStart = Integer.parseInt(jobSynBean.getSalary());

				// From job sync, the salary fields hold ids. Each id is mapped through
				// getSalaryWhiteCollarName to a numeric name, then parsed. salaryEnd is first set to 0
				// so the salary counts as chosen even if both lookups fail.
				if (isFromJobSyn) {

					this.salaryEnd = 0;

					String saleryStartValue = null;
					try {
						saleryStartValue = AppUtils.getSalaryWhiteCollarName(context,
								Integer.parseInt(jobSynBean.getSalary()));
					} catch (Exception e) {

					}
					String saleryEndValue = null;
					try {
						saleryEndValue = AppUtils.getSalaryWhiteCollarName(context,
								Integer.parseInt(jobSynBean.getSalaryEnd()));
					} catch (Exception e) {

					}

					String salery = null;
					if (!AppUtils.isBlank(saleryStartValue)
							&& !AppUtils.isBlank(saleryEndValue)) {
						try {
							salaryStart = Integer.parseInt(saleryStartValue);

							salaryEnd = Integer.parseInt(saleryEndValue);

							salery = AppUtils.getSalaryRangeText(
									Integer.parseInt(saleryStartValue),
									Integer.parseInt(saleryEndValue));

						} catch (Exception e) {

						}
					} else if (!AppUtils.isBlank(saleryStartValue)
							&& AppUtils.isBlank(saleryEndValue)) {
						try {
							salaryStart = Integer.parseInt(saleryStartValue);
							salery = AppUtils.getSalaryRangeText(
									Integer.parseInt(saleryStartValue), 0);
						} catch (Exception e) {

						}
					}

					// When neither lookup gives a usable name, the salary shows "面议" with
					// salaryStart 0, and salaryEnd keeps the 0 set above.
					if (AppUtils.isBlank(salery)) {

						salaryStart = 0;

						salaryText.setText("面议");

					} else {
						salaryText.setText(salery);
					}
				} else {
					// A raw salary of 0 means negotiable: "面议" with salaryEnd -1.
					if (salaryStart == 0) {

						salaryText.setText("面议");
						salaryStart = 0;
						salaryEnd = -1;

					} else {
						// No end given: only the start is shown in thousands, e.g. 8000 becomes
						// "8k", and salaryEnd stays -1.
						if (TextUtils.isEmpty(jobSynBean.getSalaryEnd())) {
							if (!TextUtils.isEmpty(jobSynBean.getSalary())) {
								try {
									salaryText
											.setText(Integer
													.parseInt(jobSynBean
															.getSalary())
													/ 1000 + "k");
								} catch (NumberFormatException e) {
								}
							}
						} else {
							try {

								salaryEnd = Integer.parseInt(jobSynBean
										.getSalaryEnd());

								// An end below the start shows an open range, e.g. 15000 and 0
								// give "15k及以上"; otherwise 8000 and 12000 give "8k~12k". Integer
								// division drops the rest, so 8500 shows as 8k.
								if (salaryEnd < salaryStart) {
									salaryText
											.setText(Integer
													.parseInt(jobSynBean
															.getSalary())
													/ 1000 + "k及以上");
								} else {
									salaryText
											.setText(Integer
													.parseInt(jobSynBean
															.getSalary())
													/ 1000
													+ "k~"
													+ Integer.parseInt(jobSynBean
															.getSalaryEnd())
													/ 1000 + "k");
								}

							} catch (NumberFormatException e) {
							}

						}
					}
				}
			} catch (Exception ex) {

			}

			// The bean's industry overrides the one from the stored info; a non-numeric value
			// keeps the stored one.
			try {
				industryId = Integer.parseInt(jobSynBean.getPositionIndustry());
			} catch (Exception e) {

			}
			// Degree and experience are copied raw; below, degree is replaced by 16 and shown as
			// "其它" when no name is found for it.
			degree = jobSynBean.getDegree();
			experience = jobSynBean.getExperience();

			String experienceValue = null;
			try {
				experienceValue = AppUtils.getChanceWorkYearsName(context,
						jobSynBean.getExperience());
			} catch (Exception e) {
				e.toString();
			}

			if (!AppUtils.isBlank(experienceValue))
				experienceText.setText(experienceValue);

			String degreeValue = null;
			try {
				degreeValue = AppUtils.getDegreeName(context,
						jobSynBean.getDegree());
			} catch (Exception e) {
				e.toString();
			}

			if (!AppUtils.isBlank(degreeValue))
				degreeText.setText(degreeValue);
			else {
				degreeText.setText("其它");
				degree = 16;
			}
			// Each non-null place becomes an address row whose tag holds the place's unique id,
			// later joined into poiUids.
			ArrayList<PoiInfoObject> poiInfoObjects = jobSynBean
					.getPoiInfoList();

			if (poiInfoObjects != null) {
				for (PoiInfoObject poiInfoObject : poiInfoObjects) {
					if (poiInfoObject != null) {
						View addressViewItemView = LayoutInflater.from(context)
								.inflate(R.layout.addressitem, null);
						TextView textTitle = (TextView) addressViewItemView
								.findViewById(R.id.title);
						LinearLayout layout = (LinearLayout) addressViewItemView
								.findViewById(R.id.layout);
						textTitle.setText(poiInfoObject.getName());
						ImageView deLayout = (ImageView) addressViewItemView
								.findViewById(R.id.delLayout);
						deLayout.setOnClickListener(new SendJobChanceRemoveClickListener(this,addressViewItemView));
						layout.setTag(poiInfoObject.getUniqueId());
						addressContainer.addView(addressViewItemView);
					}
				}
			}
		}

		// Both branches end with the 30-day label, matching the default in validTimeText.
		timeShowText.setText("有效期30天");
	}

	/**
	 * 组装数据
	 */
	public boolean buildPubBean() {

		// The form counts as complete only with every text filled, at least one address, a job
		// type and a degree of 0 or more; otherwise it returns false and pubBean keeps its old
		// value.
		if (!TextUtils.isEmpty(cropName.getText().toString())
				&& !TextUtils.isEmpty(industr.getText().toString())
				&& !TextUtils.isEmpty(salaryText.getText().toString())
				&& !TextUtils.isEmpty(experienceText.getText().toString())
				&& !TextUtils.isEmpty(validTimeText.getText().toString())
				&& !TextUtils.isEmpty(posionName.getText().toString())
				&& addressContainer.getChildCount() > 0
				&& !TextUtils.isEmpty(jobType)
				&& degree >= 0) {

			pubBean = new PubBean();

			// 公司名称 提交发布职位
			pubBean.setCorpName(cropName.getText().toString().trim());

			pubBean.setCorpId(this.corpId);

			pubBean.setStartDate(System.currentTimeMillis());

			// End date is now plus days times 86,400,000 ms, e.g. "30" adds 2,592,000,000 ms;
			// parseLong makes the product long, so it cannot overflow int.
			pubBean.setEndDate(System.currentTimeMillis()
					+ Long.parseLong(validTimeText.getText().toString().trim())
					* 60 * 60 * 24 * 1000);

			pubBean.setIndustry(industryId);
			pubBean.setEducationLevel(degree);
			pubBean.setWorkExperience(experience);
			pubBean.setJobType(jobType);

			pubBean.setHunter(hunter);

			pubBean.setOrigin(origin);

			if (this.jobSynBean != null) {
				pubBean.setJobId(this.jobSynBean.getJobId());

				pubBean.setJobDescriptionList(this.jobSynBean
						.getJobDescriptionList());
			}

			pubBean.setPositionName(this.posionName.getText().toString().trim());

			StringBuffer buffer = new StringBuffer();

			// Address tags are joined with commas and the last comma is cut, e.g. tags a and b
			// give "a,b".
			for (int i = 0; i < addressContainer.getChildCount(); i++) {
				buffer.append(addressContainer.getChildAt(i).getTag() + ",");
			}

			if (!TextUtils.isEmpty(buffer.toString()))
				pubBean.setPoiUids(buffer.toString().substring(0,
						buffer.toString().length() - 1));

			pubBean.setSalaryStart(salaryStart);
			pubBean.setSalaryEnd(salaryEnd);

			if (this.jobSynBean != null) {
				pubBean.setDescriptions(this.jobSynBean.getDescriptions());
			}

			return true;
		}

		return false;

	}

	@Override
	public void onClick(View view) {
		// Dispatches on the id of the tapped view.
		switch (view.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.position_type_layout:
			this.showPositionTypePicker();
			break;
		case R.id.topbar_next_ll:
			// For positionType 99, a company name equal to the stored one marks the post as the
			// hunter's own company (0), a different name as a client's (1).
			if (buildPubBean()) {

				if (globalInfo != null
						&& globalInfo.getPositionType() == 99) {
					if (!TextUtils.isEmpty(cropName.getText().toString())
							&& !TextUtils.isEmpty(globalInfo.getCorpName())) {
						if (cropName.getText().toString().trim()
								.equals(globalInfo.getCorpName()))
							pubBean.setHunter(0);
						else if (!cropName.getText().toString().trim()
								.equals(globalInfo.getCorpName()))
							pubBean.setHunter(1);
					}
				}
				// The next screen gets the edit flag as "iseidte", the PubBean as "bean" and the
				// sync flag.
				Intent intent = new Intent(context, ChanceNextActivity.class);
				intent.putExtra("iseidte", isEdit);
				intent.putExtra("bean", pubBean);
				intent.putExtra("isFromJobSyn", isFromJobSyn);
				this.startActivity(intent);
			} else {

				// Only the first missing field is reported, checked in this order.
				if (TextUtils.isEmpty(cropName.getText().toString())) {
					Toast.makeText(context, "公司名不能为空", Toast.LENGTH_SHORT)
							.show();
					return;
				} else if (TextUtils.isEmpty(industr.getText().toString())) {
					Toast.makeText(context, "所在行业不能为空", Toast.LENGTH_SHORT)
							.show();
					return;
				} else if (TextUtils.isEmpty(posionName.getText().toString())) {
					Toast.makeText(context, "职位名称不能为空", Toast.LENGTH_SHORT)
							.show();
					return;
				} else if (TextUtils.isEmpty(position_type.getText()
						.toString())) {
					Toast.makeText(context, "职位类别不能为空", Toast.LENGTH_SHORT)
							.show();
					return;
				} else if (salaryEnd < 0) {
					Toast.makeText(context, "薪资范围不能为空", Toast.LENGTH_SHORT)
							.show();
					return;
				} else if (experience < 0) {
					Toast.makeText(context, "工作经验不能为空", Toast.LENGTH_SHORT)
							.show();
					return;
				} else if (degree < 0) {
					Toast.makeText(context, "学历要求不能为空", Toast.LENGTH_SHORT)
							.show();
					return;
				} else if (addressContainer.getChildCount() <= 0) {
					Toast.makeText(context, "工作地点不能为空", Toast.LENGTH_SHORT)
							.show();
					return;
				}

			}
			break;
		case R.id.industr:

			// Same lazy creation as ensurePickerDialog, so the industry picker has a dialog to
			// show.
			if (pickerDialog == null) {
				pickerDialog = new WheelPickerDialog(context,
						R.style.dialog_change_card);

				pickerDialog.setListener(this);

			}
			showIndustryPicker();
			break;
		case R.id.saleryLayout:
			showSalaryPicker();
			break;
		case R.id.expericeLayout:
			showExperiencePicker();
			break;
		case R.id.degreeLayout:
			showDegreePicker();
			break;
		case R.id.addressLayout:

			// Limits the list to 10 addresses before opening the search.
			if (addressContainer.getChildCount() >= 10) {
				Toast.makeText(context,
						getResources().getString(R.string.address_max),
						Toast.LENGTH_SHORT).show();
			} else {
				openPage(SearchLocalActivity.class);
			}
			break;
		case R.id.right_icon_new:

			if (addressContainer.getChildCount() >= 10) {
				Toast.makeText(context,
						getResources().getString(R.string.address_max),
						Toast.LENGTH_SHORT).show();
			} else {
				openPage(SearchLocalActivity.class);
			}
			break;
		case R.id.timeLayout:
			showValidTimePicker();
			break;
		}

	}

	/**
	 * Request code 12 is what onActivityResult checks to accept a picked address.
	 */
	protected void openPage(Class cls) {
		Intent intent = new Intent(context, cls);
		startActivityForResult(intent, 12);
	}

	private void showExperiencePicker() {
		pickerType = PickerType.Exp;
		pickerDialog.setTitleText("工作经验");
		pickerDialog.setFirstData(experienceList, 1, 0);
		pickerDialog.show();
	}

	// 行业
	private void showIndustryPicker() {
		// The first wheel holds top-level industries; onSelected finds the second-level list by
		// the id of the chosen top-level item.
		pickerType = PickerType.Hangye;
		pickerDialog.setTitleText("所在行业");
		pickerDialog.setFirstData(AppUtils.getIndustries(this.context, 0), 5, 0);
		pickerDialog.setSecondData(AppUtils.getIndustries(this.context, 1), 5, -1);
		pickerDialog.show();
	}

	/** 职位类型 */

	private void showPositionTypePicker() {
		pickerType = PickerType.Jobtype;
		pickerDialog.setTitleText("职位类别");
		pickerDialog.setFirstData(jobTypeList, 1, 0);
		pickerDialog.show();
	}

	private void showDegreePicker() {
		pickerType = PickerType.Xueli;
		pickerDialog.setTitleText("学历要求");
		pickerDialog.setFirstData(degreeList, 1, 0);
		pickerDialog.show();
	}

	private void showValidTimePicker() {
		pickerType = PickerType.time;
		pickerDialog.setTitleText("有效时间");
		pickerDialog.setFirstData(validTimeList, 1, 0);
		pickerDialog.show();
	}

	// 薪资picker
	private void showSalaryPicker() {
		// The second wheel starts as salaryList without its first item, from salaryRangeFrom(1).
		pickerType = PickerType.Salary;
		ensurePickerDialog();
		pickerDialog.setTitleText("薪资范围");
		pickerDialog.setFirstData(salaryList, 6, 0);
		pickerDialog.setSecondData(salaryRangeFrom(1), 6, -1);
		pickerDialog.show();
	}

	/**
	 * 地址
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null result is ignored entirely, super call included.
		if (data != null) {
			if (requestCode == 12) {
				PositionBean bean = (PositionBean) data
						.getSerializableExtra("bean");

				// A uid already present among the rows' tags ends the method without adding a
				// second row.
				boolean isExists = false;

				if (bean != null) {

					for (int i = 0; i < addressContainer.getChildCount(); i++) {
						View view = addressContainer.getChildAt(i);

						if (view != null
								&& view.getTag().toString()
										.equals(bean.getUid())) {
							isExists = true;
						}
					}

					if (isExists) {
						return;
					}

					View addressViewItemView = LayoutInflater.from(context)
							.inflate(R.layout.addressitem, null);
					TextView textTitle = (TextView) addressViewItemView
							.findViewById(R.id.title);
					LinearLayout layout = (LinearLayout) addressViewItemView
							.findViewById(R.id.layout);
					textTitle.setText(bean.getName());
					// The tag stores the uid that buildPubBean joins and the duplicate check
					// compares.
					layout.setTag(bean.getUid());
					ImageView deLayout = (ImageView) addressViewItemView
							.findViewById(R.id.delLayout);
					deLayout.setOnClickListener(new SendJobChanceRemoveClickListener2(this,addressViewItemView));
					addressContainer.addView(addressViewItemView);
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/*------------------------- picker callbacks ------------------------------------*/

	@Override
	public void onSelected(int firstIndex, int secondIndex) {
		// pickerType was set by the last show method, so it says which field these indexes belong
		// to.
		String name = "";
		switch (pickerType) {
		case Hangye:
			// Top-level index 0 means no limit, industry id 0; else the top-level item's id gives
			// the child list and secondIndex picks the item.
			if (firstIndex != 0) {
				industr.setText(((Industries) AppUtils.getIndustries(this.context, ((Industries) AppUtils.getIndustries(this.context, 0).get(firstIndex)).id)
						.get(secondIndex)).name);

				industryId = ((Industries) AppUtils.getIndustries(this.context, ((Industries) AppUtils.getIndustries(this.context, 0).get(firstIndex)).id)
						.get(secondIndex)).id;
			} else {

				industryId = 0;
				industr.setText("不限");
			}
			break;

		case Jobtype:
			position_type.setText(jobTypeList.get(firstIndex).getName());
			// The id is stored as a string, as buildPubBean and PubBean.setJobType expect.
			jobType = jobTypeList.get(firstIndex).getId() + "";
			break;
		case Exp:

			experienceText.setText(experienceList.get(firstIndex).getName());
			experience = experienceList.get(firstIndex).getId();
			break;
		case Xueli:

			degreeText.setText(degreeList.get(firstIndex).getName());
			degree = degreeList.get(firstIndex).getId();
			break;
		case Salary:
			// Salary indexes are stored in slots 5 and 6 of arrayStr.
			arrayStr[5] = firstIndex;
			arrayStr[6] = secondIndex;
			name = salaryList.get(firstIndex).getName();
			if (firstIndex != 0) {
				// The second wheel lists salaryList from firstIndex on, so the chosen end item is
				// salaryList[firstIndex + secondIndex]. When that sum equals the list size, the
				// pick is open-ended: it shows "及以上" and stores salaryEnd 0. For example, with 10
				// items, firstIndex 4 and secondIndex 6 give 10.
				if (firstIndex + secondIndex == salaryList.size())
					salaryText.setText(name + "及以上");
				else {
					String name2 = salaryList.get(firstIndex + secondIndex).getName();
					salaryText.setText(name + "-" + name2);
				}
				// An open-ended pick stores end 0, otherwise the end item's id; the start is
				// always the first wheel's item id.
				this.salaryEnd = firstIndex + secondIndex == salaryList.size() ? 0
						: salaryList.get(firstIndex + secondIndex).getId();
				this.salaryStart = salaryList.get(firstIndex).getId();
			} else {
				// First item chosen: end 0 and only that item's name is shown.
				this.salaryEnd = 0;
				this.salaryStart = salaryList.get(firstIndex).getId();
				salaryText.setText(name);
			}
			break;
		case time:
			// The chosen name goes into validTimeText, which buildPubBean parses as a number of
			// days.
			validTimeText.setText(validTimeList.get(firstIndex).getName());
			timeShowText.setText("有效期"
					+ validTimeList.get(firstIndex).getName() + "天");
			break;
		default:
			break;
		}
	}
}
