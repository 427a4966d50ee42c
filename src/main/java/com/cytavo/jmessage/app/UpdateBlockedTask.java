/*
 * A Runnable that sets the blocked state of one profile, by id, through the profile DAO. The id
 * and the state are fixed when the task is built. Nothing happens if the application's managerDao
 * is null.
 */
package com.cytavo.jmessage.app;

class UpdateBlockedTask implements Runnable {

    final JMessageApplication application;

    private final int profileId;
    private final int blockedState;

    UpdateBlockedTask(JMessageApplication application, int profileId, int blockedState) {
        this.application = application;
        this.profileId = profileId;
        this.blockedState = blockedState;
    }

    @Override
    public void run() {
        if (application.managerDao != null) {
            application.managerDao.getDaoSession().getMProfileDao()
                .updateBlockedById(profileId, blockedState);
        }
    }
}
