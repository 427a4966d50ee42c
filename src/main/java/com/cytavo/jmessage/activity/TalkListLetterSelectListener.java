/*
 * Jumps the card list to the section of a letter picked on the side index bar.
 */
package com.cytavo.jmessage.activity;

import com.cytavo.jmessage.widget.RightCharacterListView;

class TalkListLetterSelectListener implements RightCharacterListView.LetterChangeListener {
    final TalkListActivity activity;

    TalkListLetterSelectListener(TalkListActivity talkListActivity) {
        activity = talkListActivity;
    }

    @Override
    public void onTouchingLetterChanged(String letter, int index) {
        // A letter with no section is ignored.
        if (activity.hasLetter(letter)) {
            // The selection is one past letterPosition, so position 4 selects row 5.
            int row = 1 + activity.letterPosition(letter);
            activity.cardExpandableList.setSelection(row);
        }
    }
}
