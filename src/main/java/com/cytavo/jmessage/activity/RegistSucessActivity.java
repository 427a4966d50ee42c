/*
 * Lets the user pick a profile image by camera or from the album, then hands a file path to
 * CropImgActivity. The camera writes straight into the fixed file from getUploadFile. The album
 * either forwards the picked image's own file path or, when only a Bitmap comes back, saves it as
 * JPEG into that same file first. onActivityResult dispatches on request code 1 for the camera and
 * 2 for the album, and passes this activity's "fromFlag" extra (default 0) on to the crop screen.
 * The "savestate" flag written in onSaveInstanceState lets onCreate rebuild uploadFile after the
 * activity is recreated.
 */
package com.cytavo.jmessage.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.utils.AppPreferences;
import com.cytavo.jmessage.utils.ToastUtil;
import com.cytavo.jmessage.widget.ActionSheet;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照页
 */
public class RegistSucessActivity extends BaseActivity implements android.view.View.OnClickListener {

    private TextView tipTextOne;
    private TextView tipTextTwo;
    private Button makePhoneButton;
    /**
     * Completion type read from AppPreferences in onCreate; updateTips chooses the tip texts from
     * it.
     */
    private int registType;
    private AppPreferences userPrefs;
    private int screenWidth;
    private int screenHeight;
    /**
     * Target file shared by the camera request, saveBitmap and the crop hand-off; wherever it is
     * still null it is filled from getUploadFile.
     */
    private File uploadFile = null;
    private Uri imageUri;
    private Bitmap bitmap;
    /**
     * Sheet whose buttons onClick handles; each branch dismisses it after starting its action.
     */
    ActionSheet actionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_registsucess);
        
        userPrefs = AppPreferences.getInstance(context);
        registType = userPrefs.getToComplete();

        makePhoneButton = (Button) this.findViewById(R.id.makephone_bt);
        tipTextOne = (TextView) this.findViewById(R.id.tip_tv_one);
        tipTextTwo = (TextView) this.findViewById(R.id.tip_tv_two);

        // Runs after the text views are found, since updateTips writes into them.
        updateTips();

        // After recreation the field starts null while a camera result for code 1 may still
        // arrive, so the path is rebuilt here; getUploadFile gives the same path while the storage
        // state is unchanged.
        if (savedInstanceState != null && savedInstanceState.getBoolean("savestate")) {
            uploadFile = getUploadFile();
        }

        makePhoneButton.setOnClickListener(new RegistSuccessShareClickListener(this));
    }

    /**
     * Opens the gallery with request code 2; "return-data" asks the picker to also put a Bitmap in
     * the "data" extra, which onActivityResult tries first.
     */
    private void pickImage() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 2);
    }

    private void takePhoto() {
        // Runs only with external storage mounted; otherwise a toast is shown and no request
        // starts.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (uploadFile == null) {
                uploadFile = getUploadFile();
            }
            Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the full image into this file rather than returning it, so
            // onActivityResult for code 1 only has to check the file's length.
            imageUri = Uri.fromFile(uploadFile);
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intentFromCapture, 1);
        } else {
            ToastUtil.makeToast(getApplicationContext(), getString(R.string.SDCard_not_exist)).show();
        }
    }

    private void updateTips() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // Type 1 or 3 shows tip1, any other positive type shows tip0, and both show tip2 below;
        // zero or a negative type keeps the layout's own texts.
        if (registType > 0) {
            if ((registType == 1) || (registType == 3)) {
                tipTextOne.setText(context.getResources().getString(R.string.regist_tip1));
                tipTextTwo.setText(context.getResources().getString(R.string.regist_tip2));
            } else {
                tipTextOne.setText(context.getResources().getString(R.string.regist_tip0));
                tipTextTwo.setText(context.getResources().getString(R.string.regist_tip2));
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by onCreate to decide whether to rebuild uploadFile.
        outState.putBoolean("savestate", true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            // 延时200ms
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (resultCode == RESULT_OK) {

            if (requestCode == 2) {// pick from album
                // First choice: a Bitmap the picker placed in the "data" extra.
                bitmap = (Bitmap) data.getParcelableExtra("data");
                if (bitmap == null) {
                    Uri originalUri = data.getData();
                    if (originalUri != null) {
                        String[] proj = {
                            MediaStore.Images.Media.DATA
                        };
                        // Resolves the content Uri to a file path by reading the MediaStore DATA
                        // column of the first row; the finally block closes the cursor even when
                        // getColumnIndexOrThrow throws.
                        Cursor actualimagecursor = getContentResolver().query(originalUri, proj, null, null, null);
                        String img_path = null;
                        if (actualimagecursor != null) {
                            try {
                                int actual_image_column_index = actualimagecursor
                                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                                if (actualimagecursor.moveToFirst()) {
                                    img_path = actualimagecursor.getString(actual_image_column_index);
                                }
                            } finally {
                                actualimagecursor.close();
                            }
                        }
                        if (uploadFile == null) {
                            uploadFile = getUploadFile();
                        }

                        // With a readable path, the original file goes to cropping and the method
                        // returns, so on this branch the activity is not finished, unlike the
                        // Bitmap branch below.
                        if (!TextUtils.isEmpty(img_path)) {
                            Intent goCropImgIntent = new Intent(RegistSucessActivity.this, CropImgActivity.class)
                                    .putExtra("url", img_path)
                                    .putExtra("fromFlag", getIntent().getIntExtra("fromFlag", 0));
                            startActivity(goCropImgIntent);
                            return;
                        }
                    }

                    // Reached only when the Uri is null or no DATA path could be read for it.
                    if (bitmap == null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            bitmap = (Bitmap) extras.get("data");
                        }
                    }

                }
                // Both bitmap sources end here: the image is written to uploadFile so the crop
                // screen gets a path, just as on the camera branch.
                if (bitmap != null) {
                    saveBitmap();

                    Intent goCropImgIntent = new Intent(RegistSucessActivity.this, CropImgActivity.class).putExtra("url",
                            uploadFile.getAbsolutePath()).putExtra("fromFlag",
                            getIntent().getIntExtra("fromFlag", 0));
                    startActivity(goCropImgIntent);
                    finish();
                }
            }
            if (requestCode == 1) {
                // A null or empty file means nothing was written, and then no crop screen opens.
                if (uploadFile != null && uploadFile.length() > 0) {
                    Intent goCropImgIntent = new Intent(RegistSucessActivity.this, CropImgActivity.class).putExtra(
                            "url", uploadFile.getAbsolutePath()).putExtra("fromFlag",
                            getIntent().getIntExtra("fromFlag", 0));
                    startActivity(goCropImgIntent);
                    finish();
                }
            }

        }
    }

    /**
     * Writes the current bitmap as JPEG at quality 100 into uploadFile, getting the path first if
     * needed; the stream is closed in finally whether or not compress ran.
     */
    private void saveBitmap() {
        FileOutputStream outputStream = null;
        if (uploadFile == null) {
            uploadFile = getUploadFile();
        }
        try {
            outputStream = new FileOutputStream(new File(uploadFile.getAbsolutePath()));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        } catch (FileNotFoundException e) {

        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Returns the file "upload" under ExampleCo/image_cache, in external storage when it is
     * mounted and otherwise in the app's files directory, creating missing parent folders. The
     * name is fixed, so each new image overwrites the previous one.
     */
    public File getUploadFile() {
        File file2;
        if (isSdCardMounted()) {
            file2 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ExampleCo"
                    + "/image_cache");
        } else {
            file2 = new File(getFilesDir().getAbsolutePath() + "/ExampleCo" + "/image_cache");
        }

        File file = new File(file2, "upload");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file;
    }

    public boolean isSdCardMounted() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }
    
    @Override
    public void onClick(View v) {
        // Maps the sheet's three buttons to camera, album or cancel; any other id is ignored.
        switch (v.getId()) {
            case R.id.tv_camera:// 拍照
                takePhoto();
                actionDialog.dismiss();
                break;
            case R.id.tv_ablum:// 相册
                pickImage();
                actionDialog.dismiss();
                break;
            case R.id.tv_cancel:
                actionDialog.dismiss();
                break;

            default:
                break;
        }
    }

};
