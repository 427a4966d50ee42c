/*
 * Lets the user edit a stored profile: name, gender, avatar, an identity that selects a work or a
 * student section, career fields, and education fields. Values come from the GloabelInfo record
 * with id 0 and from picker and editor activities through onActivityResult. They are sent to the
 * server as separate career, education, identity, gender and avatar requests. Replies arrive as
 * EventBus events on the main thread; each handler ignores events whose currentClass is another
 * screen, then writes the values to AppSession.globalInfo and the database. A submit closes the
 * screen only when both the identity reply and a non-verification info reply have succeeded. The
 * last* snapshot fields are compared with the displayed texts to detect unsaved edits.
 */
package com.cytavo.jmessage.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.app.AppSession;
import com.cytavo.jmessage.bean.request.ProfileModifyAvatarRequestBean;
import com.cytavo.jmessage.bean.request.ProfileModifyCareerRequestBean;
import com.cytavo.jmessage.bean.request.ProfileModifyEducationRequestBean;
import com.cytavo.jmessage.bean.request.ProfileModifyGenderRequestBean;
import com.cytavo.jmessage.bean.request.ProfileModifyIdentityRequestBean;
import com.cytavo.jmessage.bean.response.EditGenderResponseBean;
import com.cytavo.jmessage.bean.response.EditHeadResponseBean;
import com.cytavo.jmessage.bean.response.EditIdentityResponseBean;
import com.cytavo.jmessage.bean.response.EditInfoResponseBean;
import com.cytavo.jmessage.constants.StorageState;
import com.cytavo.jmessage.database.DatabaseManager;
import com.cytavo.jmessage.eventbus.HttpErrorEvent;
import com.cytavo.jmessage.model.GloabelInfo;
import com.cytavo.jmessage.utils.AppPreferences;
import com.cytavo.jmessage.utils.AppUtils;
import com.cytavo.jmessage.utils.CircleImageView;
import com.cytavo.jmessage.utils.ProfilePrefs;
import com.cytavo.jmessage.utils.ToastUtil;
import com.cytavo.jmessage.utils.http.ApiClient;
import com.cytavo.jmessage.widget.ActionSheet;
import com.cytavo.jmessage.widget.GenderDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class PersonalInfoEditActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout headLayout;
	private RelativeLayout nameLayout;
	private RelativeLayout genderLayout;
	private RelativeLayout identityLayout;
	private RelativeLayout industryLayout;
	private RelativeLayout companyLayout;
	private RelativeLayout positionTypeLayout;
	private RelativeLayout positionNameLayout;
	private RelativeLayout experienceLayout;
	private RelativeLayout workEducationLayout;
	private RelativeLayout schoolLayout;
	private RelativeLayout majorLayout;
	private RelativeLayout studentEducationLayout;
	/**
	 * Row that starts verification. loadUserInfo shows it only while verification is 0 and the
	 * career values are filled; after each activity result it tracks isCareerFormFilled.
	 */
	private LinearLayout verificationLayout;
	/**
	 * loadUserInfo and the identity picker show one of educationLayout and workLayout and hide the
	 * other.
	 */
	private LinearLayout educationLayout;
	private LinearLayout workLayout;
	private TextView identityText;
	private TextView nameText;
	private TextView genderText;
	TextView industryText;
	private TextView companyText;
	private TextView positionTypeText;
	private TextView positionNameText;
	private TextView experienceText;
	private TextView workEducationText;
	private TextView schoolText;
	private TextView majorText;
	private TextView studentEducationText;
	CircleImageView headImage;
	int savedIndex = -1;
	int selectedEducationCode = -1;
	private int selectedExperienceCode = -1;

	/**
	 * 0 means the work section is shown and 1 means the student section is shown; submitProfile
	 * reads it. identity uses another scheme: the server code is 1 for work and 2 for student, and
	 * 0 is unset.
	 */
	private int identityType;
	/**
	 * Set when the verification row triggers a save, so the info reply opens verification instead
	 * of finishing. onResume clears it, so after returning from verification a later save follows
	 * the normal finish path.
	 */
	private boolean verifyRequested;
	/**
	 * infoDone and identityDone are set by the info and identity replies. Whichever reply succeeds
	 * second finishes the screen with resultIntent. onDestroy clears both.
	 */
	private boolean infoDone;
	private boolean identityDone;
	private AppPreferences accountSettings;
	private Bitmap pickedBitmap;
	private Uri cameraUri;
	/**
	 * A single file named upload under AppCache/image_cache. It holds the camera output and
	 * gallery bitmaps before cropping and is created on demand through getCacheFile.
	 */
	private File cacheFile = null;
	/**
	 * Taken from the intentFromFlag extra, defaulting to 0, and sent as _from in every career
	 * request.
	 */
	private int fromFlag = 0;

	/**
	 * userName through school are the values being edited. The last* strings hold the values at
	 * load or after the latest successful save. lastCompanyDisplay, lastPositionDisplay and the
	 * *Text fields hold shown strings, so plain text comparisons can detect edits.
	 */
	private String userName, companyName, positionName, major, school,
			lastCompanyName, lastPositionName, lastMajor, lastSchool,
			lastCompanyDisplay, lastPositionDisplay, lastExperienceText,
			lastEducationText, lastIdentityText, lastIndustryText,
			lastPositionTypeText;
	/**
	 * Numeric codes as stored in GloabelInfo. On submit they are derived again from the displayed
	 * texts through the AppUtils lookups.
	 */
	private int experience, verification, positionType, degree, identity,
			education, industry;
	/**
	 * Snapshots of the codes, returned by the back paths so that unsaved edits are not reported.
	 */
	private int lastExperience, lastPositionType, lastEducation, lastDegree,
			lastIndustry;

	/**
	 * Collects the extras filled in by the info and identity replies. It is returned once both
	 * have succeeded.
	 */
	private Intent resultIntent = new Intent();
	private ActionSheet avatarPickerDialog;

	/**
	 * Registered in onCreate for the upload-image and industry-select actions and unregistered in
	 * onDestroy. Its handling is in PersonalInfoEditBroadcastReceiver, which gets this activity.
	 */
	private BroadcastReceiver uploadReceiver = new PersonalInfoEditBroadcastReceiver(
			this);
	ProfilePrefs textValidator = new ProfilePrefs();
	/**
	 * The masked address is preferred when drawing the avatar. The avatar reply writes both fields
	 * to the session, so they must hold the uploaded addresses before requestAvatarUpdate is
	 * answered.
	 */
	String avatarMaskUrl, avatarUrl;
	int gender;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.personal_info_edit_layout, "activity");
		LayoutInflater inflater = LayoutInflater.from(this);
		// Custom title bar. Its right-hand area, topbar_next_ll, submits the form through onClick.
		View view = inflater.inflate(R.layout.layout_title_complete_info, null);
		TextView titleText = (TextView) view.findViewById(R.id.topbar_title);
		TextView nextText = (TextView) view.findViewById(R.id.topbar_next);
		LinearLayout nextLinearLayout = (LinearLayout) view
				.findViewById(R.id.topbar_next_ll);
		titleText.setText("编辑资料");
		nextText.setText("确定");
		nextLinearLayout.setOnClickListener(this);
		setTitleView(view);
		backButton.setOnClickListener(this);
		// Registered before any request can be posted, so every reply reaches the
		// onEventMainThread handlers.
		EventBus.getDefault().register(this);
		accountSettings = AppPreferences.getInstance(this);
		fromFlag = getIntent().getIntExtra("intentFromFlag", 0);
		// bindViews must run before loadUserInfo, which writes into the bound views.
		bindViews();
		loadUserInfo();
		registerUploadReceiver();

		// onSaveInstanceState stores savestate. After recreation cacheFile points at the same
		// upload path again, so a camera result that arrives later still finds the photo.
		if (savedInstanceState != null) {
			boolean isInBackground = savedInstanceState
					.getBoolean("savestate");
			if (isInBackground) {
				cacheFile = getCacheFile();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs every time the screen returns to the front, including after verification has been
		// shown.
		verifyRequested = false;
	}

	/**
	 * Both actions share one receiver. The filter is registered for the lifetime of the activity,
	 * not only while it is in front.
	 */
	private void registerUploadReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.cytavo.jmessage.uploadimg");
		intentFilter.addAction(IndustrySelectActivity.ACTION_INDUSTRY_SELECT);
		registerReceiver(uploadReceiver, intentFilter);

	}

	private void unregisterUploadReceiver() {
		unregisterReceiver(uploadReceiver);
	}

	/**
	 * Looks up every row and value text and routes the row clicks to onClick, which dispatches by
	 * view id.
	 */
	private void bindViews() {
		educationLayout = (LinearLayout) findViewById(R.id.education_layout);
		workLayout = (LinearLayout) findViewById(R.id.work_layout);
		headLayout = (RelativeLayout) findViewById(R.id.head_layout);
		nameLayout = (RelativeLayout) findViewById(R.id.name_layout);
		genderLayout = (RelativeLayout) findViewById(R.id.gender_layout);
		industryLayout = (RelativeLayout) findViewById(R.id.hangye_layout);
		companyLayout = (RelativeLayout) findViewById(R.id.company_layout);
		positionTypeLayout = (RelativeLayout) findViewById(R.id.position_type_layout);
		positionNameLayout = (RelativeLayout) findViewById(R.id.position_name_layout);
		experienceLayout = (RelativeLayout) findViewById(R.id.experience_layout);
		workEducationLayout = (RelativeLayout) findViewById(R.id.education_layout_work);
		studentEducationLayout = (RelativeLayout) findViewById(R.id.education_layout_student);
		identityLayout = (RelativeLayout) findViewById(R.id.position_layout);
		schoolLayout = (RelativeLayout) findViewById(R.id.school_layout);
		majorLayout = (RelativeLayout) findViewById(R.id.zhuanye_layout);
		verificationLayout = (LinearLayout) findViewById(R.id.renzheng_layout);
		headImage = (CircleImageView) findViewById(R.id.head_image);
		identityText = (TextView) findViewById(R.id.position);
		nameText = (TextView) findViewById(R.id.name);
		genderText = (TextView) findViewById(R.id.gender);
		industryText = (TextView) findViewById(R.id.hangye);
		companyText = (TextView) findViewById(R.id.company);
		positionTypeText = (TextView) findViewById(R.id.position_type);
		positionNameText = (TextView) findViewById(R.id.position_name);
		experienceText = (TextView) findViewById(R.id.experience);
		workEducationText = (TextView) findViewById(R.id.education_work);
		schoolText = (TextView) findViewById(R.id.school);
		majorText = (TextView) findViewById(R.id.zhuanye);
		studentEducationText = (TextView) findViewById(R.id.education_student);

		headLayout.setOnClickListener(this);
		nameLayout.setOnClickListener(this);
		genderLayout.setOnClickListener(this);
		industryLayout.setOnClickListener(this);
		companyLayout.setOnClickListener(this);
		positionTypeLayout.setOnClickListener(this);
		positionNameLayout.setOnClickListener(this);
		experienceLayout.setOnClickListener(this);
		workEducationLayout.setOnClickListener(this);
		studentEducationLayout.setOnClickListener(this);
		schoolLayout.setOnClickListener(this);
		majorLayout.setOnClickListener(this);
		verificationLayout.setOnClickListener(this);
		identityLayout.setOnClickListener(this);
	}

	/**
	 * Fills the fields and views from the record stored under id 0 and takes the snapshot used for
	 * change detection. Without a record, nothing is displayed and every field keeps its default.
	 */
	private void loadUserInfo() {
		GloabelInfo info = DatabaseManager.getInstance(context).queryById(
				GloabelInfo.class, 0);
		if (info != null) {
			userName = info.getName();
			avatarUrl = info.getAvatar();
			avatarMaskUrl = info.getAvatarMask();
			companyName = info.getCorpName();
			positionName = info.getPositionName();
			major = info.getMajor();
			school = info.getSchool();
			gender = info.getGender();
			experience = info.getExperience();
			verification = info.getVerification();
			positionType = info.getPositionType();
			degree = info.getDegree();
			industry = info.getIndustry();
			education = info.getEducation();
			identity = info.getIdentity();

			// Order of preference: mask address, then plain avatar, then the bundled default
			// drawable.
			if (!AppUtils.isBlank(avatarMaskUrl)) {
				bitmapLoader.display(headImage, avatarMaskUrl,
						new BitmapDisplayConfig());
			} else if (!AppUtils.isBlank(avatarUrl)) {
				bitmapLoader.display(headImage, avatarUrl,
						new BitmapDisplayConfig());
			} else {
				headImage.setBackgroundResource(R.drawable.head_default);
			}
			if (!AppUtils.isBlank(userName))
				nameText.setText(userName);
			// Texts longer than 10 characters show their first 10 plus "..."; a 14-character name
			// shows 10 characters and the dots. The display snapshot keeps the cut text to match
			// companyText, and lastCompanyName keeps the full value.
			if (!AppUtils.isBlank(companyName)) {
				String tempStr = companyName;
				if (companyName.length() > 10) {
					tempStr = companyName.substring(0, 10) + "...";
				}
				companyText.setText(tempStr);
				lastCompanyDisplay = tempStr;
				lastCompanyName = companyName;
			}

			// Same truncation rule; lastPositionDisplay is compared with positionNameText.
			if (!AppUtils.isBlank(positionName)) {
				String positionNameTemp = positionName;
				if (positionName.length() > 10) {
					positionNameTemp = positionName.substring(0, 10) + "...";
				}
				positionNameText.setText(positionNameTemp);
				lastPositionDisplay = positionNameTemp;
				lastPositionName = positionName;
			}

			// Like company and position, lastMajor and lastSchool keep the full text.
			if (!AppUtils.isBlank(major)) {
				String majorTemp = major;
				if (major.length() > 10) {
					majorTemp = major.substring(0, 10) + "...";
				}
				majorText.setText(majorTemp);
				lastMajor = major;
			}

			if (!AppUtils.isBlank(school)) {
				String schoolTemp = school;
				if (school.length() > 10) {
					schoolTemp = school.substring(0, 10) + "...";
				}
				schoolText.setText(schoolTemp);
				lastSchool = school;
			}

			// Only codes 0 to 2 get a label; other values leave the gender text as laid out.
			if (gender >= 0 && gender < 3) {
				genderText.setText(AppUtils.getSexualNameById(this, gender));

			}

			// An experience the user has saved before is always shown. Otherwise it is shown only
			// when hasCareerInput finds some other career value, and the field stays blank when
			// none exists.
			if (accountSettings.isExperienceEdited()) {
				experienceText.setText(AppUtils.getWorkYearsName(this,
						experience));
			} else {
				if (hasCareerInput(companyName, positionName, positionType,
						industry, education)) {
					experienceText.setText(AppUtils.getWorkYearsName(this,
							experience));
				} else {
					experienceText.setText("");
				}
			}

			lastIdentityText = identityText.getText().toString();
			// The snapshots are read back from the views after setText, so later comparisons in
			// hasBasicInfoChanged use exactly the shown strings.
			lastExperienceText = experienceText.getText().toString();
			lastExperience = experience;

			// student education
			studentEducationText.setText(AppUtils.getDegreeName(this,
					degree));
			workEducationText.setText(AppUtils.getDegreeName(this,
					education));
			lastEducationText = workEducationText.getText().toString();
			lastEducation = education;
			lastDegree = degree;
			positionTypeText.setText(AppUtils.getPositionTypeName(this,
					positionType));
			lastPositionTypeText = positionTypeText.getText().toString();
			lastPositionType = positionType;

			industryText
					.setText(AppUtils.getRelatedIndustryName(this, industry));
			lastIndustryText = industryText.getText().toString();
			lastIndustry = industry;

			// The row appears only when not yet verified (verification 0) and all six career
			// values resolve to non-blank names.
			if (verification == 0) {
				if (!AppUtils.isBlank(AppUtils
						.getRelatedIndustryName(this, industry))
						&& !AppUtils.isBlank(AppUtils.getPositionTypeName(this,
								positionType))
						&& !AppUtils.isBlank(companyName)
						&& !AppUtils.isBlank(positionName)
						&& !AppUtils.isBlank(AppUtils.getDegreeName(this,
								education))
						&& !AppUtils.isBlank(AppUtils.getWorkYearsName(this,
								experience))) {
					verificationLayout.setVisibility(View.VISIBLE);
				} else {
					verificationLayout.setVisibility(View.GONE);
				}
			} else {
				verificationLayout.setVisibility(View.GONE);
			}

			// identity
			if (identity == 0) {
				if (!TextUtils.isEmpty(companyName)) {
					educationLayout.setVisibility(View.GONE);
					workLayout.setVisibility(View.VISIBLE);
					identityText.setText("上班族");
					identityType = 0;
				} else {
					educationLayout.setVisibility(View.VISIBLE);
					workLayout.setVisibility(View.GONE);
					identityText.setText("在校生");
					identityType = 1;

					if (TextUtils.isEmpty(school)) {
						educationLayout.setVisibility(View.GONE);
						workLayout.setVisibility(View.VISIBLE);
						identityText.setText("上班族");
						identityType = 0;
					}
				}
			} else if (identity == 1) {
				educationLayout.setVisibility(View.GONE);
				workLayout.setVisibility(View.VISIBLE);
				identityText.setText("上班族");
				identityType = 0;
			} else if (identity == 2) {
				educationLayout.setVisibility(View.VISIBLE);
				workLayout.setVisibility(View.GONE);
				identityText.setText("在校生");
				identityType = 1;
			}
		}

	}

	/**
	 * True if any of the six career texts differs from its snapshot. Major, school and student
	 * degree are not compared, so edits to them alone send the verification row straight to
	 * verification.
	 */
	private boolean hasBasicInfoChanged() {
		return !industryText.getText().toString().equals(lastIndustryText)
				|| !companyText.getText().toString()
						.equals(lastCompanyDisplay)
				|| !positionTypeText.getText().toString()
						.equals(lastPositionTypeText)
				|| !positionNameText.getText().toString()
						.equals(lastPositionDisplay)
				|| !experienceText.getText().toString()
						.equals(lastExperienceText)
				|| !workEducationText.getText().toString()
						.equals(lastEducationText);
	}

	/**
	 * True only when all six career texts are non-blank after trimming.
	 */
	private boolean isCareerFormFilled() {
		return !(AppUtils.isBlank(industryText.getText().toString().trim())
				|| AppUtils.isBlank(companyText.getText().toString().trim())
				|| AppUtils.isBlank(positionTypeText.getText().toString()
						.trim())
				|| AppUtils.isBlank(positionNameText.getText().toString().trim())
				|| AppUtils.isBlank(experienceText.getText().toString().trim()) || AppUtils
				.isBlank(workEducationText.getText().toString().trim()));
	}

	/**
	 * Compares shown text, so two long names with the same first 10 characters count as unchanged.
	 */
	private boolean isCompanyChanged() {
		return !companyText.getText().toString().equals(lastCompanyDisplay);
	}

	private boolean isExperienceChanged() {
		return !experienceText.getText().toString().equals(lastExperienceText);
	}

	/**
	 * The dialog opens preset to the given code. Both button listeners are built with this
	 * activity and the dialog.
	 */
	private void showGenderDialog(int gender) {
		GenderDialog dialog = new GenderDialog(this, gender);
		dialog.show();
		dialog.setWomenClickListener("女",
				new PersonalInfoFemaleClickListener(this, dialog));
		dialog.setManClickListener("男",
				new PersonalInfoMaleClickListener(this, dialog));
	}

	/**
	 * Only code 0 is acted on; failures reach the HttpErrorEvent handler. The label and the saved
	 * record use the gender field, not the reply, so that field must already hold the new code.
	 * The label is refreshed only for codes 1 and 2.
	 */
	public void onEventMainThread(EditGenderResponseBean editGenderResponseBean) {
		if (editGenderResponseBean.currentClass != PersonalInfoEditActivity.class) {
			return;
		}
		if (editGenderResponseBean.code == 0) {
			if (gender > 0 && gender < 3) {
				genderText.setText(AppUtils.getSexualNameById(this, gender));
			}
			hideLoading();
			if (null != AppSession.globalInfo) {
				AppSession.globalInfo.setGender(gender);
				DatabaseManager.getInstance(context).save(GloabelInfo.class,
						AppSession.globalInfo);
			}
		}

	}

	/**
	 * Shows loading and posts the code. The reply arrives as EditGenderResponseBean, which hides
	 * loading on success.
	 */
	final void requestGenderUpdate(int gender) {
		showLoading();
		ProfileModifyGenderRequestBean requestBean = new ProfileModifyGenderRequestBean();
		requestBean.gender = gender;
		ApiClient.getInstance().postRequest(this, ApiUrls.MODIFY_GENDER,
				requestBean, EditGenderResponseBean.class,
				StorageState.sharedFlag, this);
	}

	/**
	 * The reply uses EditInfoResponseBean, the same type as the career reply. It is told apart
	 * only by its url being MODIFY_EDUCATION.
	 */
	private void requestEducationUpdate(String major, String school, int degree) {
		ProfileModifyEducationRequestBean requestBean = new ProfileModifyEducationRequestBean();
		requestBean.major = major;
		requestBean.school = school;
		requestBean.degree = degree;
		ApiClient.getInstance().postRequest(this, ApiUrls.MODIFY_EDUCATION,
				requestBean, EditInfoResponseBean.class,
				StorageState.sharedFlag, this);
	}

	/**
	 * Sends the displayed-derived codes plus fromFlag as _from. Each career and each education
	 * request triggers its own run of the info handler.
	 */
	private void requestCareerUpdate(String spositionName,
			int ipositionType, String straCompanyName,
			int iindustry, int experience, int education) {
		ProfileModifyCareerRequestBean requestBean = new ProfileModifyCareerRequestBean();
		requestBean.positionName = spositionName;
		requestBean.positionType = ipositionType;
		requestBean.corpName = straCompanyName;
		requestBean.industry = iindustry;
		requestBean.experience = experience;
		requestBean.education = education;
		requestBean._from = fromFlag;
		ApiClient.getInstance().postRequest(this, ApiUrls.MODIFY_CAREER,
				requestBean, EditInfoResponseBean.class,
				StorageState.sharedFlag, this);
	}

	/**
	 * A failed request for this screen only hides loading; no flag changes, so the user can submit
	 * again.
	 */
	public void onEventMainThread(HttpErrorEvent event) {
		if (event.currentClass == PersonalInfoEditActivity.class) {
			hideLoading();
		}
	}

	/**
	 * On success the current avatar fields are copied into the session object and saved.
	 * globalInfo is used without a null check here.
	 */
	public void onEventMainThread(EditHeadResponseBean editHeadResponseBean) {
		if (editHeadResponseBean.currentClass != PersonalInfoEditActivity.class) {
			return;
		}
		if (editHeadResponseBean.code == 0) {
			AppSession.globalInfo.setAvatar(avatarUrl);
			AppSession.globalInfo.setAvatarMask(avatarMaskUrl);
			DatabaseManager.getInstance(context).save(GloabelInfo.class,
					AppSession.globalInfo);
		}
	}

	/**
	 * Unlike the other requests it passes null in place of StorageState.sharedFlag and shows no
	 * loading indicator.
	 */
	void requestAvatarUpdate(String avatarUrl, String avatarMaskUrl) {
		ProfileModifyAvatarRequestBean requestBean = new ProfileModifyAvatarRequestBean();
		requestBean.avatar = avatarUrl;
		requestBean.avatarMask = avatarMaskUrl;
		ApiClient.getInstance().postRequest(this, ApiUrls.MODIFY_AVATAR,
				requestBean, EditHeadResponseBean.class, null, this);
	}

	/**
	 * Maps the displayed label to the server code: the work label to 1 and the student label to 2.
	 * Any other label leaves identity as the bean's default.
	 */
	private void requestIdentityUpdate(String label) {
		ProfileModifyIdentityRequestBean requestBean = new ProfileModifyIdentityRequestBean();
		if (label.equals("上班族")) {
			requestBean.identity = 1;
		} else if (label.equals("在校生")) {
			requestBean.identity = 2;
		}
		ApiClient.getInstance().postRequest(this, ApiUrls.MODIFY_IDENTITY,
				requestBean, EditIdentityResponseBean.class, null, this);
	}

	/**
	 * Applies the same label-to-code mapping, records identity in resultIntent and sets
	 * identityDone. If infoDone is already set, the screen finishes here. finish only schedules
	 * the close, so the session save below still runs.
	 */
	public void onEventMainThread(EditIdentityResponseBean editInfoResponseBean) {
		if (editInfoResponseBean.currentClass != PersonalInfoEditActivity.class) {
			return;
		}
		if (editInfoResponseBean.code == 0) {
			if (identityText.getText().toString().equals("上班族")) {
				identity = 1;
			} else if (identityText.getText().toString().equals("在校生")) {
				identity = 2;
			}

			resultIntent.putExtra("identity", identity);
			identityDone = true;
			if (identityDone && infoDone) {
				setResult(0, resultIntent);
				finish();
			}
			AppSession.globalInfo.setIdentity(identity);
			DatabaseManager.getInstance(context).save(GloabelInfo.class,
					AppSession.globalInfo);
		}
	}

	/**
	 * Runs once per career reply and once per education reply. On success it updates the session
	 * object and the stored record, broadcasts the profile on the info.edit action and moves the
	 * value snapshots to the saved values.
	 */
	public void onEventMainThread(EditInfoResponseBean editInfoResponseBean) {
		if (editInfoResponseBean.currentClass != PersonalInfoEditActivity.class) {
			return;
		}
		if (editInfoResponseBean.code == 0) {
			hideLoading();
			if (null != AppSession.globalInfo) {
				// verification is cleared if the company name differs from the session's company
				// name, or if the shown company text differs from the display snapshot.
				if (companyName != null
						&& AppSession.globalInfo.getCorpName() != null
						&& !companyName.equals(AppSession.globalInfo
								.getCorpName())) {
					verification = 0;
				}
				if (isCompanyChanged()) {
					verification = 0;
				}

				// Once set, loadUserInfo shows experience from then on, even when the other career
				// values are blank.
				if (isExperienceChanged())
					accountSettings.setExperienceEdited(true);

				AppSession.globalInfo.setIndustry(industry);
				AppSession.globalInfo.setCorpName(companyName);
				AppSession.globalInfo.setPositionName(positionName);
				AppSession.globalInfo.setPositionType(positionType);
				AppSession.globalInfo.setExperience(experience);
				AppSession.globalInfo.setDegree(degree);
				AppSession.globalInfo.setEducation(education);
				AppSession.globalInfo.setSchool(school);
				AppSession.globalInfo.setMajor(major);

				// The stored record is read again and updated next to the session object. Only the
				// stored record and the broadcast receive verification.
				GloabelInfo info = DatabaseManager.getInstance(context)
						.queryById(GloabelInfo.class, 0);
				info.setIndustry(industry);
				info.setCorpName(companyName);
				info.setPositionName(positionName);
				info.setPositionType(positionType);
				info.setExperience(experience);
				info.setDegree(degree);
				info.setEducation(education);
				info.setSchool(school);
				info.setMajor(major);
				info.setVerification(verification);

				DatabaseManager.getInstance(context).save(GloabelInfo.class,
						info);
				// Carries the same keys as resultIntent, including the "verfication" spelling, for
				// other screens listening on this action.
				Intent intent = new Intent("com.cytavo.jmessage.info.edit");
				intent.putExtra("name", userName);
				intent.putExtra("avatar", avatarUrl);
				intent.putExtra("company", companyName);
				intent.putExtra("positionName", positionName);
				intent.putExtra("positionType", positionType);
				intent.putExtra("gender", gender);
				intent.putExtra("experience", experience);
				intent.putExtra("verfication", verification);
				intent.putExtra("major", major);
				intent.putExtra("school", school);
				intent.putExtra("degree", degree);
				intent.putExtra("industry", industry);
				intent.putExtra("education", education);
				intent.putExtra("identity", identity);
				sendBroadcast(intent);

				// lastCompanyDisplay, lastPositionDisplay and the *Text snapshots other than
				// lastPositionTypeText are not moved here. isCompanyChanged and
				// hasBasicInfoChanged therefore still compare against the texts from load time.
				lastIndustry = industry;
				lastCompanyName = companyName;
				lastPositionName = positionName;
				lastPositionTypeText = AppUtils.getPositionTypeName(this,
						positionType);
				lastExperience = experience;
				lastDegree = degree;
				lastEducation = education;

				lastSchool = school;
				lastMajor = major;

				// On the verification path infoDone stays false, so this screen is not finished
				// and remains below the verification screen. Career and education both answer
				// here; the education answer opens it, so it opens once.
				if (verifyRequested && ApiUrls.MODIFY_EDUCATION.equals(editInfoResponseBean.url)) {
					Intent verifyIntent = new Intent(this,
							VertificationActivity.class);
					verifyIntent.putExtra("flag", 0);
					startActivity(verifyIntent);
				} else if (!verifyRequested) {
					resultIntent.putExtra("name", userName);
					resultIntent.putExtra("avatar", avatarUrl);
					resultIntent.putExtra("company", companyName);
					resultIntent.putExtra("positionName", positionName);
					resultIntent.putExtra("positionType", positionType);
					resultIntent.putExtra("gender", gender);
					resultIntent.putExtra("experience", experience);
					resultIntent.putExtra("verfication", verification);
					resultIntent.putExtra("major", major);
					resultIntent.putExtra("school", school);
					resultIntent.putExtra("degree", degree);
					resultIntent.putExtra("industry", industry);
					resultIntent.putExtra("education", education);

					infoDone = true;
					if (identityDone && infoDone) {
						setResult(0, resultIntent);
						finish();
					}

				}

			}
		}
		// These codes are checked whether or not the success branch ran. -1 gives the generic
		// failure message and 1015 the warning to complete the content.
		if (editInfoResponseBean.code == -1) {
			ToastUtil
					.makeToast(
							this,
							getResources()
									.getString(
											R.string.notification_error_msg_tip))
					.show();
		} else if (editInfoResponseBean.code == 1015) {
			ToastUtil.makeToast(this,
					getResources().getString(R.string.complete_content_warn))
					.show();
		}
	}

	/**
	 * Each argument counts as present when AppUtils.isBlank rejects it. A section that is partly
	 * filled is neither complete nor empty.
	 */
	private boolean isEducationComplete(String major,
			String school, String degree) {

		return !(AppUtils.isBlank(major)
				|| AppUtils.isBlank(school) || AppUtils
					.isBlank(degree));
	}

	/**
	 * All six values must be non-blank; the caller passes display texts for the code-based fields.
	 */
	private boolean isCareerComplete(String companyName, String experience,
			String positionName, String positionType, String industry,
			String degree) {
		return !(AppUtils.isBlank(companyName)
				|| AppUtils.isBlank(experience)
				|| AppUtils.isBlank(positionName)
				|| AppUtils.isBlank(positionType)
				|| AppUtils.isBlank(industry) || AppUtils.isBlank(degree));
	}

	/**
	 * True only when all six are blank. It is false for a partly filled career as well as for a
	 * complete one.
	 */
	private boolean isCareerEmpty(String companyName, String experience,
			String positionName, String positionType, String industry,
			String degree) {
		return (AppUtils.isBlank(companyName) && AppUtils.isBlank(experience)
				&& AppUtils.isBlank(positionName)
				&& AppUtils.isBlank(positionType)
				&& AppUtils.isBlank(industry) && AppUtils.isBlank(degree));
	}

	private boolean isEducationEmpty(String major, String school, String degree) {
		return (AppUtils.isBlank(major) && AppUtils.isBlank(school) && AppUtils
				.isBlank(degree));
	}

	/**
	 * Chooses requests from the four flags and blocks a partly filled section with a toast.
	 * Example: career filled, education with only a school gives true, false, false, false. That
	 * reaches the careerComplete branch, and with identityType 0 only the career request goes out,
	 * followed by identity.
	 */
	private void submitProfile(boolean careerComplete, boolean careerClear,
			boolean educationComplete, boolean educationClear) {
		// Both sections complete: both requests are sent, and the info handler runs twice.
		if (careerComplete && educationComplete) {
			showLoading();
			requestCareerUpdate(positionName, positionType, companyName,
					industry, experience, education);
			requestEducationUpdate(major, school, degree);
		} else if (careerClear && educationClear) {
			Toast.makeText(this, "请完善工作经历或教育经历", Toast.LENGTH_SHORT).show();
			return;
		} else if (!careerClear && !educationClear && !careerComplete
				&& !educationComplete) {
			Toast.makeText(this, "请完善工作经历", Toast.LENGTH_SHORT).show();
			return;
		} else if (educationClear) {
			if (careerComplete) {
				showLoading();
				requestCareerUpdate(positionName, positionType, companyName,
						industry, experience, education);
			} else if (!careerComplete && !careerClear) {
				Toast.makeText(this, "请完善工作经历", Toast.LENGTH_SHORT).show();
				return;
			}
		} else if (educationComplete) {
			if (identityType == 1) {
				showLoading();
				requestEducationUpdate(major, school, degree);
			} else {
				Toast.makeText(this, "请完善工作经历", Toast.LENGTH_SHORT).show();
			}
		} else if (careerClear) {
			if (educationComplete) {
				showLoading();
				requestEducationUpdate(major, school, degree);
			} else if (!educationClear && !educationComplete) {
				Toast.makeText(this, "请完善教育经历", Toast.LENGTH_SHORT).show();
				return;
			}
		} else if (careerComplete) {
			if (identityType == 0) {
				showLoading();
				requestCareerUpdate(positionName, positionType,
						companyName, industry, experience,
						education);
			} else {
				Toast.makeText(this, "请完善教育经历", Toast.LENGTH_SHORT).show();
			}
		}
		// Sent on every path that does not return early, including the two toast branches without
		// a return.
		requestIdentityUpdate(identityText.getText().toString());
	}

	/**
	 * True if the company or position name is non-blank, or if any code is above 0. Example: blank
	 * names and codes 0, 0, 0 give false.
	 */
	private boolean hasCareerInput(String companyName, String positionName, int positionType,
			int industry, int education) {
		return !(AppUtils.isBlank(companyName)
				&& AppUtils.isBlank(positionName)
				&& positionType <= 0
				&& industry <= 0 && education <= 0);
	}

	/**
	 * Handles the title bar, the avatar sheet items and every form row by view id.
	 */
	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		// Returns the last saved career and education values, not unsaved edits. Name and gender
		// are read back from their labels.
		case R.id.back:
			userName = nameText.getText().toString();
			gender = AppUtils.getSexualIdByName(PersonalInfoEditActivity.this,
					genderText.getText().toString());

			Intent intentBack = new Intent();
			intentBack.putExtra("name", userName);
			intentBack.putExtra("avatar", avatarUrl);
			intentBack.putExtra("company", lastCompanyName);
			intentBack.putExtra("positionName", lastPositionName);
			intentBack.putExtra("positionType", lastPositionType);
			intentBack.putExtra("gender", gender);
			intentBack.putExtra("experience", lastExperience);
			// Reports verification as 0 whenever the shown company text differs from the load-time
			// text.
			if (isCompanyChanged())
				verification = 0;
			intentBack.putExtra("verfication", verification);
			intentBack.putExtra("major", lastMajor);
			intentBack.putExtra("school", lastSchool);
			intentBack.putExtra("degree", lastDegree);
			intentBack.putExtra("industry", lastIndustry);
			intentBack.putExtra("education", lastEducation);
			intentBack.putExtra("identity", identity);
			setResult(0, intentBack);
			finish();
			break;
		// The album and camera items start their picker and then dismiss the sheet.
		case R.id.tv_ablum:
			pickImageFromGallery();
			avatarPickerDialog.dismiss();
			break;
		case R.id.tv_camera:
			takePhoto();
			avatarPickerDialog.dismiss();
			break;
		case R.id.tv_cancel:
			avatarPickerDialog.dismiss();
			break;
		// Picker rows use request codes equal to the SELECT_FLAG they pass (10001 to 10006); text
		// editors use codes 0 to 4. onActivityResult dispatches on these codes.
		case R.id.hangye_layout:
			intent = new Intent(PersonalInfoEditActivity.this,
					SelectListActivity.class);
			intent.putExtra(SelectListActivity.SELECT_FLAG, 10001);
			startActivityForResult(intent, 10001);
			break;
		// The editor gets the full company name as content, not the truncated display.
		case R.id.company_layout:
			intent = new Intent(PersonalInfoEditActivity.this,
					EditCorpSchoolNameActivity.class);
			intent.putExtra("flag", 0);
			intent.putExtra("content", companyName);
			startActivityForResult(intent, 1);
			break;
		case R.id.position_type_layout:
			intent = new Intent(PersonalInfoEditActivity.this,
					SelectListActivity.class);
			intent.putExtra(SelectListActivity.SELECT_FLAG, 10002);
			startActivityForResult(intent, 10002);
			break;
		case R.id.position_name_layout:
			intent = new Intent(PersonalInfoEditActivity.this,
					PersonalInfoEdit2Activity.class);
			intent.putExtra("title", "职位名称");
			intent.putExtra("content", positionName);
			startActivityForResult(intent, 2);
			break;
		case R.id.experience_layout:
			intent = new Intent(PersonalInfoEditActivity.this,
					SelectListActivity.class);
			intent.putExtra(SelectListActivity.SELECT_FLAG, 10003);
			startActivityForResult(intent, 10003);
			break;
		case R.id.education_layout_work:
			intent = new Intent(PersonalInfoEditActivity.this,
					SelectListActivity.class);
			intent.putExtra(SelectListActivity.SELECT_FLAG, 10004);
			startActivityForResult(intent, 10004);
			break;
		case R.id.name_layout:
			intent = new Intent(PersonalInfoEditActivity.this,
					PersonalInfoEdit2Activity.class);
			intent.putExtra("title", "姓名");
			intent.putExtra("content", nameText.getText().toString());
			startActivityForResult(intent, 0);
			break;
		case R.id.gender_layout:

			showGenderDialog(gender);
			break;
		// Converts the displayed texts back to codes first, so what is sent matches what is shown.
		// Completeness is judged on those texts plus the full company, position, major and school
		// strings.
		case R.id.topbar_next_ll:
			experience = AppUtils.getWorkYearsIdByName(
					PersonalInfoEditActivity.this,
					experienceText.getText().toString());
			positionType = AppUtils.getPositionTypeIdByName(
					PersonalInfoEditActivity.this,
					positionTypeText.getText().toString());
			industry = AppUtils.getIndustryId(
					PersonalInfoEditActivity.this,
					industryText.getText().toString());
			education = AppUtils.getDegreeIdByName(
					PersonalInfoEditActivity.this,
					workEducationText.getText().toString());

			boolean careerComplete = isCareerComplete(companyName, experienceText.getText().toString(),
					positionName, positionTypeText.getText().toString(), industryText.getText().toString(), workEducationText
							.getText().toString());
			
			boolean careerClear = isCareerEmpty(companyName, experienceText.getText().toString(),
					positionName, positionTypeText.getText().toString(), industryText.getText().toString(), workEducationText
							.getText().toString());

			// degree comes from the student education text; education above comes from the work
			// one.
			degree = AppUtils.getDegreeIdByName(
					PersonalInfoEditActivity.this, studentEducationText
							.getText().toString());
			boolean educationComplete = isEducationComplete(major, school,
					studentEducationText.getText().toString());
			boolean educationClear = isEducationEmpty(major, school,
					studentEducationText.getText().toString());

			submitProfile(careerComplete, careerClear,
					educationComplete, educationClear);
			break;
		// The first tap creates the sheet with this activity as item listener. Later taps call
		// show on the existing sheet.
		case R.id.head_layout:
			if (avatarPickerDialog == null) {
				avatarPickerDialog = new ActionSheet(
						PersonalInfoEditActivity.this);
				avatarPickerDialog.addItem("", this);
			} else {
				avatarPickerDialog.show();
			}
			break;
		case R.id.position_layout:
			intent = new Intent(PersonalInfoEditActivity.this,
					SelectListActivity.class);
			intent.putExtra(SelectListActivity.SELECT_FLAG, 10006);
			startActivityForResult(intent, 10006);
			break;
		case R.id.school_layout:
			intent = new Intent(PersonalInfoEditActivity.this,
					EditCorpSchoolNameActivity.class);
			intent.putExtra("flag", 1);
			intent.putExtra("content", school);
			startActivityForResult(intent, 3);
			break;
		case R.id.zhuanye_layout:
			intent = new Intent(PersonalInfoEditActivity.this,
					PersonalInfoEdit2Activity.class);
			intent.putExtra("title", "专业");
			intent.putExtra("content", major);
			startActivityForResult(intent, 4);
			break;
		case R.id.education_layout_student:
			intent = new Intent(PersonalInfoEditActivity.this,
					SelectListActivity.class);
			intent.putExtra(SelectListActivity.SELECT_FLAG, 10005);
			startActivityForResult(intent, 10005);
			break;
		// With unsaved changes, everything is saved first, and verifyRequested makes the info
		// response open verification. Without changes, verification opens directly.
		case R.id.renzheng_layout:
			if (hasBasicInfoChanged()) {
				industry = AppUtils.getIndustryId(
						PersonalInfoEditActivity.this,
						industryText.getText().toString());
				positionType = AppUtils.getPositionTypeIdByName(
						PersonalInfoEditActivity.this,
						positionTypeText.getText().toString());

				experience = AppUtils.getWorkYearsIdByName(
						PersonalInfoEditActivity.this,
						experienceText.getText().toString());
				education = AppUtils.getDegreeIdByName(
						PersonalInfoEditActivity.this,
						workEducationText.getText().toString());
				degree = AppUtils.getDegreeIdByName(
						PersonalInfoEditActivity.this, studentEducationText
								.getText().toString());
				// Set before either request is posted, so both replies see it.
				verifyRequested = true;
				showLoading();
				requestCareerUpdate(positionName, positionType, companyName,
						industry, experience, education);
				requestEducationUpdate(major, school, degree);
			} else {
				intent = new Intent(PersonalInfoEditActivity.this,
						VertificationActivity.class);
				intent.putExtra("flag", 0);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Request code 2000. onActivityResult looks for a bitmap under the data extra first, then for
	 * the returned uri.
	 */
	private void pickImageFromGallery() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);// 打开相册
		intent.setType("image/*");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 2000);
	}

	/**
	 * 拍照
	 */
	private void takePhoto() {
		// Requires mounted external storage. The camera writes the full photo to cacheFile through
		// EXTRA_OUTPUT under request code 1000, and the result handler checks that the file is
		// non-empty.
		String status = Environment.getExternalStorageState();
		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			ToastUtil.makeToast(getApplicationContext(),
					getString(R.string.SDCard_not_exist)).show();
			return;
		}
		if (null == cacheFile) {
			cacheFile = getCacheFile();
		}

		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		cameraUri = Uri.fromFile(cacheFile);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		startActivityForResult(cameraIntent, 1000);
	}

	/**
	 * Writes the picked bitmap to the cache file as JPEG.
	 */
	private void saveBitmapToFile() {
		FileOutputStream outputStream = null;

		if (null == cacheFile) {
			cacheFile = getCacheFile();
		}

		try {
			outputStream = new FileOutputStream(new File(
					cacheFile.getAbsolutePath()));
			// Writes JPEG at quality 100 over the previous contents of the upload file. Errors
			// when opening are returned from quietly, and errors when closing are ignored.
			pickedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
		} catch (FileNotFoundException e1) {
			return;
		} finally {
			if (null != outputStream)
				try {
					outputStream.close();
				} catch (IOException ie) {
				}
		}

	}

	/**
	 * Gives the fixed path AppCache/image_cache/upload, on external storage when mounted and under
	 * the app's files directory otherwise. It creates the directory but not the file, so every
	 * call gives the same path.
	 */
	public File getCacheFile() {
		File cacheDir = null;
		if (isSdCardMounted()) {
			cacheDir = new File(
					Environment.getExternalStorageDirectory()
							.getAbsolutePath()
							+ "/AppCache/image_cache");
		} else {
			cacheDir = new File(getFilesDir().getAbsolutePath()
					+ "/AppCache/image_cache");
		}
		File file = new File(cacheDir, "upload");
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		return file;
	}

	public boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Same result as the back button. super.onBackPressed finishes the activity after setResult.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		userName = nameText.getText().toString();
		gender = AppUtils.getSexualIdByName(PersonalInfoEditActivity.this,
				genderText.getText().toString());
		intent.putExtra("name", userName);
		intent.putExtra("avatar", avatarUrl);

		intent.putExtra("company", lastCompanyName);
		intent.putExtra("positionName", lastPositionName);
		intent.putExtra("positionType", lastPositionType);
		intent.putExtra("gender", gender);
		intent.putExtra("experience", lastExperience);
		if (isCompanyChanged())
			verification = 0;
		intent.putExtra("verfication", verification);
		intent.putExtra("major", lastMajor);
		intent.putExtra("school", lastSchool);
		intent.putExtra("degree", lastDegree);
		intent.putExtra("industry", lastIndustry);
		intent.putExtra("education", lastEducation);
		intent.putExtra("identity", identity);
		setResult(0, intent);
		super.onBackPressed();

	}

	/**
	 * Image results (1000 camera, 2000 gallery) are passed to CropImgActivity as a file path. Any
	 * non-null intent is then applied by request code, and the verification row is re-evaluated. A
	 * 200 ms sleep runs on the main thread before any of this.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent intent) {
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		if (resultCode == Activity.RESULT_OK
				&& (requestCode == 1000 || requestCode == 2000)) {
			if (requestCode == 2000) {
				// If no bitmap is returned, the uri is resolved through the MediaStore DATA column
				// to a file path, which goes to cropping directly.
				pickedBitmap = intent.getParcelableExtra("data");
				if (pickedBitmap == null) {
					Uri uri = intent.getData();
					if (uri != null) {
						String[] projection = { MediaStore.Images.Media.DATA };
						Cursor cursor = getContentResolver().query(uri,
								projection, null, null, null);
						if (cursor != null) {
							try {
								int columnIndex = cursor
										.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
								cursor.moveToFirst();
								if (cacheFile == null) {
									cacheFile = getCacheFile();
								}
								String filePath = cursor.getString(columnIndex);
								if (!TextUtils.isEmpty(filePath)) {
									Intent cropIntent = new Intent(context,
											CropImgActivity.class);
									cropIntent.putExtra("url", filePath).putExtra(
											"fromFlag", 1);
									startActivity(cropIntent);
									// Returning here skips the text-result block and the super
									// call.
									return;
								}
							} finally {
								cursor.close();
							}
						}
					}

					// Last chance: the extras bundle may still carry a bitmap under data.
					if (pickedBitmap == null) {
						Bundle bundle = intent.getExtras();
						if (bundle != null) {
							pickedBitmap = (Bitmap) bundle.get("data");
						}
					}
				}
				// The bitmap is written to the cache file first because cropping takes a path.
				if (pickedBitmap != null) {
					saveBitmapToFile();
					Intent cropIntent = new Intent(context,
							CropImgActivity.class);
					cropIntent
							.putExtra("url", cacheFile.getAbsolutePath())
							.putExtra("fromFlag", 1);
					startActivity(cropIntent);
				}
			}
			if (requestCode == 1000) {
				// A missing or empty file means the camera wrote nothing, so no crop screen opens.
				if (cacheFile != null && cacheFile.length() > 0) {
					Intent cropIntent = new Intent(context,
							CropImgActivity.class);
					cropIntent
							.putExtra("url", cacheFile.getAbsolutePath())
							.putExtra("fromFlag", 1);
					startActivity(cropIntent);
				}
			}
		}
		// resultCode is not checked in this block. Image results also pass through it, and their
		// codes match no case.
		if (intent != null) {
			String content = intent.getStringExtra("content");
			String resultExtra = intent
					.getStringExtra(SelectListActivity.RESULT_DATA);
			// Picker position, defaulting to 0.
			int resultCode2 = intent.getIntExtra(
					SelectListActivity.RESULT_DATA_POSITION, 0);
			switch (requestCode) {
			case 10004:
				workEducationText.setText(resultExtra);
				selectedEducationCode = resultCode2;
				break;
			case 10005:
				studentEducationText.setText(resultExtra);
				selectedEducationCode = resultCode2;
				break;
			// Position 0 shows work and position 1 shows student. identity itself changes only
			// when the identity reply succeeds.
			case 10006:
				identityText.setText(resultExtra);
				identityType = resultCode2;
				// show the section matching the chosen identity
				if (resultCode2 == 0) {
					educationLayout.setVisibility(View.GONE);
					workLayout.setVisibility(View.VISIBLE);
				} else if (resultCode2 == 1) {
					educationLayout.setVisibility(View.VISIBLE);
					workLayout.setVisibility(View.GONE);
				}
				break;
			case 10002:
				positionTypeText.setText(resultExtra);
				selectedEducationCode = resultCode2;
				break;
			case 10003:
				experienceText.setText(resultExtra);
				selectedExperienceCode = resultCode2;
				break;
			// The name goes to the session and database at once; this class sends no name request.
			case 0:
				userName = content;
				nameText.setText(content);
				if (null != AppSession.globalInfo) {
					AppSession.globalInfo.setName(content);
					DatabaseManager.getInstance(context).save(GloabelInfo.class,
							AppSession.globalInfo);
				}
				break;
			// content is dereferenced, so the editor must return a content extra. The truncation
			// rule matches loadUserInfo, and verification is cleared as soon as the shown text
			// differs from load time.
			case 1:
				companyName = content;
				String tempStr = content;
				if (content.length() > 10) {
					tempStr = content.substring(0, 10) + "...";
				}
				companyText.setText(tempStr);
				if (isCompanyChanged())
					verification = 0;
				break;
			// Same truncation for position, school and major. The full value is kept in the field
			// that is sent on submit.
			case 2:
				positionName = content;
				String positionTemp = content;
				if (content.length() > 10) {
					positionTemp = content.substring(0, 10) + "...";
				}
				positionNameText.setText(positionTemp);
				break;
			case 3:
				school = content;
				String schoolTemp = content;
				if (content.length() > 10) {
					schoolTemp = content.substring(0, 10) + "...";
				}
				schoolText.setText(schoolTemp);
				break;
			case 4:
				major = content;
				String majorTemp = content;
				if (content.length() > 10) {
					majorTemp = content.substring(0, 10) + "...";
				}
				majorText.setText(majorTemp);
				break;
			default:
				break;
			}
			// Checked after every result, so the row follows the current career texts only,
			// without the verification status check used at load.
			if (isCareerFormFilled()) {
				verificationLayout.setVisibility(View.VISIBLE);
			} else {
				verificationLayout.setVisibility(View.GONE);
			}
		}

		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Marks that state was saved, so onCreate restores cacheFile after recreation.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("savestate", true);
	}

	@Override
	protected void onDestroy() {
		// Matches the registrations in onCreate, so no reply or broadcast reaches the destroyed
		// screen. The completion flags are cleared as well.
		EventBus.getDefault().unregister(this);
		unregisterUploadReceiver();
		infoDone = false;
		identityDone = false;
		super.onDestroy();
	}
}
