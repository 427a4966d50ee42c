package com.cytavo.jmessage.activity;

import com.cytavo.jmessage.widget.RightCharacterListView;

class TalkListLetterSelectListener implements RightCharacterListView.LetterChangeListener {
    final TalkListActivity activity;

    TalkListLetterSelectListener(TalkListActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onTouchingLetterChanged(String s, int i) {
        if (activity.hasLetter(s)) {
            // Selection is one past letterPosition's result. For example, a letter at index 3
            // selects row 4.
            int j = 1 + activity.letterPosition(s);
            activity.cardExpandableList.setSelection(j);
        }
    }
}
