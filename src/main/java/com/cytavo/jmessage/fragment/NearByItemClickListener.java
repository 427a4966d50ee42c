package com.cytavo.jmessage.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cytavo.jmessage.activity.OtherPersonPageActivity;
import com.cytavo.jmessage.bean.response.MapJobListItemBean;

/**
 * talent list item click listener, which will open the person's page.
 */
class NearByItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * the fragment.
     */
    final NearByFragment nearByFragment;
    
    /**
     * the constructor will pass the fragment to member.
     * @param fragment the NearByFragment instance
     */
    NearByItemClickListener(NearByFragment fragment) {
        this.nearByFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(nearByFragment.activity,
                OtherPersonPageActivity.class);
        // Positions run one ahead of talentList, so position 3 reads index 2. Position 0 also
        // reads index 0.
        intent.putExtra("userId", ((MapJobListItemBean) nearByFragment.talentList
                .get(position > 0 ? position - 1 : 0)).getUserId());
        nearByFragment.startActivity(intent);
    }
    
}
