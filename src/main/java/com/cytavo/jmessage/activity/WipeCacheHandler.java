/*
 * Handler of WipeCacheActivity that turns message codes into toasts. Code 1 shows the qingliwanbi
 * string, code 2 shows the qinglishibai string, and any other code shows nothing.
 */
package com.cytavo.jmessage.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cytavo.jmessage.R;

class WipeCacheHandler extends Handler {
    final WipeCacheActivity activity;

    WipeCacheHandler(WipeCacheActivity wipeCacheActivity) {
        activity = wipeCacheActivity;
    }

    @Override
    public void handleMessage(Message message) {
        // An exception from building or showing a toast is printed and swallowed, so handling
        // still reaches super.handleMessage.
        try {
            switch (message.what) {
                case 1:
                    // The literal 0 used as the duration is the value of Toast.LENGTH_SHORT.
                    Toast.makeText(activity.mContext, activity.mContext.getResources().getString(R.string.qingliwanbi), 0).show();
                    break;

                case 2:
                    Toast.makeText(activity.mContext, activity.mContext.getResources().getString(R.string.qinglishibai), 0).show();
                    break;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        super.handleMessage(message);
    }
}
