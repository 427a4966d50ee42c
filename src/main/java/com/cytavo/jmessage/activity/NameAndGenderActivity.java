/*
 * Lets a user finish their profile by choosing an avatar, entering a name and picking a gender,
 * then sends one of three requests depending on the completion mode stored in AppPreferences. An
 * avatar comes from the camera or the gallery. The image is written to a shared upload file and
 * passed by path to CropImgActivity, and a broadcast receiver registered for the upload action
 * stays live for the activity's lifetime. Network results arrive as EventBus events on the main
 * thread. On success, a GloabelInfo record with id 0 is saved, the session fields are set, push is
 * connected and the main screen opens. The draft name and gender are mirrored into AppPreferences
 * in onStop and restored in onResume, so they survive trips to the camera, gallery and crop
 * screens; onDestroy clears them.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.app.AppSession;
import com.cytavo.jmessage.app.JMessageApplication;
import com.cytavo.jmessage.bean.middleResponse.LoginMiddleResponseBean;
import com.cytavo.jmessage.bean.request.CompleteRegisterRequestBean;
import com.cytavo.jmessage.bean.request.LoginRequestBean;
import com.cytavo.jmessage.bean.request.LoginWith3rdPlatformRequestBean;
import com.cytavo.jmessage.bean.response.BaseResponseBean;
import com.cytavo.jmessage.database.DatabaseManager;
import com.cytavo.jmessage.lifecycle.ActivityStack;
import com.cytavo.jmessage.model.GloabelInfo;
import com.cytavo.jmessage.model.RequestStatusBean;
import com.cytavo.jmessage.model.ThirdBindInfo;
import com.cytavo.jmessage.utils.AppPreferences;
import com.cytavo.jmessage.utils.AppUtils;
import com.cytavo.jmessage.utils.CircleImageView;
import com.cytavo.jmessage.utils.PinyinInitials;
import com.cytavo.jmessage.utils.ToastUtil;
import com.cytavo.jmessage.utils.http.ApiClient;
import com.cytavo.jmessage.widget.ActionSheet;
import com.cytavo.jmessage.widget.GenderDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * onClick also handles tv_camera, tv_ablum and tv_cancel. initViews never looks these ids up; they
 * reach this listener through the ActionSheet, which is given this object in showAvatarPicker.
 */
public class NameAndGenderActivity extends BaseActivity implements View.OnClickListener {

    private AppPreferences userPrefs;
    private Button confirmButton;
    private DatabaseManager dbManager;

    LinearLayout nameLayout;
    private EditText nameEdit;
    private TextView mirText;
    private RelativeLayout genderLayout;
    TextView genderText;

    CircleImageView avatarView;
    private ActionSheet avatarPopup;
    /**
     * Created in onCreate and used by fillUserInfo to load the stored avatar or avatar mask into
     * avatarView.
     */
    private FinalBitmap bitmapLoader3;

    /**
     * Set by takePhoto from photoFile and handed to the camera as EXTRA_OUTPUT.
     */
    private Uri photoUri;
    /**
     * Created lazily through getUploadFile. The camera, saveBitmap and the crop launch all share
     * this one file, so each new image replaces the previous one.
     */
    private File photoFile = null;

    /**
     * The stored profile row with id 0, loaded in onCreate. It supplies the token, type, account
     * and password for the later requests and the carried-over fields when completion succeeds.
     */
    private GloabelInfo userInfo;

    //采用第三方登陆还是账号登陆（1表示第三方登陆，3表示账号登陆）
    private int loginType;
    /**
     * Time of the last back press that showed the exit toast; dispatchKeyEvent compares it against
     * a 2000 ms window.
     */
    private long lastBackPressTime;
    /**
     * 0 means no choice yet. 1 and 2 are the two genders. onResume can also load -1 from
     * preferences after onDestroy has reset it. The confirm check and the label code treat
     * anything not above 0 as unset.
     */
    int gender = 0;

    private String nameInput;
    /**
     * Holds the gallery image before saveBitmap writes it. saveBitmap sets it back to null when
     * the file cannot be opened, and onActivityResult reads that null as the signal to skip the
     * crop screen.
     */
    private Bitmap bitmap;

    /**
     * Seeded from the stored record in fillUserInfo. A blank avatarUrl blocks confirm, while
     * avatarMaskUrl is optional and is sent only when it is non-blank.
     */
    String avatarUrl, avatarMaskUrl;

