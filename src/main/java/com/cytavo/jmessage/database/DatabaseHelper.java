/*
 * ORMLite open helper for the SQLite database "jmessage_db" at schema version 7. ENTITY_CLASSES is
 * the single list that table creation, upgrade and clearing all loop over, so an entity left out
 * of it gets none of these.
 */
package com.cytavo.jmessage.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cytavo.jmessage.bean.SearchHistory;
import com.cytavo.jmessage.bean.TipBean;
import com.cytavo.jmessage.bean.response.JobSynBean;
import com.cytavo.jmessage.bean.response.JobSynCytavoBean;
import com.cytavo.jmessage.bean.response.JobSynQianChenBean;
import com.cytavo.jmessage.bean.response.JobSynZhiLianBean;
import com.cytavo.jmessage.bean.response.UserData;
import com.cytavo.jmessage.model.GloabelInfo;
import com.cytavo.jmessage.model.ThirdBindInfo;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	private static final Class<?>[] ENTITY_CLASSES = new Class<?>[] { GloabelInfo.class,
			ThirdBindInfo.class, JobSynBean.class, JobSynCytavoBean.class,
			UserData.class, JobSynQianChenBean.class, JobSynZhiLianBean.class,
			SearchHistory.class, TipBean.class };

	public DatabaseHelper(Context context) {
		// Raising this version makes existing installs run onUpgrade, which deletes all stored
		// rows.
		super(context, "jmessage_db", null, 7);
	}

	@Override
	public void onCreate(final SQLiteDatabase db,
			final ConnectionSource source) {
		try {
			for (Class<?> clazz : ENTITY_CLASSES) {
				// Uses the inherited connectionSource field rather than the source parameter.
				// Tables are created in array order.
				TableUtils.createTable(connectionSource, clazz);
			}
		} catch (SQLException e) {
			// SQLException is wrapped because the overridden method cannot declare it, so a failed
			// create escapes as an unchecked exception.
			throw new RuntimeException(e);
		}
	}

	// Upgrading drops every table and recreates it empty
	@Override
	public void onUpgrade(final SQLiteDatabase db,
			final ConnectionSource source, final int oldVersion,
			final int newVersion) {
		try {
			for (Class<?> clazz : ENTITY_CLASSES) {
				// Passing true makes ORMLite ignore drop errors, for example for a table that does
				// not exist yet, so the rebuild still goes ahead.
				TableUtils.dropTable(connectionSource, clazz, true);
			}
			onCreate(db, connectionSource);
		} catch (final SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public void clearAllTables() {
		for (Class<?> clazz : ENTITY_CLASSES) {
			try {
				// A failure on one table is silently ignored and the loop goes on to the next
				// class.
				TableUtils.clearTable(this.connectionSource, clazz);
			} catch (SQLException e) {

			}
		}
	}
}
