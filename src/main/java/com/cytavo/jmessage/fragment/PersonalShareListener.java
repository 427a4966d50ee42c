package com.cytavo.jmessage.fragment;

import com.cytavo.jmessage.utils.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * share listener.
 */
class PersonalShareListener implements SocializeListeners.SnsPostListener {
    /**
     * outer class's instance.
     */
    final PersonalPageFragment personalPageFragment;
    
    /**
     * the constructor will pass the fragment to member.
     * @param fragment the PersonalPageFragment instance
     */
    PersonalShareListener(PersonalPageFragment fragment) {
        this.personalPageFragment = fragment;
    }
    
    @Override
    public void onStart() {
        
    }

    /**
     * Every successful share is reported under the channel code for its media.
     */
    @Override
    public void onComplete(SHARE_MEDIA media, int status, SocializeEntity entity) {
        if (status != StatusCode.ST_CODE_SUCCESSED) {
            return;
        }
        int shareType = ShareHelper.getShareChannelCode(media);
        personalPageFragment.reportShare(shareType);

    }

}
