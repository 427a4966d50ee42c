/*
 * Maps MConversation objects to the MCONVERSATION table, keyed by a text conversation id, with a
 * target, a time, a job id and a count column. The Properties ordinals, the column order in
 * createTable, the bind indices (ordinal plus one) and the cursor offsets must stay aligned, since
 * each is read or written by position. Reads turn NULL numbers into 0, so a row written with a
 * null field comes back as 0. On top of the library CRUD it adds a lookup by job id, a count
 * lookup by id and a transactional reset of the count to zero.
 */
package com.cytavo.jmessage.mqtt.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.cytavo.jmessage.mqtt.model.MConversation;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;

/** 
 * DAO for table MCONVERSATION.
*/
public class MConversationDao extends AbstractDao<MConversation, String> {

    public static final String TABLENAME = "MCONVERSATION";

    
    /**
     * Properties of entity MConversation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark the primary key; ordinals give the cursor offset used
         * in readEntity and, plus one, the bind index used in bindValues.
         */
        public final static Property ConversationId = new Property(0, String.class, "conversationId", true, "CONVERSATION_ID");

        public final static Property To = new Property(1, Integer.class, "to", false, "TO");

        public final static Property Time = new Property(2, Long.class, "time", false, "TIME");

        public final static Property JobId = new Property(3, Integer.class, "jobId", false, "JOB_ID");

        public final static Property Count = new Property(4, Integer.class, "count", false, "COUNT");
    }

    
    public MConversationDao(DaoConfig config) {
        super(config);
    }
    
    public MConversationDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Produces either CREATE TABLE 'MCONVERSATION' or CREATE TABLE IF NOT EXISTS
        // 'MCONVERSATION'.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MCONVERSATION' (" + //
                "'CONVERSATION_ID' TEXT PRIMARY KEY," + // 0: conversationId
                "'TO' INTEGER," + // 1: to
                "'TIME' INTEGER," + // 2: time
                "'JOB_ID' INTEGER," + // 3: jobId
                "'COUNT' INTEGER);"); // 4: count
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MConversation entity) {
        // The statement is reused between entities, so old bindings are cleared first; a field
        // that is null below then stays unbound and is written as NULL.
        stmt.clearBindings();
 
        String conversationId = entity.conversationId;
        if (conversationId != null) {
            // Bind indices start at 1, so conversationId (ordinal 0) goes to index 1.
            stmt.bindString(1, conversationId);
        }
 
        Integer to = entity.to;
        if (to != null) {
            stmt.bindLong(2, to);
        }
 
        Long time = entity.time;
        if (time != null) {
            stmt.bindLong(3, time);
        }
 
        Integer jobId = entity.jobId;
        if (jobId != null) {
            stmt.bindLong(4, jobId);
        }
 
        Integer count = entity.count;
        if (count != null) {
            stmt.bindLong(5, count);
        }
    }

    /** @inheritdoc */
    @Override
    protected String readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset; NULL yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    protected MConversation readEntity(Cursor cursor, int offset) {
        MConversation entity = new MConversation();
        entity.conversationId = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        // NULL numeric columns become 0 rather than null, e.g. a row with TO NULL and COUNT 3
        // reads back as to = 0, count = 3.
        entity.to = cursor.isNull(offset + 1) ? 0 : cursor.getInt(offset + 1);
        entity.time = cursor.isNull(offset + 2) ? 0 : cursor.getLong(offset + 2);
        entity.jobId = cursor.isNull(offset + 3) ? 0 : cursor.getInt(offset + 3);
        entity.count = cursor.isNull(offset + 4) ? 0 : cursor.getInt(offset + 4);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, MConversation entity, int offset) {
        // Same mapping as the method above, but it fills an existing entity in place, so both must
        // change together.
        entity.conversationId = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.to = cursor.isNull(offset + 1) ? 0 : cursor.getInt(offset + 1);
        entity.time = cursor.isNull(offset + 2) ? 0 : cursor.getLong(offset + 2);
        entity.jobId = cursor.isNull(offset + 3) ? 0 : cursor.getInt(offset + 3);
        entity.count = cursor.isNull(offset + 4) ? 0 : cursor.getInt(offset + 4);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(MConversation entity, long rowId) {
        // The key is the text conversation id, so the SQLite rowId is ignored and the entity keeps
        // the id it was inserted with.
        return entity.conversationId;
    }
    
    /** @inheritdoc */
    @Override
    protected String getKey(MConversation entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.conversationId;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // true lets the library update an entity in place after a refresh or load.
        return true;
    }
    
    
    public List<MConversation> queryConversationByJobId(int jobId) {
    	// Returns only conversations whose JOB_ID equals jobId and whose id is not NULL;
    	// forCurrentThread gives a query instance for the calling thread, and an empty list means
    	// no match.
    	return queryBuilder().where(Properties.JobId.eq(jobId),Properties.ConversationId.isNotNull()).build().forCurrentThread().list();
    }
    
    public int queryUnreadCountById(String conversationId) {
    	
    	// Loads by primary key; a missing row gives null, which is returned as a count of 0.
    	MConversation conversation =  load(conversationId);
    	
    	if(conversation==null){
    		return 0;
    	}
    	
		// Auto-unboxes count; rows loaded through readEntity never have it null, since NULL is
		// read as 0.
		return conversation.count;
    	
    }

    /**
     * Synchronized on this DAO, so two resets through the same instance do not overlap.
     */
    public synchronized void cleanUnreadCountById(String conversationId) {
    	
    	SQLiteDatabase db=getDatabase();
    	db.beginTransaction();
    	try {
    		ContentValues values=new ContentValues();
    		values.put(Properties.Count.columnName, 0);
			// Sets COUNT to 0 only in the row whose CONVERSATION_ID matches; an unknown id updates
			// no rows and is not reported.
			db.update(getTablename(), values,  Properties.ConversationId.columnName+"=?", new String[]{conversationId});
			db.setTransactionSuccessful();
		} catch (Exception e) {
		}finally{
			db.endTransaction();
		}
    	
    }
    
}
