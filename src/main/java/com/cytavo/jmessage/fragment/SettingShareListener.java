package com.cytavo.jmessage.fragment;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.utils.ShareHelper;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Starts sharing once the social client call has completed.
 */
class SettingShareListener implements SocializeListeners.SocializeClientListener {
    /**
     * the fragment.
     */
    final SettingFragment settingFragment;
    
    /**
     * the constructor will pass the fragment instance.
     * @param fragment the setting fragment
     */
    SettingShareListener(SettingFragment fragment) {
        this.settingFragment = fragment;
    }
    
    /**
     * Nothing needs to happen before the social client call starts.
     */
    @Override
    public void onStart() {
        
    }

    @Override
    public void onComplete(int status, SocializeEntity entity) {
        // Sharing starts on every completion, whatever status is reported. The title comes from
        // shareTitle and the body from set_share_content.
        ShareHelper.share(settingFragment.getActivity(),
                settingFragment.shareTitle,
                settingFragment.activity.getResources().getString(R.string.set_share_content),
                "http://www.share.example", "", "", 4);

    }

}
