package com.cytavo.jmessage.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.cytavo.jmessage.mqtt.model.SimpleUserView;

import java.util.List;

class TalkListChildClickListener implements ExpandableListView.OnChildClickListener {
    final TalkListActivity activity;

    TalkListChildClickListener(TalkListActivity activity1) {
        activity = activity1;
    }

    @Override
    public boolean onChildClick(ExpandableListView expandablelistview, View view, int i, int j, long l) {
        Intent intent = new Intent(activity.context, OtherPersonPageActivity.class);
        // groupMembers holds one list per group. Here i picks the group and j the child within it,
        // and that child's userId opens the profile.
        intent.putExtra("userId", ((SimpleUserView) ((List) activity.groupMembers.get(i)).get(j)).userId);
        activity.startActivity(intent);
        // Returning false reports the click as not handled to the list view.
        return false;
    }
}
