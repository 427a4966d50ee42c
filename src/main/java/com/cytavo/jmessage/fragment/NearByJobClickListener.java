package com.cytavo.jmessage.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cytavo.jmessage.activity.ChanceDetailActivity;
import com.cytavo.jmessage.bean.response.MapJobListItemBean;

/**
 * job list item click listener.
 */
class NearByJobClickListener implements AdapterView.OnItemClickListener {
    /**
     * the fragment.
     */
    final NearByFragment nearByFragment;
    
    /**
     * the constructor will pass the fragment to member.
     * @param fragment the NearByFragment instance
     */
    NearByJobClickListener(NearByFragment fragment) {
        this.nearByFragment = fragment;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 跳转至职位详情
        Intent intent = new Intent(nearByFragment.activity,
                ChanceDetailActivity.class);
        // Same offset as the talent list: position 4 reads jobList index 3, and position 0 reads
        // index 0.
        intent.putExtra("jobId", ((MapJobListItemBean) nearByFragment.jobList
                .get(position > 0 ? position - 1 : 0)).jobId);
        nearByFragment.startActivity(intent);
    }
    
      
}
