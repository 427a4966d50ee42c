/*
 * Shared single access point to the database, offering generic ORMLite DAO helpers to save, bulk
 * insert, query and clear any entity class. getInstance builds the one DatabaseHelper on the first
 * call, and every method uses it. SQL errors are swallowed: writes then change nothing, and
 * queries return null.
 */
package com.cytavo.jmessage.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DatabaseManager {
	private DatabaseHelper helper;
	private static DatabaseManager instance;
	private ExecutorService executor = Executors.newFixedThreadPool(2);

	private DatabaseManager(Context context) {
		helper = new DatabaseHelper(context);
	}

	/**
	 * Synchronized so concurrent first calls build only one instance; the context passed on later
	 * calls is ignored.
	 */
	public static synchronized DatabaseManager getInstance(Context context) {
		if (instance != null) {
			return instance;
		} else {
			instance = new DatabaseManager(context);
			return instance;
		}
	}

	public <T> void insertList(final Class<T> classTemp, final List<T> entityList, final boolean isClear) {
		// A null or empty list does nothing at all, so isClear cannot clear the table on its own.
		if (null != entityList && !entityList.isEmpty()) {
			try {
				// Creates the table on demand. Clearing and inserting run in one transaction,
				// so a failure mid-list rolls back and leaves the table as it was.
				TableUtils.createTableIfNotExists(helper.getConnectionSource(), classTemp);
				TransactionManager.callInTransaction(helper.getConnectionSource(), new Callable<Void>() {
					@Override
					public Void call() throws Exception {
						if (isClear) {
							TableUtils.clearTable(helper.getConnectionSource(), classTemp);
						}
						Dao<T, ?> dao = helper.getDao(classTemp);
						for (T t : entityList) {
							dao.create(t);
						}
						return null;
					}
				});
			} catch (SQLException e) {
			}
		}
	}

	public <T> void save(final Class<T> classTemp, final T t) {
		if (null != t) {
			try {
				TableUtils.createTableIfNotExists(helper.getConnectionSource(), classTemp);
				Dao<T, ?> dao = helper.getDao(classTemp);
				// Inserts the entity if its id is not found, otherwise updates that row.
				dao.createOrUpdate(t);
			} catch (SQLException e) {
			}
		}
	}

	/**
	 * Unlike save and insertList, this does not create the table first. On an SQL error it returns
	 * null, whereas an empty table gives an empty list.
	 */
	public <T> List<T> queryAll(Class<T> classTemp) {
		List<T> jsonEntities = null;
		try {
			Dao<T, ?> dao = helper.getDao(classTemp);
			jsonEntities = dao.queryForAll();
		} catch (SQLException e) {
		}
		return jsonEntities;
	}

	public <T> T queryById(Class<T> classTemp, int id) {
		T t = null;
		try {
			// The entity's id field must map to Integer for this DAO cast to hold.
			Dao<T, Integer> dao = helper.getDao(classTemp);
			t = dao.queryForId(id);
		} catch (SQLException e) {
		}
		return t;
	}

	public <T> T queryFirstByEq(Class<T> classTemp, String field, Object value) {
		T t = null;
		try {
			Dao<T, ?> dao = helper.getDao(classTemp);
			// No match makes get(0) throw, which the broad catch absorbs, so null means either no
			// row or an error.
			t = dao.queryForEq(field, value).get(0);
		} catch (Exception e) {
		}
		return t;
	}

	public void clearAllTables() {
		helper.clearAllTables();
	}

	public void clearTable(Class<?> classTemp) {
		try {
			TableUtils.clearTable(helper.getConnectionSource(), classTemp);
		} catch (SQLException e) {
		}
	}
}
