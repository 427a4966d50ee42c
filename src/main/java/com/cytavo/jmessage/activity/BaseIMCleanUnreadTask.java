/*
 * Runnable that clears the stored unread count for one user id through the activity's managerDao.
 * It sends nothing back to the screen afterward.
 */
package com.cytavo.jmessage.activity;

class BaseIMCleanUnreadTask implements Runnable {
    final BaseIMActivity activity;
    private final String userId;

    BaseIMCleanUnreadTask(BaseIMActivity imActivity, String jid) {
        activity = imActivity;
        userId = jid;
    }

    @Override
    public void run() {
        activity.managerDao.cleanUnreadCountById(userId);
    }
}