    /**
     * This receiver is registered in onCreate for the "com.cytavo.jmessage.uploadimg" action and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver uploadReceiver = new NameAndGenderBroadcastReceiver(this);

    /**
     * Registers for EventBus before any request can be sent, and reads loginType before the views
     * exist, because onClick dispatches on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_name_and_gender);
        bitmapLoader3 = FinalBitmap.create(this);
        EventBus.getDefault().register(this);
        userPrefs = AppPreferences.getInstance(context);

        loginType = userPrefs.getToComplete();

        initViews();

        // A new instance starts with userInfo null, so this branch loads the profile row with id 0
        // on every create.
        if (userInfo == null) {
            dbManager = DatabaseManager.getInstance(context);
            userInfo = dbManager.queryById(GloabelInfo.class, 0);
        }
        // onSaveInstanceState sets this flag when the activity may be destroyed. Examples are when
        // the camera app is in front, or after a configuration change. Rebuilding photoFile here
        // lets a later camera result with request code 1 still find the captured file.
        if (savedInstanceState != null && savedInstanceState.getBoolean("savestate")) {
            photoFile = getUploadFile();

        }
        // With no stored row, the fields stay blank, so confirm stops at the empty-avatar check
        // until an avatar is supplied.
        if (userInfo != null) {
            fillUserInfo();
        }

        // 注册相册/照单上传广播接受者
        registerUploadReceiver();
    }

    /**
     * Paired with unregisterReceiver in onDestroy. Registering twice, or leaving out either call,
     * would make the platform throw or leak the receiver.
     */
    private void registerUploadReceiver() {
        IntentFilter intent = new IntentFilter();
        intent.addAction("com.cytavo.jmessage.uploadimg");

        registerReceiver(uploadReceiver, intent);
    }

    /**
     * Copies the stored profile into the form and into preferences. The avatar mask is displayed
     * in preference to the plain avatar, but avatarUrl is still taken from the plain avatar, so
     * confirm depends on that value.
     */
    private void fillUserInfo() {

        // 昵称
        if (!AppUtils.isBlank(userInfo.getName())) {
            nameEdit.setText(userInfo.getName());
            // Puts the cursor after the existing text so that typing appends to the name.
            nameEdit.setSelection(userInfo.getName().length());
        }

        // 头像
        avatarUrl = userInfo.getAvatar();
        if (!AppUtils.isBlank(userInfo.getAvatarMask())) {
            avatarMaskUrl = userInfo.getAvatarMask();
            bitmapLoader3.display(avatarView, userInfo.getAvatarMask());
        } else {
            bitmapLoader3.display(avatarView, userInfo.getAvatar());
        }

        // 性别
        if (userInfo.getGender() > 0) {
            // Only 2 maps to the female label; any other positive value is shown and stored as 1.
            // For example, a stored gender of 3 ends with gender = 1.
            if (userInfo.getGender() == 2) {
                genderText.setText("女");
                gender = 2;
            } else {
                genderText.setText("男");
                gender = 1;
            }
            userPrefs.setGender(gender);
        }

        // Mr Ms
        if (AppUtils.isBlank(userInfo.getName()) || userInfo.getGender() <= 0) {
            mirText.setText("");
        } else {
            if (userInfo.getGender() == 2) {
                mirText.setText("Ms " + PinyinInitials.getInitialLetter(userInfo.getName()));
            } else {
                mirText.setText("Mr " + PinyinInitials.getInitialLetter(userInfo.getName()));
            }
            userPrefs.setRegistName(userInfo.getName());
        }
    }

    /**
     * Sets up the title bar with the back view hidden and the right button shown as the confirm
     * action, then wires the avatar, gender row and name field. The focus and text listeners
     * receive this activity, and refreshNameLabel is the protected hook they can call.
     */
    private void initViews() {
        TextView titleText = (TextView) findViewById(R.id.title_tv);
        titleText.setText("完善资料");

        View leftImageView = findViewById(R.id.top_back);
        leftImageView.setVisibility(View.GONE);

        confirmButton = (Button) findViewById(R.id.title_right);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText(context.getResources().getString(R.string.ok));

        ((Button) findViewById(R.id.title_right)).setOnClickListener(this);
        genderLayout = (RelativeLayout) findViewById(R.id.gender_layout);
        genderText = (TextView) findViewById(R.id.gender_tv);
        mirText = (TextView) findViewById(R.id.mir_tv);
        nameEdit = (EditText) findViewById(R.id.name_edt);
        avatarView = (CircleImageView) findViewById(R.id.image_portrait);

        nameLayout = (LinearLayout) findViewById(R.id.name_layout);

        avatarView.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        nameEdit.setOnFocusChangeListener(new NameAndGenderFocusChangeListener(this));
        nameEdit.addTextChangedListener(new NameTextWatcher(this));
        nameEdit.getFocusables(0);

    }

