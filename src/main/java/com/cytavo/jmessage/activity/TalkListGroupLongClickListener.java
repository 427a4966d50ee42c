/*
 * Long-press handler for the expandable card list that opens the card menu for child rows.
 */
package com.cytavo.jmessage.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

class TalkListGroupLongClickListener implements AdapterView.OnItemLongClickListener {
    final TalkListActivity activity;

    TalkListGroupLongClickListener(TalkListActivity talkListActivity) {
        activity = talkListActivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // Packed position type 1 is ExpandableListView.PACKED_POSITION_TYPE_CHILD, so group rows
        // get no menu.
        if (ExpandableListView.getPackedPositionType(id) == 1) {
            // The flat row position is unpacked into the group and child indexes that showCardMenu
            // takes.
            long packedPosition = ((ExpandableListView) parent).getExpandableListPosition(position);
            int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
            int childPosition = ExpandableListView.getPackedPositionChild(packedPosition);
            activity.showCardMenu(groupPosition, childPosition);
        }
        // The press is consumed whether or not a menu opened, so no item click follows.
        return true;
    }
}
