/*
 * Offers three clear actions, each behind a confirmation dialog built by showConfirmDialog with
 * option number 1, 2 or 3, which WipeCacheOptionListener receives. startWipeTask queues
 * WipeCacheClearTask on BackgroundExecutor's serial queue. clearCacheFiles empties the search
 * history table and deletes the app directory at StoragePaths.appDir recursively, reporting
 * success or failure in a toast. wipeHandler is handed this activity when the activity is
 * constructed.
 */
package com.cytavo.jmessage.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.bean.SearchHistory;
import com.cytavo.jmessage.constants.StoragePaths;
import com.cytavo.jmessage.database.DatabaseManager;
import com.cytavo.jmessage.utils.BackgroundExecutor;
import com.cytavo.jmessage.utils.FileCleaner;
import com.cytavo.jmessage.utils.ProfilePrefs;
import com.cytavo.jmessage.widget.AlertMessageDialog;

import java.io.File;

public class WipeCacheActivity extends BaseActivity implements View.OnClickListener {

    Context mContext;
    ProfilePrefs cachePrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_wipe_cache);
        mContext = this;
        cachePrefs = new ProfilePrefs();
        initViews();
    }

    private void initViews() {
        TextView tv = (TextView) findViewById(R.id.title_tv);
        tv.setText(mContext.getResources().getString(R.string.set_clean));
        findViewById(R.id.title_left).setOnClickListener(this);

        findViewById(R.id.wipe_layout_chat).setOnClickListener(this);
        findViewById(R.id.wipe_layout_position).setOnClickListener(this);
        findViewById(R.id.wipe_layout_cache).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left: {
                onBackPressed();
            }
                break;
            case R.id.wipe_layout_chat: {
                showConfirmDialog(mContext.getResources().getString(R.string.wipe_sure_title_a),
                        1);
            }
                break;
            case R.id.wipe_layout_position: {
                showConfirmDialog(mContext.getResources().getString(R.string.wipe_sure_title_b),
                        2);
            }
                break;
            case R.id.wipe_layout_cache: {
                showConfirmDialog(mContext.getResources().getString(R.string.wipe_sure_title_c),
                        3);
            }
                break;
            default:
                break;
        }
    }

    /**
     * The confirm listener goes on the left button and the cancel listener on the right; both
     * listeners receive the dialog.
     */
    private void showConfirmDialog(String msg, int option) {
        AlertMessageDialog dialog = new AlertMessageDialog(this);
        dialog.setTitle(R.string.wip_dialog_title);
        dialog.setMessage(msg);
        dialog.setLeftButton(getResources().getString(R.string.exit_dialog_ok_btn),
                new WipeCacheOptionListener(this, dialog, option));
        dialog.setRightButton(getResources().getString(R.string.exit_dialog_cancel_btn),
                new WipeCacheCancelListener(this, dialog));
    }

    // 开始清理的线程
    public void startWipeTask() {
        BackgroundExecutor.executeSerially(new WipeCacheClearTask(this));
    }

    /**
     * Shows a Toast, which throws when created on a thread without a Looper.
     */
    final void clearCacheFiles() {
        // The table is cleared before the files and outside the try, so a database failure skips
        // the file deletion and is not caught here.
        DatabaseManager.getInstance(this).clearTable(SearchHistory.class);
        String strPath = StoragePaths.appDir;
        File file = new File(strPath);
        try {

            // The boolean from deleteRecursive picks the toast: true shows the done message and
            // false the failure one. An exception shows neither and only prints the stack trace.
            if (FileCleaner.getInstance().deleteRecursive(file)) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.qingliwanbi),
                        Toast.LENGTH_SHORT).show();
            }
            else {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.qinglishibai),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created during construction, so it is bound to the Looper of the constructing thread and
     * handed this activity.
     */
    Handler wipeHandler = new WipeCacheHandler(this);
}
