/*
 * Stores and reads chat message rows with SQLite through a singleton holding the database of the
 * app's DAO session. Each per-peer method first calls table(peer), which creates that peer's table
 * if it is missing, so a read or write never fails for a peer seen for the first time. values()
 * turns an MMessage into columns for insert and update, and list() turns query rows back into
 * MMessage objects by column position. getMessageTableList is static and works on any database
 * handed to it, without touching the singleton.
 */
package com.cytavo.jmessage.mqtt.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cytavo.jmessage.app.JMessageApplication;
import com.cytavo.jmessage.mqtt.model.MMessage;
import com.cytavo.jmessage.mqtt.model.Refer;
import com.cytavo.jmessage.mqtt.service.DaoUtils;
import com.cytavo.jmessage.mqtt.service.GsonUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat messages of the logged-in user, one table per peer user ("MMESSAGE_42" for user 42),
 * created on first use in the user's database. Rows are read back in insert order.
 */
public class MMessageDao {

	/**
	 * Also serves as the LIKE pattern prefix in getMessageTableList, so renaming it hides tables
	 * created under the old prefix.
	 */
	private static final String PREFIX = "MMESSAGE_";
	private static MMessageDao instance;
	private final SQLiteDatabase db;

	private MMessageDao(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * Synchronized so two threads cannot each build an instance; the database is fixed at the
	 * first call and kept until clearMMessageDao.
	 */
	public static synchronized MMessageDao getInstance() {
		if (instance == null) {
			instance = new MMessageDao(DaoUtils.getDaoSession(JMessageApplication.getInstance()).getDatabase());
		}
		return instance;
	}

	/** Drops the instance, so the next getInstance opens the database of the user then logged in. */
	public static synchronized void clearMMessageDao() {
		instance = null;
	}

	/**
	 * Reads table names from sqlite_master and returns an empty list when no message table exists
	 * yet.
	 */
	public static ArrayList<String> getMessageTableList(SQLiteDatabase db) {
		ArrayList<String> list = new ArrayList<String>();
		Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name LIKE ?",
				new String[] { PREFIX + "%" });
		while (c.moveToNext()) {
			list.add(c.getString(0));
		}
		c.close();
		return list;
	}

	/**
	 * Runs CREATE TABLE IF NOT EXISTS on every call, so there is no separate setup step; peer 42
	 * yields MMESSAGE_42. The column order here is the one list() reads by index.
	 */
	private String table(int peer) {
		String name = PREFIX + peer;
		db.execSQL("CREATE TABLE IF NOT EXISTS " + name + " (SQLITE_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " MSG_TYPE INTEGER, CONTENT_TYPE INTEGER, TIME INTEGER, ARRIVED_TIME INTEGER, SHOW_TIME INTEGER,"
				+ " FROM_ID INTEGER, TO_ID INTEGER, REFER TEXT, CONTENT TEXT, STATUS INTEGER, READ_STATUS INTEGER,"
				+ " CONVERSATION_ID TEXT)");
		return name;
	}

	/**
	 * SQLITE_ID is left out, so insert lets AUTOINCREMENT assign it and update never changes the
	 * key. refer and content are stored as their toString text, and null stays NULL.
	 */
	private static ContentValues values(MMessage m) {
		ContentValues v = new ContentValues();
		v.put("MSG_TYPE", m.msgType);
		v.put("CONTENT_TYPE", m.contentType);
		v.put("TIME", m.time);
		v.put("ARRIVED_TIME", m.arrivedTime);
		v.put("SHOW_TIME", m.showTime);
		v.put("FROM_ID", m.from);
		v.put("TO_ID", m.to);
		v.put("REFER", m.refer == null ? null : m.refer.toString());
		v.put("CONTENT", m.content == null ? null : m.content.toString());
		v.put("STATUS", m.status);
		v.put("READ_STATUS", m.readStatus);
		v.put("CONVERSATION_ID", m.conversationId);
		return v;
	}

