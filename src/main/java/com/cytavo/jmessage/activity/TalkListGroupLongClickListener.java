package com.cytavo.jmessage.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

class TalkListGroupLongClickListener implements AdapterView.OnItemLongClickListener {
    final TalkListActivity activity;

    TalkListGroupLongClickListener(TalkListActivity activity1) {
        activity = activity1;
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterview, View view, int i, long l) {
        // Only child rows (packed type 1) open the card menu. Group headers are ignored, but the
        // press is still consumed.
        if (ExpandableListView.getPackedPositionType(l) == 1) {
            // The flat position is turned into a packed group/child value before it is unpacked.
            long l1 = ((ExpandableListView) adapterview).getExpandableListPosition(i);
            int j = ExpandableListView.getPackedPositionGroup(l1);
            int k = ExpandableListView.getPackedPositionChild(l1);
            activity.showCardMenu(j, k);
        }
        return true;
    }
}
