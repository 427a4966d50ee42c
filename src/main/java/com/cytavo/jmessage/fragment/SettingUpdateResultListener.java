/*
 * Turns the result of an update check into user feedback: an update dialog for entrance 0 and a
 * short toast for 1, 2 and 3. SettingUpdateListener, by contrast, only reacts to 0.
 */
package com.cytavo.jmessage.fragment;

import android.widget.Toast;

import com.cytavo.jmessage.R;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * Umeng update listener, shows the result of the update check.
 */
class SettingUpdateResultListener implements UmengUpdateListener {
    /**
     * fragment.
     */
    final SettingFragment settingFragment;
    
    /**
     * in constructor, the settingFragment instance will be passed.
     * @param fragment the fragment
     */
    SettingUpdateResultListener(SettingFragment fragment) {
        this.settingFragment = fragment;
    }
    
    @Override
    public void onUpdateReturned(int entrance, UpdateResponse response) {
        switch (entrance) {
        case 0:
            // Only this case uses the response, passing it to the library's update dialog.
            UmengUpdateAgent.showUpdateDialog(settingFragment.activity, response);
            break;
        case 1:
            Toast.makeText(settingFragment.activity,
                    settingFragment.getString(R.string.update_none_prompt), Toast.LENGTH_SHORT)
                    .show();
            break;
        case 2:
            // This message is a literal string, while cases 1 and 3 read theirs from resources.
            Toast.makeText(settingFragment.activity, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT)
                    .show();
            break;
        case 3:
            Toast.makeText(settingFragment.activity,
                    settingFragment.getString(R.string.update_timeover), Toast.LENGTH_SHORT)
                    .show();
            break;
        // Any other entrance value shows nothing.
        default:
            break;
        }

    }
    
}
