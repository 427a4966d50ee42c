package com.cytavo.jmessage.activity;

import com.cytavo.jmessage.utils.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ChanceShareListener implements SocializeListeners.SnsPostListener {
    final ChanceDetailActivity activity;

    ChanceShareListener(ChanceDetailActivity chancedetailactivity) {
        activity = chancedetailactivity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity socializeentity) {
        // Every successful share is reported with its platform's channel code. Other status codes
        // are not reported.
        if (i != StatusCode.ST_CODE_SUCCESSED) {
            return;
        }
        int j = ShareHelper.getShareChannelCode(share_media);
        activity.reportShare(j);
    }
}
