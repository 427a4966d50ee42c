/*
 * Routes a tap on the publish button to one of three screens, based on the locally stored profile
 * record with id 0. An incomplete profile leads to CompleteProfileActivity, a complete but
 * unverified one to VertificationActivity, and a complete, verified one to PubJobChanceActivity.
 */
package com.cytavo.jmessage.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cytavo.jmessage.activity.CompleteProfileActivity;
import com.cytavo.jmessage.activity.PubJobChanceActivity;
import com.cytavo.jmessage.activity.VertificationActivity;
import com.cytavo.jmessage.database.DatabaseManager;
import com.cytavo.jmessage.model.GloabelInfo;

/**
 * publish a job Click listener.
 */
class ChancePublishClickListener implements View.OnClickListener {

    /**
     * fragment.
     */
    final ChanceFragment chanceFragment;
    
    /**
     * constructor, will pass the fragment to member.
     * 
     * @param fragment is the ChanceFragment instance
     */
    ChancePublishClickListener(ChanceFragment fragment) {
        this.chanceFragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // The record is read again on every click, so edits saved since the fragment opened are
        // seen. If no record with id 0 exists, the click does nothing.
        GloabelInfo info = DatabaseManager.getInstance(chanceFragment.activity).queryById(
                GloabelInfo.class, 0);

        if (null != info) {
            // Experience fails only when negative, so 0 passes, while position type, education and
            // industry must be at least 1. For example, experience 0 with education 2 and industry
            // 3 counts as complete.
            if (TextUtils.isEmpty(info.getCorpName())
                    || TextUtils.isEmpty(info.getPositionName())
                    || info.getPositionType() <= 0
                    || info.getExperience() < 0 || info.getEducation() <= 0
                    || info.getIndustry() <= 0) {
                // 进入完善信息页面
                Intent intent = new Intent(chanceFragment.activity,
                        CompleteProfileActivity.class);
                intent.putExtra("intentFlag", 1);
                chanceFragment.startActivity(intent);
            } else {
                // Any positive verification value counts as verified; 0 or below goes to the
                // verification screen.
                if (info.getVerification() > 0) {
                    // 进入发布职位页面
                    chanceFragment.openActivity(PubJobChanceActivity.class);
                } else {
                    // 进入认证页面
                    Intent intent = new Intent(chanceFragment.activity,
                            VertificationActivity.class);
                    intent.putExtra("intentFlag", 2);
                    chanceFragment.startActivity(intent);
                }
            }
        }

    }

}
