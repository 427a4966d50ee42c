/*
 * Click handler that passes the jobId of the job captured at construction to the owning
 * ChatAdapter, which opens that job's detail page.
 */
package com.cytavo.jmessage.adapter;

import android.view.View;

import com.cytavo.jmessage.mqtt.model.Job;

class JobClickListener implements View.OnClickListener {
    final ChatAdapter owner;
    private final Job job;

    JobClickListener(final ChatAdapter adapter, final Job job) {
        this.owner = adapter;
        this.job = job;
    }

    @Override
    public void onClick(View v) {
        owner.openChanceDetail(job.jobId);

    }
}