    /**
     * Recomputes the salutation label from the current text and the current gender. Preferences
     * are written only when both are valid. For example, with gender 2 and a non-blank name, the
     * label becomes "Ms." plus the initial, and the name and 2 are stored.
     */
    protected void refreshNameLabel() {
        nameInput = nameEdit.getText().toString();
        if (AppUtils.isBlank(nameInput) || gender <= 0) {
            mirText.setText("");
        } else {
            if (gender == 2) {
                mirText.setText("Ms." + PinyinInitials.getInitialLetter(nameInput));
            } else {
                mirText.setText("Mr." + PinyinInitials.getInitialLetter(nameInput));
            }

            userPrefs.setRegistName(nameInput);
            userPrefs.setGender(gender);
        }
    }

    /**
     * Returns the fixed file "upload" inside Cytavo/image_cache. The directory is on external
     * storage when it is mounted, and in the app's private files directory otherwise. Missing
     * parent directories are created, but the file itself is not.
     */
    public File getUploadFile() {
        File dir;
        if (isSdCardMounted()) {
            dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Cytavo/image_cache");
        } else {
            String path = getFilesDir().getAbsolutePath() + "/Cytavo/image_cache";
            dir = new File(path);
        }

        File uploadFile = new File(dir, "upload");
        if (!uploadFile.getParentFile().exists()) {
            uploadFile.getParentFile().mkdirs();
        }
        return uploadFile;
    }

