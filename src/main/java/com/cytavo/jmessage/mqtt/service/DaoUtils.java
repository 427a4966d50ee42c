/*
 * Lazily opens one writable SQLite database per logged-in user through the generated open helper,
 * and caches in static fields a DAO session and a manager DAO built on it. getManagerDao goes
 * through getDaoSession, so both share one session until clearDaoSession drops the references.
 */
package com.cytavo.jmessage.mqtt.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cytavo.jmessage.app.AppSession;
import com.cytavo.jmessage.mqtt.dao.DaoMaster;
import com.cytavo.jmessage.mqtt.dao.DaoSession;
import com.cytavo.jmessage.mqtt.dao.MManagerDao;

public class DaoUtils {
	private static DaoSession sDaoSession;
	private static MManagerDao mManagerDao;

	public static DaoSession getDaoSession(Context context) {
		if (sDaoSession == null) {
			// The file name is fixed when the session is first built, so a new user id takes
			// effect only after clearDaoSession.
			String dbName = AppSession.userId + ".db";

			DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(
					context, dbName, null);
			SQLiteDatabase db = helper.getWritableDatabase();

			DaoMaster daoMaster = new DaoMaster(db);
			sDaoSession = daoMaster.newSession();
		}
		return sDaoSession;
	}

	public static MManagerDao getManagerDao(Context context) {
		if (mManagerDao == null) {
			mManagerDao = new MManagerDao(getDaoSession(context));
		}
		return mManagerDao;
	}

	/**
	 * 清空登录数据库
	 * */
	public static void clearDaoSession() {
		sDaoSession = null;
		mManagerDao = null;
	}

}
