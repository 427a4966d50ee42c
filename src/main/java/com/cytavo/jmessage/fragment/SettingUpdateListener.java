package com.cytavo.jmessage.fragment;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * Umeng update listener, shows the new version indicator when an update is available.
 */
class SettingUpdateListener implements UmengUpdateListener {
    /**
     * fragment.
     */
    final SettingFragment settingFragment;
    
    /**
     * in constructor, the settingFragment instance will be passed.
     * @param fragment the fragment
     */
    SettingUpdateListener(SettingFragment fragment) {
        this.settingFragment = fragment;
    }
    
    @Override
    public void onUpdateReturned(int entrance, UpdateResponse response) {
        // Only result code 0 shows the new-version indicator. Every other code falls through to
        // default and leaves the screen as it was.
        switch (entrance) {
        case 0:
            this.settingFragment.showNewIndicator();
            break;
        default:
            break;
        }

    }

}
