package com.cytavo.jmessage.fragment;

import android.view.View;

import com.cytavo.jmessage.bean.response.ChanceBean;
import com.cytavo.jmessage.widget.AlertMessageDialog;

/**
 * Selects the job, loads its detail and dismisses the dialog.
 */
class ChanceItemClickListener implements View.OnClickListener {
    /**
     * the fragment.
     */
    final ChanceFragment chanceFragment;
    
    /**
     * the job.
     */
    private final ChanceBean job;
    
    /**
     * the dialog.
     */
    private final AlertMessageDialog dialog;
    
    /**
     * constructor, pass necessary arguments.
     * @param fragment the fragment
     * @param job the job
     * @param dialog the dialog
     */
    ChanceItemClickListener(ChanceFragment fragment, ChanceBean job, AlertMessageDialog dialog) {
        this.chanceFragment = fragment;
        this.job = job;
        this.dialog = dialog;
    }
    
    /**
     * job must not be null, because its id is read for the detail request. The chosen chance is
     * recorded first and the dialog closes last.
     */
    @Override
    public void onClick(View v) {
        this.chanceFragment.selectedChance = this.job;
        this.chanceFragment.loadChanceDetail(job.getJobId());
        dialog.dismiss();
    }

}
