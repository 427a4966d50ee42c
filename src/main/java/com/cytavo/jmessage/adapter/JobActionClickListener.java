/*
 * Click handler that opens the detail page for the job captured at construction. Only that job's
 * jobId is passed to the owning ChatAdapter.
 */
package com.cytavo.jmessage.adapter;

import android.view.View;

import com.cytavo.jmessage.mqtt.model.Job;

class JobActionClickListener implements View.OnClickListener {
    final ChatAdapter owner;
    private final Job job;

    JobActionClickListener(final ChatAdapter adapter, final Job job) {
        this.owner = adapter;
        this.job = job;
    }

    @Override
    public void onClick(View v) {
        owner.openChanceDetail(job.jobId);

    }
}
