/*
 * Confirm button of the wipe-cache dialog. It is built with an option code that picks what gets
 * cleared, and the dialog closes first for every code. Option 1 starts the activity's wipe task,
 * and option 3 clears cache files. Option 2 empties four job sync tables, blanks three corp-name
 * prefs, and then shows a toast. Any other code only closes the dialog.
 */
package com.cytavo.jmessage.activity;

import android.view.View;
import android.widget.Toast;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.bean.response.JobSynBean;
import com.cytavo.jmessage.bean.response.JobSynCytavoBean;
import com.cytavo.jmessage.bean.response.JobSynQianChenBean;
import com.cytavo.jmessage.bean.response.JobSynZhiLianBean;
import com.cytavo.jmessage.database.DatabaseManager;
import com.cytavo.jmessage.widget.AlertMessageDialog;

class WipeCacheOptionListener implements View.OnClickListener {
    final WipeCacheActivity activity;
    private final AlertMessageDialog dialog;
    private final int option;

    WipeCacheOptionListener(WipeCacheActivity wipeCacheActivity, AlertMessageDialog confirmDialog, int chosenOption) {
        activity = wipeCacheActivity;
        dialog = confirmDialog;
        option = chosenOption;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        switch (option) {
            case 1:
                activity.startWipeTask();
                break;

            case 2:
                // Unlike option 1, these tables are cleared inside the click handler itself, and
                // the toast is shown here rather than through wipeHandler.
                DatabaseManager.getInstance(activity.mContext).clearTable(JobSynBean.class);
                DatabaseManager.getInstance(activity.mContext).clearTable(JobSynCytavoBean.class);
                DatabaseManager.getInstance(activity.mContext).clearTable(JobSynQianChenBean.class);
                DatabaseManager.getInstance(activity.mContext).clearTable(JobSynZhiLianBean.class);
                // The corp-name prefs are blanked in the same step as the tables, so both are
                // cleared together.
                activity.cachePrefs.setCropNameZhongying(activity.mContext, "");
                activity.cachePrefs.setCropNameQianchen(activity.mContext, "");
                activity.cachePrefs.setCropNameZhilian(activity.mContext, "");
                Toast.makeText(activity.mContext, activity.mContext.getResources().getString(R.string.qingliwanbi), Toast.LENGTH_SHORT).show();
                break;

            case 3:
                activity.clearCacheFiles();
                break;
        }
    }
}
