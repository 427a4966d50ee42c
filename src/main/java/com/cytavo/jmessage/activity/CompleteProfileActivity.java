/*
 * Lets the user fill in career details (industry, company, position type and name, work
 * experience, education), prefilled from the locally stored global record with id 0. Picker rows
 * open SelectListActivity and their results come back through onActivityResult, and a broadcast
 * receiver for the industry selection action is registered alongside. The next button re-reads
 * every value from the displayed text, validates it in a fixed order and posts it. The reply
 * arrives as EventBus events; on success it broadcasts the change, updates the session and stored
 * record, and opens the verification screen. EventBus and the receiver are registered in onCreate
 * and released in onDestroy.
 */
package com.cytavo.jmessage.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.app.AppSession;
import com.cytavo.jmessage.bean.request.ProfileModifyCareerRequestBean;
import com.cytavo.jmessage.bean.response.ProfileCorpModifyResponseBean;
import com.cytavo.jmessage.constants.StorageState;
import com.cytavo.jmessage.database.DatabaseManager;
import com.cytavo.jmessage.eventbus.HttpErrorEvent;
import com.cytavo.jmessage.model.GloabelInfo;
import com.cytavo.jmessage.utils.AppPreferences;
import com.cytavo.jmessage.utils.AppUtils;
import com.cytavo.jmessage.utils.ToastUtil;
import com.cytavo.jmessage.utils.http.ApiClient;
import com.cytavo.jmessage.widget.AlertMessageDialog;

import de.greenrobot.event.EventBus;

/**
 * 完善资料
 */
public class CompleteProfileActivity extends BaseActivity implements View.OnClickListener {

	private EditText companyInput;
	TextView industryText;
	private EditText positionNameInput;
	private TextView positionTypeText;
	private TextView experienceView;
	private TextView educationView;

    private RelativeLayout companyLayout;
	private RelativeLayout industryLayout;
	private RelativeLayout positionTypeLayout;
	private RelativeLayout positionNameLayout;
	private RelativeLayout experienceLayout;
	private RelativeLayout educationLayout;
	
	/**
	 * The career values are loaded from storage, overwritten from the screen on submit, and read
	 * again by the success handler for the broadcast and the session update.
	 */
	private int industry;
	private String corpName;
	private String positionName;
	private int positionType;
	private int experience;
	private int education;
	
	/**
	 * Experience text as shown right after loading; compared on a successful submit to decide
	 * whether the user changed it.
	 */
	private String lastExperienceText;


	private AppPreferences userSettings;

	/**
	 * Extra from the launching intent, 0 when absent; a value of 1 shows the edit tip dialog, and
	 * the value is passed on to the verification screen.
	 */
	private int intentFlag;
	