    public boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Request code 2 matches the gallery branch in onActivityResult. "return-data" asks the picker
     * for an inline bitmap, and that branch also copes with getting only a content Uri back.
     */
    private void pickImageFromGallery() {
        // 获取相册图片
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 2);
    }

    /**
     * The camera needs mounted external storage here; without it, only a toast is shown. Request
     * code 1 plus EXTRA_OUTPUT makes the camera write the full image into photoFile, which
     * onActivityResult then checks for a non-zero length.
     */
    private void takePhoto() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.makeToast(getApplicationContext(), getString(R.string.SDCard_not_exist)).show();
        } else {
            if (photoFile == null) {
                photoFile = getUploadFile();
            }
            final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            photoUri = Uri.fromFile(photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * The confirm branch validates in this order: avatar, trimmed name, gender, stopping at the
     * first failure with a toast. It then picks a request by loginType. Values other than 1, 2 and
     * 3 pass validation and send nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_portrait:
                showAvatarPicker();
                break;
            case R.id.tv_camera:
                takePhoto();
                // The sheet is dismissed after the camera or gallery intent has been started, so
                // the picker screen opens first.
                avatarPopup.dismissSheet();
                break;
            case R.id.tv_ablum:
                pickImageFromGallery();
                avatarPopup.dismissSheet();
                break;
            case R.id.tv_cancel:
                avatarPopup.dismissSheet();
                break;
            case R.id.gender_layout:
                // Clears focus from the name area before the dialog opens, so the name field's
                // focus listener runs with its current text.
                nameLayout.clearFocus();
                showGenderDialog(gender);
                break;
            case R.id.title_right: {
                if (AppUtils.isBlank(avatarUrl)) {
                    ToastUtil.makeToast(context, "头像不能为空").show();
                    return;
                }
                if (AppUtils.isBlank(nameEdit.getText().toString().trim())) {
                    ToastUtil.makeToast(context, "姓名不能为空").show();
                    return;
                }
                if (gender <= 0) {
                    ToastUtil.makeToast(context, "请选择性别").show();
                    return;
                }

                // Mode 2 completes registration. A blank mask is sent as null, not as an empty
                // string.
                if (loginType == 2) {
                    if (!AppUtils.isBlank(avatarMaskUrl)) {
                        completeRegister(nameEdit.getText().toString().trim(), avatarUrl, avatarMaskUrl, gender);
                    } else {
                        completeRegister(nameEdit.getText().toString().trim(), avatarUrl, null, gender);
                    }
                } else if (loginType == 1) {
                    userInfo.setName(nameEdit.getText().toString().trim());
                    userInfo.setGender(gender);
                    loginByThirdPlatform(userInfo);
                } else if (loginType == 3) {
                    userInfo.setName(nameEdit.getText().toString().trim());
                    userInfo.setGender(gender);
                    loginByAccount(userInfo);
                }
                break;
            }
        }
    }

    /**
     * The sheet is built once and reused. Its item clicks come back into onClick because this
     * activity is passed to initSheet.
     */
    private void showAvatarPicker() {

        if (avatarPopup == null) {
            avatarPopup = new ActionSheet(this);
            avatarPopup.initSheet("", this);
        }

        avatarPopup.showSheet();
    }

    /**
     * Re-authenticates with the stored account and password while sending the new profile fields.
     * The reply is posted as a LoginMiddleResponseBean, and the handler below recognises it by
     * accountLoginUrl. The avatar fields are added only when non-blank.
     */
    private void loginByAccount(GloabelInfo userInfo2) {
        LoginRequestBean loginBean = new LoginRequestBean();
        loginBean.account = userInfo2.getAccount();
        loginBean.password = userInfo2.getPassword();
        loginBean.name = userInfo2.getName();
        loginBean.gender = userInfo2.getGender();
        if (!AppUtils.isBlank(avatarUrl)) {
            loginBean.avatar = avatarUrl;
        }
        if (!AppUtils.isBlank(avatarMaskUrl)) {
            loginBean.avatarMask = avatarMaskUrl;
        }
        ApiClient.getInstance().postRequest(context, ApiUrls.accountLoginUrl, loginBean, LoginMiddleResponseBean.class, null, this);
    }

    /**
     * Opens the dialog with the current gender so it can show the existing choice. Each listener
     * keeps a reference to this activity and to the dialog.
     */
    private void showGenderDialog(int dialog_gender) {
        final GenderDialog dialog = new GenderDialog(NameAndGenderActivity.this, dialog_gender);
        dialog.show();

        //女
        dialog.setWomenClickListener("女", new GenderFemaleClickListener(this, dialog));
        //男
        dialog.setManClickListener("男", new GenderMaleClickListener(this, dialog));
    }

    /**
     * Filters on className so that loading events raised for other screens do not show or hide
     * this screen's spinner. Status 0 shows it, 1 and 2 hide it, and any other value is ignored.
     */
    @Override
    public void onEventMainThread(RequestStatusBean statusBean) {
        if (statusBean == null || statusBean.className != getClass()) {
            return;
        }
        switch (statusBean.Status) {
            case 0:
                showLoading();
                break;
            case 1:
            case 2:
                hideLoading();
                break;
        }
    }

    /**
     * Handles both login replies. The outer code 0 plus the URL decides which request answered,
     * and the inner ret.code carries the server's result. A reply with a non-zero outer code, or
     * any other URL, falls through with no action.
     */
    public void onEventMainThread(LoginMiddleResponseBean obj) {
        if (obj.code == 0 && ApiUrls.thirdPlatformLoginUrl.equals(obj.getUrl())) {
            if (obj.ret.code == 0) {
                // 注册成功
                userPrefs.setLoggedIn(true);
                AppSession.token = obj.ret.t;

                AppSession.secretKey = obj.ret.secretKey;
                AppSession.userId = obj.ret.userId;

                // Builds a fresh record with id 0, the same id onCreate reads back. The session
                // values come from the reply, and the name, gender and avatar come from what is on
                // screen.
                GloabelInfo userInfo = new GloabelInfo();
                userInfo.setId(0);
                userInfo.setUserId(obj.ret.userId);
                userInfo.setT(obj.ret.t);
                userInfo.setSecretKey(obj.ret.secretKey);

                userInfo.setName(nameEdit.getText().toString().trim());
                userInfo.setGender(gender);
                userInfo.setAvatar(avatarUrl);
                userInfo.setAvatarMask(avatarMaskUrl);
                userInfo.setMobile(obj.ret.mobile);
                userInfo.setEmail(obj.ret.email);
                userInfo.setPositionName(obj.ret.positionName);
                userInfo.setCorpName(obj.ret.corpName);
                userInfo.setVerification(obj.ret.verification);
                userInfo.setIndustry(obj.ret.industry);
                userInfo.setMajor(obj.ret.major);
                userInfo.setSchool(obj.ret.school);
                userInfo.setLabel(obj.ret.label);
                userInfo.setDegree(obj.ret.degree);
                userInfo.setBindMap(obj.ret.bindMap);
                // Experience is set to -1 here, which the inline comment defines as having no
                // experience.
                userInfo.setExperience(-1);// 没有经验
                userInfo.setPositionType(obj.ret.positionType);
                userInfo.setEducation(obj.ret.education);
                userPrefs.setLoggedIn(true);

                // 数据库存入第三方绑定信息
                List<ThirdBindInfo> thirdBindList = new ArrayList<ThirdBindInfo>();

                if (obj.ret.bindMap.getRENREN() != null) {
                    ThirdBindInfo renrenInfo = new ThirdBindInfo();
                    renrenInfo.setUserId(obj.ret.bindMap.getRENREN().getUid());
                    renrenInfo.setBindPlatformName("RENREN");
                    renrenInfo.setBindPlatformToken(obj.ret.bindMap.getRENREN().getToken());
                    thirdBindList.add(renrenInfo);
                }
                if (obj.ret.bindMap.getTECENT_QQ() != null) {
                    ThirdBindInfo tecentQQInfo = new ThirdBindInfo();
                    tecentQQInfo.setUserId(obj.ret.bindMap.getTECENT_QQ().getUid());
                    tecentQQInfo.setBindPlatformName("TECENT_QQ");
                    tecentQQInfo.setBindPlatformToken(obj.ret.bindMap.getTECENT_QQ().getToken());
                    thirdBindList.add(tecentQQInfo);
                }
                if (obj.ret.bindMap.getSINA_WEIBO() != null) {
                    ThirdBindInfo sinaInfo = new ThirdBindInfo();
                    sinaInfo.setUserId(obj.ret.bindMap.getSINA_WEIBO().getUid());
                    sinaInfo.setBindPlatformName("SINA_WEIBO");
                    sinaInfo.setBindPlatformToken(obj.ret.bindMap.getSINA_WEIBO().getToken());
                    thirdBindList.add(sinaInfo);
                }
                if (obj.ret.bindMap.getCYTAVO() != null) {
                    ThirdBindInfo cytavoInfo = new ThirdBindInfo();
                    cytavoInfo.setUserId(obj.ret.bindMap.getCYTAVO().getUid());
                    cytavoInfo.setBindPlatformName("CYTAVO");
                    cytavoInfo.setBindPlatformToken(obj.ret.bindMap.getCYTAVO().getToken());
                    thirdBindList.add(cytavoInfo);
                }
                if (!thirdBindList.isEmpty()) {
                    DatabaseManager.getInstance(this).insertList(ThirdBindInfo.class, thirdBindList, true);
                }
                // Order matters: the record is stored and published to AppSession before
                // connectPush, then the main screen starts and this one finishes, so back does not
                // return to the form.
                DatabaseManager.getInstance(this).save(GloabelInfo.class, userInfo);
                AppSession.globalInfo = userInfo;
                ((JMessageApplication) getApplication()).connectPush();
                Intent i = new Intent();
                i.setClass(context, JMessageMainActivity.class);
                startActivity(i);
                finish();
            } else if (obj.ret.code == -1) {
                ToastUtil.makeToast(context, context.getResources().getString(R.string.regist_faile_tip)).show();
            } else if (obj.ret.code == 1000) {
                ToastUtil.makeToast(context, context.getResources().getString(R.string.third_login_token_enable)).show();
            } else if (obj.ret.code == 1001) {
                ToastUtil.makeToast(context, context.getResources().getString(R.string.third_login_other_platform)).show();
            } else if (obj.ret.code == 1014) {
                ToastUtil.makeToast(context, context.getResources().getString(R.string.complete_name_faile)).show();
            } else if (obj.ret.code == 1015) {
                ToastUtil.makeToast(context, context.getResources().getString(R.string.complete_name_warn)).show();
            } else if (obj.ret.code == 1151) {
                ToastUtil.makeToast(context, context.getResources().getString(R.string.complete_name_allown)).show();

                Intent i = new Intent();
                i.setClass(context, LoginActivity.class);
                startActivity(i);
                finish();
            }
        } else if (obj.code == 0 && ApiUrls.accountLoginUrl.equals(obj.getUrl())) {
            if (obj.ret.code == 0) {// 账号登陆成功
                AppSession.token = obj.ret.t;
                AppSession.secretKey = obj.ret.secretKey;
                AppSession.userId = obj.ret.userId;
                userInfo = new GloabelInfo();
                userInfo.setId(0);
                userInfo.setUserId(obj.ret.userId);
                userInfo.setT(obj.ret.t);
                userInfo.setSecretKey(obj.ret.secretKey);

                userInfo.setName(obj.ret.name);
                userInfo.setGender(obj.ret.gender);
                userInfo.setAvatar(obj.ret.avatar);
                userInfo.setAvatarMask(obj.ret.avatarMask);
                userInfo.setMobile(obj.ret.mobile);
                userInfo.setEmail(obj.ret.email);
                userInfo.setPositionName(obj.ret.positionName);
                userInfo.setCorpName(obj.ret.corpName);
                userInfo.setVerification(obj.ret.verification);
                userInfo.setIndustry(obj.ret.industry);
                userInfo.setMajor(obj.ret.major);
                userInfo.setSchool(obj.ret.school);
                userInfo.setLabel(obj.ret.label);
                userInfo.setDegree(obj.ret.degree);
                userInfo.setBindMap(obj.ret.bindMap);
                userPrefs.setLoggedIn(true);

                // 数据库存入第三方绑定信息
                List<ThirdBindInfo> thirdBindList = new ArrayList<ThirdBindInfo>();

                // Same binding extraction as in the third-party branch: one row per binding that
                // is present, inserted only when at least one exists.
                if (obj.ret.bindMap.getRENREN() != null) {
                    ThirdBindInfo renrenInfo = new ThirdBindInfo();
                    renrenInfo.setUserId(obj.ret.bindMap.getRENREN().getUid());
                    renrenInfo.setBindPlatformName("RENREN");
                    renrenInfo.setBindPlatformToken(obj.ret.bindMap.getRENREN().getToken());
                    thirdBindList.add(renrenInfo);
                }
                if (obj.ret.bindMap.getTECENT_QQ() != null) {
                    ThirdBindInfo tecentQQInfo = new ThirdBindInfo();
                    tecentQQInfo.setUserId(obj.ret.bindMap.getTECENT_QQ().getUid());
                    tecentQQInfo.setBindPlatformName("TECENT_QQ");
                    tecentQQInfo.setBindPlatformToken(obj.ret.bindMap.getTECENT_QQ().getToken());
                    thirdBindList.add(tecentQQInfo);
                }
                if (obj.ret.bindMap.getSINA_WEIBO() != null) {
                    ThirdBindInfo sinaInfo = new ThirdBindInfo();
                    sinaInfo.setUserId(obj.ret.bindMap.getSINA_WEIBO().getUid());
                    sinaInfo.setBindPlatformName("SINA_WEIBO");
                    sinaInfo.setBindPlatformToken(obj.ret.bindMap.getSINA_WEIBO().getToken());
                    thirdBindList.add(sinaInfo);
                }
                if (obj.ret.bindMap.getCYTAVO() != null) {
                    ThirdBindInfo cytavoInfo = new ThirdBindInfo();
                    cytavoInfo.setUserId(obj.ret.bindMap.getCYTAVO().getUid());
                    cytavoInfo.setBindPlatformName("CYTAVO");
                    cytavoInfo.setBindPlatformToken(obj.ret.bindMap.getCYTAVO().getToken());
                    thirdBindList.add(cytavoInfo);
                }
                if (!thirdBindList.isEmpty()) {
                    DatabaseManager.getInstance(this).insertList(ThirdBindInfo.class, thirdBindList, true);
                }

                DatabaseManager.getInstance(this).save(GloabelInfo.class, userInfo);
                AppSession.globalInfo = userInfo;
                ((JMessageApplication) getApplication()).connectPush();

                Intent i = new Intent();
                i.setClass(context, JMessageMainActivity.class);
                startActivity(i);
                finish();
            } else if (obj.ret.code == 1002) {
                ToastUtil.makeToast(context, context.getResources().getString(R.string.login_dj_account_emputy_tip)).show();
            } else if (obj.ret.code == 1003) {
                ToastUtil.makeToast(context, context.getResources().getString(R.string.login_dj_pwd_error_tip)).show();
            } else if (obj.ret.code == 1004) {
                ToastUtil.makeToast(context, context.getResources().getString(R.string.login_dj_link_error_tip)).show();
            } else if (obj.ret.code == 1005) {
                ToastUtil.makeToast(context, context.getResources().getString(R.string.login_dj_account_enable_tip)).show();
            } else if (obj.ret.code == 1014) {
                ToastUtil.makeToast(context, context.getResources().getString(R.string.complete_name_faile)).show();
            } else if (obj.ret.code == 1015) {
                ToastUtil.makeToast(context, context.getResources().getString(R.string.complete_name_warn)).show();
            } else if (obj.ret.code == 1141) {
                ToastUtil.makeToast(context, context.getResources().getString(R.string.complete_name_allown)).show();
            } else if (obj.ret.code == -1) {
                ToastUtil.makeToast(context, context.getResources().getString(R.string.regist_faile_tip)).show();
            }
        }
    }

    /**
     * Completes the mode-2 flow. The new id-0 record takes its token, secret key and profile
     * fields from the userInfo loaded in onCreate, while the name, gender and avatar URLs come
     * from the form.
     */
    public void onEventMainThread(BaseResponseBean obj) {
        if (obj.code == 0 && ApiUrls.completeRegisterUrl.equals(obj.getUrl())) {
            if (obj.code == 0) {// 完善资料成功
                userPrefs.setLoggedIn(true);
                Intent i = new Intent();
                GloabelInfo userInfo = new GloabelInfo();
                userInfo.setId(0);
                userInfo.setUserId(this.userInfo.getUserId());
                userInfo.setT(this.userInfo.getT());
                userInfo.setSecretKey(this.userInfo.getSecretKey());
                userInfo.setName(nameEdit.getText().toString().trim());
                userInfo.setGender(gender);
                userInfo.setAvatar(avatarUrl);
                userInfo.setAvatarMask(avatarMaskUrl);
                userInfo.setMobile(this.userInfo.getMobile());
                userInfo.setEmail(this.userInfo.getEmail());
                userInfo.setPositionName(this.userInfo.getPositionName());
                userInfo.setCorpName(this.userInfo.getCorpName());
                userInfo.setVerification(this.userInfo.getVerification());
                userInfo.setIndustry(this.userInfo.getIndustry());
                userInfo.setMajor(this.userInfo.getMajor());
                userInfo.setSchool(this.userInfo.getSchool());
                userInfo.setLabel(this.userInfo.getLabel());
                userInfo.setDegree(this.userInfo.getDegree());
                userInfo.setBindMap(this.userInfo.getBindMap());
                // As in the third-party branch, experience is stored as -1, meaning no experience.
                userInfo.setExperience(-1);// 没有经验
                userInfo.setPositionType(this.userInfo.getPositionType());
                userInfo.setEducation(this.userInfo.getEducation());

                userPrefs.setLoggedIn(true);
                // The same save, session, push and navigation order as the login branches, so the
                // main screen starts with AppSession.globalInfo already set.
                DatabaseManager.getInstance(this).save(GloabelInfo.class, userInfo);
                AppSession.globalInfo = userInfo;
                ((JMessageApplication) getApplication()).connectPush();

                i.setClass(context, JMessageMainActivity.class);
                startActivity(i);
                finish();
            } else if (obj.code == -1) {// 完善资料失败
                ToastUtil.makeToast(context, context.getResources().getString(R.string.complete_faile)).show();
            } else if (obj.code == 1014) {
                ToastUtil.makeToast(context, context.getResources().getString(R.string.complete_name_faile)).show();
            } else if (obj.code == 1015) {
                ToastUtil.makeToast(context, context.getResources().getString(R.string.complete_name_warn)).show();
            }
        }
    }

    // 第三方登陆
    protected void loginByThirdPlatform(GloabelInfo userInfo) {
        // The access token and platform type are read from the stored record, and the name and
        // gender are the ones onClick just copied into it. The avatar is sent as it stands, while
        // the mask is added only when non-blank.
        LoginWith3rdPlatformRequestBean loginBean = new LoginWith3rdPlatformRequestBean();
        loginBean.accessToken = userInfo.getToken();
        loginBean.name = userInfo.getName();
        loginBean.type = userInfo.getType();
        loginBean.gender = userInfo.getGender();
        loginBean.avatar = avatarUrl;
        if (!AppUtils.isBlank(avatarMaskUrl)) {
            loginBean.avatarMask = avatarMaskUrl;
        }

        ApiClient.getInstance().postRequest(context, ApiUrls.thirdPlatformLoginUrl, loginBean, LoginMiddleResponseBean.class, null, this);
    }

    // 完善资料
    private void completeRegister(String name, String avatarS, String avatarBig, int gender) {
        // A null avatarBig leaves avatarMask unset in the request. The reply is posted as a
        // BaseResponseBean and handled by completeRegisterUrl.
        CompleteRegisterRequestBean crBean = new CompleteRegisterRequestBean();
        crBean.name = name;
        crBean.avatar = avatarS;
        crBean.gender = gender;
        crBean.avatarMask = avatarBig;
        ApiClient.getInstance().postRequest(context, ApiUrls.completeRegisterUrl, crBean, BaseResponseBean.class, null, this);
    }

    /**
     * Resets the draft name to empty and the gender to -1, so a later instance of this screen does
     * not restore this instance's unsent input in onResume.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(uploadReceiver);
        userPrefs.setRegistName("");
        userPrefs.setGender(-1);
    }

    /**
     * Saves the draft before the screen is hidden, for example while the camera, gallery or crop
     * screen is in front, so onResume can restore it. A blank name or unset gender leaves the
     * earlier stored values in place.
     */
    @Override
    protected void onStop() {
        super.onStop();
        nameInput = nameEdit.getText().toString();
        if (!AppUtils.isBlank(nameInput)) {
            userPrefs.setRegistName(nameEdit.getText().toString());
        }

        if (gender > 0) {
            userPrefs.setGender(gender);
        }
    }

    /**
     * Runs after onCreate, so preference values override what fillUserInfo put on screen. In this
     * branch, 1 shows the male label and any other positive value shows the female label. A stored
     * -1 leaves gender unset and makes confirm ask for a gender.
     */
    @Override
    protected void onResume() {
        super.onResume();

        gender = userPrefs.getGender();
        if (gender > 0) {
            if (gender == 1) {
                genderText.setText("男");
            } else {
                genderText.setText("女");
            }
        }
        nameInput = userPrefs.getRegistName();
        if (!AppUtils.isBlank(nameInput)) {
            nameEdit.setText(nameInput);
        }

    }

    /**
     * Consumes back presses to require a double press. For example, a press at t=10000 ms shows
     * the toast and records the time. A second press at 11500 ms (a 1500 ms gap) logs out and
     * finishes every activity in the stack. A press at 12500 ms instead (a 2500 ms gap) would just
     * show the toast again and reset the timer.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(this, getString(R.string.main_exit_tips), Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                AppSession.logout(this);
                ActivityStack.getInstance().finishAll();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Writes the gallery bitmap into photoFile as a JPEG at quality 100. If the file cannot be
     * opened, bitmap is set to null, which tells onActivityResult not to start cropping. Errors
     * while closing the stream are ignored.
     */
    private void saveBitmap() {
        if (photoFile == null) {
            photoFile = getUploadFile();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(photoFile.getAbsolutePath()));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (FileNotFoundException e) {
            bitmap = null;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Sets the flag that onCreate reads to rebuild photoFile after the activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("savestate", true);
    }

    /**
     * Both sources end in CropImgActivity with a file path and the fromFlag extra forwarded from
     * this activity's own intent (default 0). Request 2 is the gallery and request 1 is the
     * camera, and results other than RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
                bitmap = data.getParcelableExtra("data");
                // Without an inline bitmap, the gallery Uri is resolved to a file path through the
                // MediaStore DATA column. If a path is found, it goes straight to cropping, with
                // no copy into the upload file.
                if (bitmap == null) { // 为空就从图片Uri里查找文件路径
                    Uri uri = data.getData();
                    if (uri != null) {
                        final String[] filePathColumn = { MediaStore.Images.Media.DATA };
                        Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                        String str = null;
                        if (cursor != null) {
                            try {
                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                // Guards against providers that lack the DATA column, and against
                                // an empty cursor. Either case leaves str null so that the
                                // fallbacks below run.
                                if (columnIndex >= 0 && cursor.moveToFirst()) {
                                    str = cursor.getString(columnIndex);
                                }
                            } finally {
                                cursor.close();
                            }
                        }
                        if (photoFile == null) {
                            photoFile = getUploadFile();
                        }

                        if (!TextUtils.isEmpty(str)) {
                            startActivity(new Intent(NameAndGenderActivity.this, CropImgActivity.class).putExtra("url", str)
                                    .putExtra("fromFlag", getIntent().getIntExtra("fromFlag", 0)));
                            return;
                        }
                    }
                    // As a last fallback, the bitmap is read from the raw "data" extra when
                    // neither the typed extra nor a usable path produced one.
                    if (bitmap == null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            bitmap = (Bitmap) extras.get("data");
                        }
                    }
                }
                if (bitmap != null) {
                    saveBitmap();
                    // Checked again because saveBitmap sets bitmap to null when the file cannot be
                    // opened, and cropping a file that was never written would fail.
                    if (bitmap != null) {
                        startActivity(new Intent(NameAndGenderActivity.this, CropImgActivity.class).putExtra("url",
                                photoFile.getAbsolutePath()).putExtra("fromFlag", getIntent().getIntExtra("fromFlag", 0)));
                    }
                }
            }
            // The camera reply carries no data of its own, so success is judged by photoFile
            // existing and holding bytes written through EXTRA_OUTPUT.
            if (requestCode == 1 && photoFile != null && photoFile.length() > 0) {
                startActivity(new Intent(NameAndGenderActivity.this, CropImgActivity.class).putExtra("url",
                        photoFile.getAbsolutePath()).putExtra("fromFlag", getIntent().getIntExtra("fromFlag", 0)));
            }
        }

    }
}
