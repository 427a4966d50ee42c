/*
 * Lets the user pick a photo from the camera or album, crop it in a CropView and choose one of
 * sixteen mask styles from a two-page grid pager. Tapping OK saves the cropped bitmap, plus a
 * second bitmap when a mask is applied, as JPEG files and uploads each one through ApiClient.
 * Upload results come back as UploadImgBean events on the main thread. Once every expected result
 * has arrived, the avatar and mask URLs are stored in the GloabelInfo row, broadcast, and the
 * activity finishes.
 */
package com.cytavo.jmessage.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.bean.response.UploadImgBean;
import com.cytavo.jmessage.database.DatabaseManager;
import com.cytavo.jmessage.model.GloabelInfo;
import com.cytavo.jmessage.utils.AppUtils;
import com.cytavo.jmessage.utils.BitmapLoadTask;
import com.cytavo.jmessage.utils.ToastUtil;
import com.cytavo.jmessage.utils.http.ApiClient;
import com.cytavo.jmessage.widget.ActionSheet;
import com.cytavo.jmessage.widget.CirclePageIndicator;
import com.cytavo.jmessage.widget.CropOverlay;
import com.cytavo.jmessage.widget.CropView;
import com.cytavo.jmessage.widget.CropOverlay2;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;

/**
 * Handles the back, OK and ActionSheet buttons as their click listener, and receives CropOverlay
 * close callbacks so that removing an overlay also drops the highlighted mask in the grid.
 */