	/**
	 * Reads columns 0 to 12 by position, so it is correct only for SELECT * on a table made by
	 * table(). REFER and CONTENT are parsed back with GsonUtils.parse, which gives null on NULL or
	 * unparsable text.
	 */
	private List<MMessage> list(String sql, String... args) {
		List<MMessage> list = new ArrayList<MMessage>();
		Cursor c = db.rawQuery(sql, args);
		while (c.moveToNext()) {
			MMessage m = new MMessage();
			m.sqliteId = c.getLong(0);
			m.msgType = c.getInt(1);
			m.contentType = c.getInt(2);
			m.time = c.getLong(3);
			m.arrivedTime = c.getLong(4);
			m.showTime = c.getInt(5);
			m.from = c.getInt(6);
			m.to = c.getInt(7);
			m.refer = GsonUtils.parse(c.getString(8), Refer.class);
			m.content = GsonUtils.parse(c.getString(9), JsonObject.class);
			m.status = c.getInt(10);
			m.readStatus = c.getInt(11);
			m.conversationId = c.getString(12);
			list.add(m);
		}
		c.close();
		return list;
	}

	/** Stores a new row and sets msg.sqliteId to it. */
	public MMessage insert(MMessage msg, int peer) {
		// SQLiteDatabase.insert returns -1 on failure, and that value then becomes msg.sqliteId.
		msg.sqliteId = db.insert(table(peer), null, values(msg));
		return msg;
	}

	public void update(MMessage msg, int peer) {
		// Overwrites every column except the key; if no row has this sqliteId, nothing changes.
		db.update(table(peer), values(msg), "SQLITE_ID = ?", new String[] { String.valueOf(msg.sqliteId) });
	}

	public void updateStatus(long sqliteId, int status, int peer) {
		ContentValues v = new ContentValues();
		v.put("STATUS", status);
		db.update(table(peer), v, "SQLITE_ID = ?", new String[] { String.valueOf(sqliteId) });
	}

	public void updateStatusAndArrivedtime(long sqliteId, int status, long arrivedTime, int peer) {
		ContentValues v = new ContentValues();
		v.put("STATUS", status);
		v.put("ARRIVED_TIME", arrivedTime);
		db.update(table(peer), v, "SQLITE_ID = ?", new String[] { String.valueOf(sqliteId) });
	}

	public void deleteById(long sqliteId, int peer) {
		db.delete(table(peer), "SQLITE_ID = ?", new String[] { String.valueOf(sqliteId) });
	}

	public void deleteByContentType(int peer, int contentType) {
		// Removes every row with this content type, not just one.
		db.delete(table(peer), "CONTENT_TYPE = ?", new String[] { String.valueOf(contentType) });
	}

	/** Removes the whole history with this peer. */
	public void deleteAll(int peer) {
		db.delete(table(peer), null, null);
	}

	/** count rows from position start, oldest first. */
	public List<MMessage> query(int start, int count, int peer) {
		// Ordering by SQLITE_ID gives insert order: start 20 and count 10 return the 21st to 30th
		// stored rows.
		return list("SELECT * FROM " + table(peer) + " ORDER BY SQLITE_ID LIMIT ? OFFSET ?", String.valueOf(count),
				String.valueOf(start));
	}

	/** The local notes (content types 101 and up), the only ones shown while the own profile is incomplete. */
	public List<MMessage> querySpecificContentType(int peer) {
		// The bound "101" is text, but SQLite converts it to a number when comparing against the
		// INTEGER column.
		return list("SELECT * FROM " + table(peer) + " WHERE CONTENT_TYPE >= ? ORDER BY SQLITE_ID", "101");
	}

	public int queryTotalCount(int peer) {
		Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table(peer), null);
		// An empty cursor yields 0.
		int count = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		return count;
	}

	/** The last stored message with this peer, or null. */
	public MMessage queryLastestMessage(int peer) {
		// AUTOINCREMENT never reuses ids, so the highest SQLITE_ID is the newest insert even after
		// deletes.
		List<MMessage> list = list("SELECT * FROM " + table(peer) + " ORDER BY SQLITE_ID DESC LIMIT 1");
		return list.isEmpty() ? null : list.get(0);
	}
}
