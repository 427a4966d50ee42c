/*
 * Routes a tap in the chat attachment menu by item position: 0 and 1 start picking or capturing an
 * image, 2 to 4 open other screens for a result with request codes 104, 101 and 102, and any other
 * position does nothing.
 */
package com.cytavo.jmessage.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ChatMenuItemClickListener implements AdapterView.OnItemClickListener {
    final ChatActivity activity;

    ChatMenuItemClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                this.activity.pickImageFromGallery();
                // Only the two image options hide the choice layout; positions 2 to 4 leave it as
                // it is.
                this.activity.addChooseLayout.setVisibility(View.GONE);
                break;
            case 1:
                this.activity.captureImage();
                this.activity.addChooseLayout.setVisibility(View.GONE);
                break;
            case 2:
                // Each launch uses its own request code, so the three returning results can be
                // told apart.
                Intent searchIntent = new Intent(this.activity.context, SearchLocalActivity.class);
                this.activity.startActivityForResult(searchIntent, 104);
                break;
            case 3:
                this.activity.startActivityForResult(new Intent(this.activity, CardHolderActivity.class), 101);
                break;
            case 4:
                Intent chanceIntent = new Intent();
                chanceIntent.setClass(this.activity.context, ChanceActivity.class);
                chanceIntent.putExtra("fromChat", true);
                this.activity.startActivityForResult(chanceIntent, 102);
        }

    }
}