	/**
	 * Keeps the last submitted request so the success handler can copy the sent values into the
	 * stored record.
	 */
	private ProfileModifyCareerRequestBean careerRequest = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.complete_profile_layout,"activity");
       
        View view = LayoutInflater.from(this).inflate(R.layout.layout_title_complete_info, null);
        TextView title = (TextView) view.findViewById(R.id.topbar_title);
        TextView back = (TextView) view.findViewById(R.id.topbar_next);
        LinearLayout linearLayout=(LinearLayout) view.findViewById(R.id.topbar_next_ll);
        title.setText("完善资料");
        back.setText("下一步");
       
        linearLayout.setOnClickListener(this);
        
        this.setTitleView(view);
        backButton.setOnClickListener(this);
        
        
        intentFlag = getIntent().getIntExtra("intentFlag", 0);

		// Registered here so the onEventMainThread handlers receive the post results; it stays
		// registered until onDestroy.
		EventBus.getDefault().register(this);
		userSettings = AppPreferences.getInstance(this);

		if (intentFlag == 1) {
			showEditTipDialog();
		}

        // initViews must run before loadProfile, which writes into the views it looks up.
        initViews();
		loadProfile();
		registerIndustryReceiver();
		
    }
    

    private void registerIndustryReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(IndustrySelectActivity.ACTION_INDUSTRY_SELECT);
        registerReceiver(industryReceiver, filter);
    }
    
    /**
     * 获取广播数据
     */
    private BroadcastReceiver industryReceiver = new IndustryReceiver(CompleteProfileActivity.this);

    private void unregisterIndustryReceiver(){
        unregisterReceiver(industryReceiver);
    }


	/**
	 * The right button is hidden, leaving only the acknowledgement button handled by
	 * CompleteProfileDismissListener.
	 */
	private void showEditTipDialog() {
		AlertMessageDialog alertMessageDialog = new AlertMessageDialog(context);
		alertMessageDialog.setTitle(R.string.title_complete_edit);

		alertMessageDialog.setMessage(getResources().getString(R.string.profit_message));

		alertMessageDialog.setLeftButton(getResources().getString(R.string.profit_i_know),
				new CompleteProfileDismissListener(this,alertMessageDialog));
		alertMessageDialog.rightButton.setVisibility(View.GONE);
	}
    
	private void initViews() {

		industryLayout = (RelativeLayout) findViewById(R.id.hangye_layout);
		companyLayout = (RelativeLayout) findViewById(R.id.company_layout);
		positionTypeLayout = (RelativeLayout) findViewById(R.id.position_type_layout);
		positionNameLayout = (RelativeLayout) findViewById(R.id.position_name_layout);
		experienceLayout = (RelativeLayout) findViewById(R.id.experience_layout);
		educationLayout = (RelativeLayout) findViewById(R.id.education_layout_work);

		industryText = (TextView) findViewById(R.id.hangye);
		companyInput = (EditText) findViewById(R.id.company);
		positionTypeText = (TextView) findViewById(R.id.position_type);
		positionNameInput = (EditText) findViewById(R.id.position_name);
		experienceView = (TextView) findViewById(R.id.experience);
		educationView = (TextView) findViewById(R.id.education_work);

		
		// "我" 的相关信息事件监听
		industryLayout.setOnClickListener(this);
        positionTypeLayout.setOnClickListener(this);
        experienceLayout.setOnClickListener(this);
        educationLayout.setOnClickListener(this);
        
        setEditorListeners();
	}
	
	private void setEditorListeners() {
		
		companyInput.setOnEditorActionListener(new CompleteProfileEditorListener(CompleteProfileActivity.this));
		positionNameInput.setOnEditorActionListener(new CompleteProfileKeyListener(CompleteProfileActivity.this));
	}


	/**
	 * 判断公司名称、职位名称、职位类型、行业、学历中是否有一项不为零或不为空
	 */
	private boolean hasProfileInfo(String corpName, String positionName,
			int positionType, int industry, int education) {

		// True as soon as any one field is set; e.g. industry 3 with every other field blank or
		// zero gives true, while all blank and zero gives false.
		return !AppUtils.isBlank(corpName) || !AppUtils.isBlank(positionName) || positionType > 0 || industry > 0 || education > 0;
	
	}

	private boolean isExperienceChanged() {

		// Compares the shown label, not an id, so picking the same option again does not count as
		// a change.
		return !experienceView.getText().toString().equals(lastExperienceText);
	}

	
	
	/**
	 * 加载用户信息
	 */
	private void loadProfile() {

		
		// The profile is stored under id 0; if no such record exists, nothing is prefilled and the
		// fields keep their layout text.
		GloabelInfo globalData = DatabaseManager.getInstance(context).queryById(GloabelInfo.class, 0);

		if (globalData != null) {
			
			industry = globalData.getIndustry();
			corpName = globalData.getCorpName();
			positionName = globalData.getPositionName();
			experience = globalData.getExperience();
			education = globalData.getEducation();
			positionType = globalData.getPositionType();
			industryText.setText(AppUtils.getRelatedIndustryName(this, industry));

			if (!TextUtils.isEmpty(corpName)) {
				companyInput.setText(corpName);
			}

			if (!TextUtils.isEmpty(positionName)) {
				positionNameInput.setText(positionName);
			}	

			// Experience is shown if it was edited before or if any other field is set. Otherwise
			// it stays blank, so a fresh profile with all-zero fields shows no default label and
			// the user must pick one, since submit rejects a blank experience.
			if (userSettings.isExperienceEdited()) {
				experienceView.setText(AppUtils.getWorkYearsName(this, experience));
			} else {
				if (hasProfileInfo(corpName, positionName, positionType, industry, education)) {
					experienceView.setText(AppUtils.getWorkYearsName(this, experience));
				} else {
					experienceView.setText("");
				}
			}
			
			// Captured after the decision above, so a blank initial experience counts as changed
			// once anything is picked.
			lastExperienceText = experienceView.getText().toString();
			
			// Only a positive id gets a label; otherwise educationView keeps its layout text.
			if (education > 0) {
				String eduStr = AppUtils.getDegreeName(this, education);
				educationView.setText(eduStr);
			}


			positionTypeText.setText(AppUtils.getPositionTypeName(this, positionType));
			

		}
	}
    
	private void submitCareer(String positionName, int positionType, String corpName, int industry, int experience, int education) {
		careerRequest = new ProfileModifyCareerRequestBean();
		careerRequest.positionName = positionName;
		careerRequest.positionType = positionType;
		careerRequest.corpName = corpName;
		careerRequest.industry = industry;
		careerRequest.experience = experience;
		careerRequest.education = education;
		// The source value is fixed at 3 for requests from this screen.
		careerRequest._from = 3;
		// Asynchronous; the result arrives on the main thread as a ProfileCorpModifyResponseBean
		// or an HttpErrorEvent, handled below.
		ApiClient.getInstance().postRequest(this,ApiUrls.PROFILE_CAREER_MODIFY,careerRequest,ProfileCorpModifyResponseBean.class,StorageState.sharedFlag,this);
	}
	
	//请求回调
	public void onEventMainThread(ProfileCorpModifyResponseBean responseBean) {
		
		// Only code 0 is handled as success; other codes take no action in this handler.
		if(responseBean.code== 0){
			hideLoading();
			// Once the preference is set, later loadProfile calls show experience even when every
			// other field is empty.
			if (isExperienceChanged()) {
				userSettings.setExperienceEdited(true);
			}
			
			// The broadcast carries the submitted values so other receivers of this action can
			// refresh.
			Intent brdIntent = new Intent("com.cytavo.jmessage.info.edit");
			brdIntent.putExtra("company", corpName);
			brdIntent.putExtra("industry", industry);
			brdIntent.putExtra("positionName", positionName);
			brdIntent.putExtra("positionType", positionType);
			brdIntent.putExtra("education", education);
			brdIntent.putExtra("experience", experience);
			sendBroadcast(brdIntent);
			
			
			Intent intent = new Intent(CompleteProfileActivity.this,VertificationActivity.class);
			intent.putExtra("companyName", corpName);
			intent.putExtra("flag", 1);
			intent.putExtra("intentFlag", intentFlag);
			
			startActivity(intent);
			
			AppSession.globalInfo.setIndustry(industry);
			AppSession.globalInfo.setCorpName(corpName);
			AppSession.globalInfo.setPositionName(positionName);
			AppSession.globalInfo.setPositionType(positionType);
			AppSession.globalInfo.setExperience(experience);
			AppSession.globalInfo.setEducation(education);
			
			// Re-reads the stored record and saves it with the new values, so the next loadProfile
			// shows what was just accepted.
			GloabelInfo globalInfo =  DatabaseManager.getInstance(context).queryById(GloabelInfo.class, 0);
			
			if(globalInfo != null ){
				
				globalInfo.setCorpName(careerRequest.corpName);
				globalInfo.setPositionName(careerRequest.positionName);
				globalInfo.setIndustry(careerRequest.industry);
				globalInfo.setEducation(careerRequest.education);
				globalInfo.setPositionType(positionType);
				globalInfo.setExperience(experience);
				DatabaseManager.getInstance(context).save(GloabelInfo.class, globalInfo);
				
			}
		}
		
	}
    
    public void onEventMainThread(HttpErrorEvent errorEvent) {
        hideLoading();
        // -1 shows the generic error tip and 1015 the content warning; any other code only hides
        // the loading indicator.
        if (errorEvent.code == -1) {
            ToastUtil.makeToast(CompleteProfileActivity.this, getResources().getString(R.string.notification_error_msg_tip))
                     .show();
        }else if(errorEvent.code == 1015){
        	 ToastUtil.makeToast(CompleteProfileActivity.this, getResources().getString(R.string.complete_content_warn))
             .show();
        }
    }
   
 
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.hangye_layout:
			// Request 10001 has no branch in onActivityResult, so its result is not applied there.
			Intent intent0 = new Intent(this,SelectListActivity.class);
			intent0.putExtra(SelectListActivity.SELECT_FLAG, 10001);
			startActivityForResult(intent0, 10001);
			break;
		case R.id.position_type_layout:
			
			Intent intent2 = new Intent(this,SelectListActivity.class);
			intent2.putExtra(SelectListActivity.SELECT_FLAG, 10002);
			startActivityForResult(intent2, 10002);
			break;
		case R.id.experience_layout:
			Intent intent3 = new Intent(this,SelectListActivity.class);
			intent3.putExtra(SelectListActivity.SELECT_FLAG, 10003);
			startActivityForResult(intent3, 10003);
			break;
		case R.id.education_layout_work:
			Intent intent4 = new Intent(this,SelectListActivity.class);
			intent4.putExtra(SelectListActivity.SELECT_FLAG, 10004);
			startActivityForResult(intent4, 10004);
			break;
		case R.id.topbar_next_ll:// 保存补充后的资料
			// Every value is re-derived from the displayed text through name-to-id lookups, so
			// whatever a picker last wrote is what gets submitted.
			corpName = companyInput.getText().toString();
			experience = AppUtils.getWorkYearsIdByName(this, experienceView.getText().toString());
			positionName = positionNameInput.getText().toString();
			positionType = AppUtils.getPositionTypeIdByName(this,positionTypeText.getText().toString());
			industry = AppUtils.getIndustryId(this,industryText.getText().toString());
			education = AppUtils.getDegreeIdByName(this,educationView.getText().toString());
			
			// Checks run in this order, and the first failure shows a toast and stops; e.g. a
			// company name "A" (length 1) fails the 2 to 40 range and nothing is posted.
			if(AppUtils.isBlank(industryText.getText().toString())){
				 Toast.makeText(this, "所属行业不能为空", Toast.LENGTH_SHORT).show();
			}else if(AppUtils.isBlank(corpName)){
				Toast.makeText(this, "公司名称不能为空", Toast.LENGTH_SHORT).show();
			} else if(corpName.length()<2 || corpName.length()>40){
				Toast.makeText(this, "公司名称在2个到40个字符之间", Toast.LENGTH_SHORT).show();
			}else if (AppUtils.isBlank(positionTypeText.getText().toString())) {
				Toast.makeText(this, "职位类型不能为空", Toast.LENGTH_SHORT).show();
			}else if (AppUtils.isBlank(positionName)) {
				Toast.makeText(this, "职位名称不能为空", Toast.LENGTH_SHORT).show();
			} else if(positionName.length()<2 || positionName.length()>40){
				Toast.makeText(this, "职位名称在2个到40个字符之间", Toast.LENGTH_SHORT).show();
			}else if (AppUtils.isBlank(experienceView.getText().toString())) {
				Toast.makeText(this, "工作经验不能为空", Toast.LENGTH_SHORT).show();
			} else if (AppUtils.isBlank(educationView.getText().toString())) {
				Toast.makeText(this, "学历不能为空", Toast.LENGTH_SHORT).show();
			} else {
			
				// The loading indicator is hidden again in the response handlers.
				showLoading();
				submitCareer(positionName, positionType, corpName, industry, experience, education);
			}		

			break;
		default:
			break;
		}

	}
	
	/**
	 * Both stay -1 until a picker returns a position.
	 */
	int selectedPositionTypeCode = -1;
	private int selectedExperienceCode = -1;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled picker that returns no data leaves every field unchanged.
		if (data != null) {
			
			
			String result = data.getStringExtra(SelectListActivity.RESULT_DATA);
			// Position chosen in the picker, 0 if the extra is absent.
			int result_code = data.getIntExtra(SelectListActivity.RESULT_DATA_POSITION, 0);
			switch (requestCode) {
			case 10002:
				positionTypeText.setText(result);
				selectedPositionTypeCode = result_code;
				break;
			case 10003:
				experienceView.setText(result);
				selectedExperienceCode = result_code;
				break;
			case 10004:
				educationView.setText(result);
				selectedPositionTypeCode = result_code;
				break;
			default:
				break;
			}
			
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onDestroy() {
		// Releases both registrations made in onCreate.
		EventBus.getDefault().unregister(this);
		unregisterIndustryReceiver();
		super.onDestroy();
	}

}
