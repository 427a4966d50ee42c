package com.cytavo.jmessage.fragment;

import android.content.DialogInterface;

import com.cytavo.jmessage.mqtt.model.SimpleUserView;

/**
 * Dialog click listener, deletes the friend of the selected card.
 */
class CardHolderPositionClickListener implements DialogInterface.OnClickListener {
    /**
     * the fragment.
     */
    final CardHolderFragment cardHolderFragment;
    
    /**
     * the group position.
     */
    private final int position;
    /**
     * the child index.
     */
    private final int childIndex;
    
    /**
     * the constructor.
     * @param cardHolderFragment the fragment
     * @param position the group position
     * @param childIndex the index
     */
    CardHolderPositionClickListener(CardHolderFragment cardHolderFragment, int position,
            int childIndex) {
        this.cardHolderFragment = cardHolderFragment;
        this.position = position;
        this.childIndex = childIndex;
    }

    /**
     * position and childIndex are fixed when the dialog is built. If groupItems changes before the
     * click, they can name another card or lie past the end.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        SimpleUserView card = this.cardHolderFragment.groupItems.get(this.position).get(
                this.childIndex);
        // A null card does nothing. Otherwise the loading view goes up before the delete starts.
        if (null != card) {
            cardHolderFragment.showLoading();
            cardHolderFragment.deleteFriend(card.userId);
        }
    }
    
}
