/*
 * Handles the update check result: status 0 shows an update prompt and the menu's new badge,
 * status 1 clears the badge, and any other status does nothing.
 */
package com.cytavo.jmessage.activity;

import com.cytavo.jmessage.utils.AppInfoUtils;
import com.cytavo.jmessage.utils.AppPreferences;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class MainUpdateListener implements UmengUpdateListener {
    final JMessageMainActivity activity;

    MainUpdateListener(JMessageMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        switch (updateStatus) {
            case 0:
                int count = AppInfoUtils.countVersionParts(updateInfo.version);
                // When countVersionParts returns 4, the activity's own dialog is shown and the
                // badge is left alone.
                if (count == 4) {
                    this.activity.showUpdateDialog(updateInfo);
                } else {
                	// 首次登陆不检查更新
                    if (AppPreferences.getInstance(this.activity).isFirstLogin()) {
                        AppPreferences.getInstance(this.activity).clearFirstLogin();
                    } else {
                        // 此版本已检查更新，当前不提示更新
                        if (!AppPreferences.getInstance(this.activity).isVersionChecked(updateInfo.version)) {
                            UmengUpdateAgent.showUpdateDialog(this.activity, updateInfo);
                            AppPreferences.getInstance(this.activity).markVersionChecked(updateInfo.version);
                        }
                    }

                    if (this.activity.menuAdapter != null) {
                        this.activity.menuAdapter.setShowNewBadge(true);
                    }
                }
                break;
            case 1: // 没有更新
                if (this.activity.menuAdapter != null) {
                    this.activity.menuAdapter.setShowNewBadge(false);
                }
                break;
        }
    }
}
