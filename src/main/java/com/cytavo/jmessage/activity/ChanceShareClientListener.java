package com.cytavo.jmessage.activity;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.utils.ShareHelper;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ChanceShareClientListener implements SocializeListeners.SocializeClientListener {
    final ChanceDetailActivity activity;

    ChanceShareClientListener(ChanceDetailActivity detailActivity) {
        activity = detailActivity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(int status, SocializeEntity entity) {
        // Title and summary are built the same way: a resource prefix, the position text, then a
        // job suffix. jobId is passed as text. The corp line reads e.g. "Corp(10k)", with the
        // salary in parentheses. Runs whatever value status reports.
        ShareHelper.share(activity, (new StringBuilder(String.valueOf(activity.context.getResources().getString(R.string.share_content_title_two)))).append(activity.positionView.getText().toString()).append(activity.context.getResources().getString(R.string.share_content_title_job)).toString(), (new StringBuilder(String.valueOf(activity.context.getResources().getString(R.string.share_content_title_two)))).append(activity.positionView.getText().toString()).append(activity.context.getResources().getString(R.string.share_content_title_job)).toString(), (new StringBuilder(String.valueOf(activity.jobId))).toString(), (new StringBuilder(String.valueOf(activity.corpView.getText().toString()))).append("(").append(activity.salaryView.getText().toString()).append(")").toString(), "", 2);
    }
}
