/*
 * A Runnable that writes one profile through the profile DAO with insert-or-replace, so it
 * overwrites an existing row with the same key. It does nothing when the application's managerDao
 * is null.
 */
package com.cytavo.jmessage.app;

import com.cytavo.jmessage.bean.response.ProfileResponseBean;

class InsertProfileTask implements Runnable {

    final JMessageApplication application;

    private final ProfileResponseBean profile;

    InsertProfileTask(JMessageApplication application, ProfileResponseBean profile) {
        this.application = application;
        this.profile = profile;
    }

    @Override
    public void run() {

        if (application.managerDao != null) {
            application.managerDao.getDaoSession().getMProfileDao().insertOrReplace(profile);
        }

    }
}
