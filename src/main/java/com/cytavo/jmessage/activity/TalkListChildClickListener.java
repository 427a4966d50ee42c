package com.cytavo.jmessage.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.cytavo.jmessage.mqtt.model.SimpleUserView;

import java.util.List;

class TalkListChildClickListener implements ExpandableListView.OnChildClickListener {
    final TalkListActivity activity;

    TalkListChildClickListener(TalkListActivity talkListActivity) {
        activity = talkListActivity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        Intent intent = new Intent(activity.context, OtherPersonPageActivity.class);
        // groupMembers holds one list per group. Here groupPosition picks the group and
        // childPosition the child within it, and that child's userId opens the profile.
        intent.putExtra("userId", ((SimpleUserView) ((List) activity.groupMembers.get(groupPosition)).get(childPosition)).userId);
        activity.startActivity(intent);
        // Returning false reports the click as not handled to the list view.
        return false;
    }
}
