/*
 * Share callback for ChanceDetailActivity that reports successful shares back to the activity.
 * ShareHelper turns the platform into a channel code, and that code goes to reportShare. onStart
 * does nothing.
 */
package com.cytavo.jmessage.activity;

import com.cytavo.jmessage.utils.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ChanceShareListener implements SocializeListeners.SnsPostListener {
    final ChanceDetailActivity activity;

    ChanceShareListener(ChanceDetailActivity detailActivity) {
        activity = detailActivity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int statusCode, SocializeEntity entity) {
        // Every successful share is reported with its platform's channel code. Other status codes
        // are not reported.
        if (statusCode != StatusCode.ST_CODE_SUCCESSED) {
            return;
        }
        // reportShare receives the numeric code from ShareHelper unchanged.
        int channelCode = ShareHelper.getShareChannelCode(platform);
        activity.reportShare(channelCode);
    }
}
