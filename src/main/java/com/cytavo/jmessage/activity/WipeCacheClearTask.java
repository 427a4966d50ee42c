/*
 * Runnable that deletes every stored conversation through the DAO that DaoUtils returns. It then
 * sends message 1 to wipeHandler, which shows the toast mapped to that code.
 */
package com.cytavo.jmessage.activity;

import com.cytavo.jmessage.mqtt.service.DaoUtils;

class WipeCacheClearTask implements Runnable {
    final WipeCacheActivity activity;

    WipeCacheClearTask(WipeCacheActivity wipeCacheActivity) {
        activity = wipeCacheActivity;
    }

    @Override
    public void run() {
        DaoUtils.getManagerDao(activity.getApplicationContext()).deleteAllConversation();
        activity.wipeHandler.sendEmptyMessage(1);
    }
}