public class CropImgActivity extends BaseActivity implements View.OnClickListener,
        CropOverlay.CloseListener {

    CropView cropView;

    /**
     * Given to cropView in onCreate, so the view can post messages back to this activity.
     */
    Handler handler = new CropImgHandler(this);

    private TextView backButton;

    private TextView okButton;

    private ViewPager maskPager;

    private CirclePageIndicator indicator;

    private RelativeLayout bottomLayout;

    private int itemWidth;

    private int itemHeight;

    private LayoutInflater inflater;

    /**
     * Maps a page index to its mask ids: page 0 holds 1 to 8 and page 1 holds 9 to 16.
     */
    private Map<Integer, List<Integer>> maskGroups;

    private List<View> pages;

    /**
     * One adapter per pager page; a mask id maps to its adapter index as (id - 1) / 8.
     */
    MaskGridAdapter[] adapters;

    /**
     * Zero means no mask is selected, otherwise it holds an id from 1 to 16; getView compares each
     * cell's id with it to show or hide the tick.
     */
    int selectedMask = 0;

    private MaskPagerAdapter pagerAdapter;

    /**
     * Handles for the two requests started in onClick: the main image uses flag 1 and the mask
     * image uses flag 2.
     */
    HttpHandler<String> uploadHandler;
    HttpHandler<String> maskUploadHandler;

    private GloabelInfo globalInfo;

    private DatabaseManager dataManager;

    private int fromFlag;
    private String imageUrl;

    private ActionSheet pickerDialog;
    /**
     * Created lazily from getUploadFile; the camera writes its photo here, and onActivityResult
     * reads it back.
     */
    private File cacheFile = null;
    private Uri cameraUri;

    private Bitmap bitmap;

    /**
     * When a mask exists two uploads are expected, so the first result only sets this and the
     * second one finishes the activity.
     */
    private boolean avatarReady;

    int screenWidth;
    int screenHeight;

    CropOverlay2 maskManager;


    /**
     * Set when an upload starts, so further OK taps are ignored.
     */
    boolean uploading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.crop_img);

        cropView = (CropView) findViewById(R.id.cropview);
        maskPager = (ViewPager) findViewById(R.id.vp_mask);
        backButton = (TextView) findViewById(R.id.tv_back);
        okButton = (TextView) findViewById(R.id.tv_ok);
        indicator = (CirclePageIndicator) findViewById(R.id.cpi_mask);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);

        context = this;
        inflater = LayoutInflater.from(CropImgActivity.this);

        fromFlag = getIntent().getIntExtra("fromFlag", -1);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // Without a "url" extra, the fixed "upload" file in the image cache is used, which is
        // where the camera saves its photo.
        imageUrl = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = getUploadFile().getAbsolutePath();
        }

        if (!TextUtils.isEmpty(imageUrl)) {
            cropView.imagePath = imageUrl;
            // Decodes the image off the UI thread, scaled to fit the screen size, straight into
            // cropView.
            BitmapLoadTask loadTask = new BitmapLoadTask(cropView, screenWidth,
                    screenHeight);
            loadTask.execute();
        }

        cropView.setHandler(handler);

        initMaskPages();

        // Posting to the view queues CropImgInitTask on the UI thread, so it runs after the
        // current layout pass rather than inside onCreate.
        cropView.post(new CropImgInitTask(this));

        backButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        // Registration is needed for onEventMainThread to receive upload results; onDestroy undoes
        // it.
        EventBus.getDefault().register(this);
    }

    // 加载图片
    public Bitmap decodeSampledBitmap(FileDescriptor res, int width,
                                      int height, boolean isCutOut) {
        // The first decode reads only the dimensions, which calculateSampleSize needs before any
        // pixels are allocated.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(res, null, options);
        // If either target is zero, inSampleSize keeps its default of 0, which BitmapFactory
        // treats as no subsampling.
        if (width != 0 && height != 0) {
            options.inSampleSize = calculateSampleSize(options, width, height);
        }
        // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha, halving the memory of the
        // decoded bitmap.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = false;
        Bitmap bm = null;
        OutOfMemoryError error = null;
        // Each OutOfMemoryError raises the sample size by one and decodes again, so the loop ends
        // only when a decode returns without that error.
        do {
            try {
                bm = BitmapFactory.decodeFileDescriptor(res, null, options);
                error = null;
            } catch (OutOfMemoryError e) {
                error = e;
                ++options.inSampleSize;
            }
        } while (error != null);

        return bm;
    }

    /**
     * Picks a divisor that brings both sides within the target, plus one more step. Example:
     * 3000x2000 into 1080x1920 gives ceil(2.78)=3 and ceil(1.04)=2, so max 3 + 1 = 4. A source
     * that already fits on both sides keeps 1.
     */
    public int calculateSampleSize(BitmapFactory.Options options, int width, int height) {
        final int sourceWidth = options.outWidth;
        final int sourceHeight = options.outHeight;

        int inSampleSize = 1;
        if (sourceWidth > width || sourceHeight > height) {
            final int halfWidth = (int) Math.ceil((double) options.outWidth
                    / width);
            final int halfHeight = (int) Math.ceil((double) options.outHeight
                    / height);
            inSampleSize = Math.max(halfWidth, halfHeight) + 1;
        }
        return inSampleSize;
    }

    /**
     * Called once per finished upload. The first call loads the GloabelInfo row with id 0, and
     * each flag writes its URL into that row.
     */
    public void onEventMainThread(UploadImgBean bean) {
        if (globalInfo == null) {
            dataManager = DatabaseManager.getInstance(CropImgActivity.this);
            globalInfo = dataManager.queryById(GloabelInfo.class, 0);
        }

        if (bean.getFlag() == 1) {
            globalInfo.setAvatar(bean.getRet().getFileUrl());
            // With no mask only one upload was started, so this single result is enough, and the
            // mask URL is set to the same file URL as the avatar.
            if (!cropView.hasMask()) {
                avatarReady = true;
                globalInfo.setAvatarMask(bean.getRet().getFileUrl());
            }
        } else if (bean.getFlag() == 2) {
            globalInfo.setAvatarMask(bean.getRet().getFileUrl());
        }
        // Reached on the second result when a mask exists, or at once when it doesn't. The row is
        // saved, both URLs are broadcast, and the activity closes.
        if (avatarReady) {
            hideLoading();
            dataManager.save(GloabelInfo.class, globalInfo);
            Intent intent = new Intent("com.cytavo.jmessage.uploadimg");
            intent.putExtra("url", globalInfo.getAvatar());
            intent.putExtra("maskurl", globalInfo.getAvatarMask());
            sendBroadcast(intent);
            finish();
        } else if (!avatarReady) {
            avatarReady = true;
        }
    }

    /**
     * 删除了，就要撤销之前选择的样式
     */
    @Override
    public void onClose(CropOverlay view) {
        maskManager.clearHighlight(view);
        int selectedTemp = selectedMask;
        selectedMask = 0;
        // Only the page that held the old selection is redrawn. For example, mask 11 gives (11 -
        // 1) / 8 = 1, the second page; with no selection, (0 - 1) / 8 truncates to 0.
        adapters[(selectedTemp - 1) / 8].notifyDataSetChanged();
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back opens the photo-source sheet instead of leaving. The sheet is built once with
            // this activity as listener, so its camera, album and cancel buttons also come back to
            // this method.
            case R.id.tv_back:
                if (pickerDialog == null) {
                    pickerDialog = new ActionSheet(context);
                    pickerDialog.open("", this);
                } else {
                    pickerDialog.show();
                }
                break;

            case R.id.tv_ok:
                if (!uploading) {
                    // saveBitmap recycles the bitmap it is given after writing it, so the draw
                    // cache must not be reused after this call.
                    String uploadPath = saveBitmap("upload",
                            cropView.getDrawCache());
                    if (!TextUtils.isEmpty(uploadPath)) {
                        uploading = true;
                        showLoading();
                        // The cancel listener is attached to the loading dialog that showLoading
                        // has just shown.
                        loadingDialog
                                .setOnCancelListener(new CropImgCancelListener(
                                        this));
                        // The flag value 1 is the one onEventMainThread tests to store the avatar
                        // URL.
                        uploadHandler = ApiClient.getInstance().uploadImage(1, ApiUrls.UPLOAD_IMAGE, uploadPath,
                                UploadImgBean.class, null, this);
                    }

                    // The masked version goes up as a second request with flag 2;
                    // onEventMainThread then waits for both results before finishing.
                    if (cropView.hasMask()) {
                        String uploadMaskPath = saveBitmap("uploadmask",
                                cropView.getDrawCacheSecret());
                        if (!TextUtils.isEmpty(uploadMaskPath)) {
                            uploading = true;
                            maskUploadHandler = ApiClient.getInstance().uploadImage(2,
                                    ApiUrls.UPLOAD_IMAGE, uploadMaskPath,
                                    UploadImgBean.class, null, this);
                        }
                    }
                }
                break;

            case R.id.tv_camera:
                openCamera();
                pickerDialog.dismiss();
                break;

            case R.id.tv_ablum:
                openAlbum();
                pickerDialog.dismiss();
                break;
            case R.id.tv_cancel:
                pickerDialog.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled picker, are ignored.
        if (resultCode == RESULT_OK) {
            // 选择相册
            if (requestCode == 2) {
                // Request code 2 is the album. The picker may return a small inline bitmap under
                // "data"; if not, the content URI is resolved to a file path through the DATA
                // column.
                bitmap = (Bitmap) data.getParcelableExtra("data");
                if (bitmap == null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        String[] projection = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(uri,
                                projection, null, null, null);
                        if (cursor != null) {
                            FileInputStream fis = null;
                            try {
                                int columnIdx = cursor.getColumnIndexOrThrow(
                                        MediaStore.Images.Media.DATA);
                                cursor.moveToFirst();
                                if (cacheFile == null) {
                                    cacheFile = getUploadFile();
                                }
                                String picturePath = cursor.getString(columnIdx);
                                File imgFile = new File(picturePath);
                                fis = new FileInputStream(imgFile);
                                // The file is decoded through its descriptor, scaled to the screen
                                // size and retried on out-of-memory errors; any exception leaves
                                // bitmap null.
                                bitmap = decodeSampledBitmap(fis.getFD(),
                                        screenWidth, screenHeight, false);
                            } catch (Exception e) {
                            } finally {
                                try {
                                    if (fis != null) {
                                        fis.close();
                                    }
                                    if (cursor != null) {
                                        cursor.close();
                                    }
                                } catch (IOException e) {
                                }
                            }
                        }
                    }

                    // Last fallback: the "data" entry read directly from the extras bundle.
                    if (bitmap == null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            bitmap = (Bitmap) extras.get("data");
                        }
                    }
                }
                if (bitmap != null) {
                    // A new bitmap replaces the image in the view and clears the previous crop
                    // area.
                    cropView.setBitmap(bitmap, true);
                    cropView.clearCropArea();
                }
            }
            // 选择拍照
            if (requestCode == 1) {
                // Request code 1 is the camera, which wrote to cacheFile through EXTRA_OUTPUT. An
                // empty or missing file means no photo was taken, so nothing is loaded.
                if (cacheFile != null && cacheFile.length() > 0) {
                    if (!TextUtils.isEmpty(cacheFile.getAbsolutePath())) {
                        cropView.imagePath = cacheFile.getAbsolutePath();
                        BitmapLoadTask loadTask = new BitmapLoadTask(cropView,
                                screenWidth, screenHeight);
                        loadTask.execute();
                    }
                }
            }
        }
    }

    // 相册
    private void openAlbum() {
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setAction(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        // Asks the picker to skip face detection and to return the image data inline;
        // onActivityResult looks for that data first.
        photoPickerIntent.putExtra("noFaceDetection", true);
        photoPickerIntent.putExtra("return-data", true);
        startActivityForResult(photoPickerIntent, 2);
    }

    // 相机
    private void openCamera() {
        String state = Environment.getExternalStorageState();
        // The camera path needs external storage to be mounted; otherwise a toast is shown and no
        // activity starts.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // 获取相片存放路径
            if (cacheFile == null) {
                cacheFile = getUploadFile();
            }
            Intent takePhotoIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // A file URI makes the camera save the full-size photo into cacheFile rather than
            // returning a thumbnail.
            cameraUri = Uri.fromFile(cacheFile);
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);

            startActivityForResult(takePhotoIntent, 1);
        } else {
            ToastUtil.makeToast(
                    getApplicationContext(),
                    getString(R.string.SDCard_not_exist)).show();
        }
    }

    /**
     * Returns "upload" under Cytavo/image_cache, on external storage if it is mounted and in the
     * app files dir otherwise. Missing parent directories are created. An existing file is kept,
     * because onCreate and the camera result read it.
     */
    public File getUploadFile() {
        File cacheDir;
        if (isSdCardMounted()) {
            cacheDir = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/Cytavo/image_cache");
        } else {
            String cachePath = getFilesDir().getAbsolutePath()
                    + "/Cytavo/image_cache";
            cacheDir = new File(cachePath);
        }
        File uploadFile = new File(cacheDir, "upload");
        if (!uploadFile.getParentFile().exists()) {
            uploadFile.getParentFile().mkdirs();
        }
        return uploadFile;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Detaches the bitmap from the crop view when the activity is destroyed.
        cropView.setImageBitmap(null);
    }

    /**
     * All pages are built once in initMaskPages and reused. instantiateItem first removes a page
     * from any old parent, because adding a view that still has a parent throws
     * IllegalStateException.
     */
    class MaskPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(View collection, int position) {
            if (pages.get(position).getParent() == null) {
                ((ViewPager) collection).addView(pages.get(position), 0);
            } else {
                ((ViewGroup) pages.get(position).getParent())
                        .removeView(pages.get(position));
                ((ViewPager) collection).addView(pages.get(position), 0);
            }

            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void destroyItem(View collection, int position, Object object) {
            ((ViewPager) collection).removeView(pages.get(position));
        }
    }

    /**
     * Builds both grid pages and their adapters, sizes the bottom panel and attaches the pager
     * adapter and indicator only once. It uses screenWidth, so it must run after onCreate has read
     * the display metrics.
     */
    public void initMaskPages() {
        maskGroups = new HashMap<Integer, List<Integer>>();

        for (int i = 0; i < 2; i++) {
            List<Integer> numbers = new ArrayList<Integer>();
            for (int j = 1; j < 9; j++) {
                numbers.add(i * 8 + j);
            }
            maskGroups.put(i, numbers);
        }

        // Cells are square and one sixth of the screen width; for example, 1080 px gives 180 px
        // cells.
        itemWidth = screenWidth / 6;
        itemHeight = itemWidth;

        pages = new ArrayList<View>();
        adapters = new MaskGridAdapter[2];

        for (int i = 0; i < 2; i++) {
            GridView view = new GridView(context);
            MaskGridAdapter adapter = new MaskGridAdapter(maskGroups.get(i));
            adapters[i] = adapter;

            // Four columns for eight ids gives two rows per page.
            view.setNumColumns(4);
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setVerticalSpacing(itemWidth / 3);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(0);
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            view.setGravity(Gravity.CENTER);
            view.setAdapter(adapter);
            // Item taps are handled by CropSizeItemClickListener, which is given this activity and
            // the page's adapter.
            view.setOnItemClickListener(new CropSizeItemClickListener(this,
                    adapter));

            pages.add(view);
        }

        // Leaves room for three cell heights plus 20 px; with 180 px cells that is 560 px.
        bottomLayout.getLayoutParams().height = itemHeight * 3 + 20;

        if (pagerAdapter == null) {
            pagerAdapter = new MaskPagerAdapter();
            maskPager.setAdapter(pagerAdapter);
            indicator.setViewPager(maskPager);
        }
    }

    class MaskGridAdapter extends BaseAdapter {

        private final List<Integer> items;

        public MaskGridAdapter(List<Integer> items) {
            super();
            this.items = items;
        }

        public List<Integer> getItems() {
            return items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a cell the first time and reuses it through its ViewHolder afterwards. maskId
         * is refreshed in both branches, so a recycled cell never keeps an old id.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.mask_item, null);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemWidth, itemHeight);

                convertView.setLayoutParams(params);
                holder = new ViewHolder();
                holder.maskImage = (ImageView) convertView
                        .findViewById(R.id.iv_mask);
                holder.selectedImage = (ImageView) convertView
                        .findViewById(R.id.iv_selected);
                holder.moreText = (TextView) convertView
                        .findViewById(R.id.tv_more);
                holder.maskId = items.get(position);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                holder.maskId = items.get(position);
            }
            // 第16项显示为“更多”
            if (items.get(position) == 16) {
                holder.moreText.setVisibility(View.VISIBLE);
                holder.maskImage.setVisibility(View.GONE);
                holder.selectedImage.setVisibility(View.GONE);
            } else {
                holder.moreText.setVisibility(View.GONE);
                holder.maskImage.setVisibility(View.VISIBLE);

                holder.maskImage.setBackgroundResource(AppUtils
                        .getCategoryDrawableId(holder.maskId));
                // The tick appears only on the cell whose id equals selectedMask, so redrawing an
                // adapter after a selection change moves it.
                if (holder.maskId == selectedMask) {
                    holder.selectedImage.setVisibility(View.VISIBLE);
                } else {
                    holder.selectedImage.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        class ViewHolder {
            ImageView maskImage;
            ImageView selectedImage;
            int maskId;
            TextView moreText;
        }

    }

    /**
     * Writes the bitmap as JPEG at quality 80 and returns its absolute path, or null if anything
     * throws; for example, a null bitmap fails inside compress. The bitmap is recycled in every
     * case.
     */
    private String saveBitmap(String fileName, Bitmap bm) {
        String result = null;
        File fileImg = getImageFile(fileName);
        FileOutputStream writer = null;
        try {
            writer = new FileOutputStream(fileImg);
            bm.compress(Bitmap.CompressFormat.JPEG, 80, writer);
            result = fileImg.getAbsolutePath();
        } catch (Exception e) {
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
                if (bm != null && !bm.isRecycled()) {
                    bm.recycle();
                }
            } catch (IOException e) {
            }
        }
        return result;
    }

    /**
     * Returns a file under Cytavo/jmessage/image_cache, a different folder from getUploadFile. Any
     * existing file with that name is deleted first, so each save starts from an empty file.
     */
    public File getImageFile(String fileName) {
        File cacheDir;
        if (isSdCardMounted()) {
            cacheDir = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/Cytavo/jmessage/image_cache");
        } else {
            String cachePath = getFilesDir().getAbsolutePath()
                    + "/Cytavo/jmessage/image_cache";
            cacheDir = new File(cachePath);
        }
        File uploadFile = new File(cacheDir, fileName);
        if (uploadFile.exists()) {
            uploadFile.delete();
        }
        if (!uploadFile.getParentFile().exists()) {
            uploadFile.getParentFile().mkdirs();
        }
        return uploadFile;
    }

    /**
     * Compares the external storage state with MEDIA_MOUNTED; both cache-path methods use this
     * check to choose their base directory.
     */
    public boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

}
