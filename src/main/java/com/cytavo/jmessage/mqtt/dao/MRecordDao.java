/*
 * Maps MRecord objects to the MRECORD table through greenDAO, with three nullable columns and no
 * primary key, so every key method returns null. Rows are written by bindValues and read back by
 * readEntity in the column order conversationId, jobId, type. isRecord counts exact matches, and
 * insertRecord uses it to skip duplicates. deleteByConversationId removes all rows of one
 * conversation.
 */
package com.cytavo.jmessage.mqtt.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.cytavo.jmessage.mqtt.model.MRecord;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "MRECORD".
*/
public class MRecordDao extends AbstractDao<MRecord, Void> {

    public static final String TABLENAME = "MRECORD";

    /**
     * Properties of entity MRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column position, which must match the column order
         * in createTable and the offsets used in readEntity; none is marked as primary key.
         */
        public final static Property ConversationId = new Property(0, String.class, "conversationId", false, "CONVERSATION_ID");
        public final static Property JobId = new Property(1, Long.class, "jobId", false, "JOB_ID");
        public final static Property Type = new Property(2, Integer.class, "type", false, "TYPE");
    };


    public MRecordDao(DaoConfig config) {
        super(config);
    }
    
    public MRecordDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MRECORD' (" + //
                "'CONVERSATION_ID' TEXT ," + // 0: conversationId
                "'JOB_ID' INTEGER ," + // 1: jobId
                "'TYPE' INTEGER);"); // 2: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MRECORD'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MRecord entity) {
        // A null field is simply not bound, so clearing first leaves its parameter NULL rather
        // than a value bound earlier to this statement.
        stmt.clearBindings();
 
        String conversationId = entity.conversationId;
        if (conversationId != null) {
            // Bind indices are 1-based, so the column at position n binds at n + 1.
            stmt.bindString(1, conversationId);
        }
 
        Integer jobId = entity.jobId;
        if (jobId != null) {
            stmt.bindLong(2, jobId);
        }
 
        Integer type = entity.type;
        if (type != null) {
            stmt.bindLong(3, type);
        }
    }

    /** @inheritdoc */
    @Override
    protected Void readKey(Cursor cursor, int offset) {
        // MRECORD has no key column, so there is no key to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    protected MRecord readEntity(Cursor cursor, int offset) {
        MRecord entity = new MRecord();
        entity.conversationId = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        // A NULL JOB_ID or TYPE is read as 0, not null, so a row stored with missing values reads
        // back with 0 in those fields.
        entity.jobId = cursor.isNull(offset + 1) ? 0 : cursor.getInt(offset + 1);
        entity.type = cursor.isNull(offset + 2) ? 0 : cursor.getInt(offset + 2);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, MRecord entity, int offset) {
        entity.conversationId = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.jobId = cursor.isNull(offset + 1) ? 0 : cursor.getInt(offset + 1);
        entity.type = cursor.isNull(offset + 2) ? 0 : cursor.getInt(offset + 2);
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(MRecord entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    protected Void getKey(MRecord entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Whether a row with the same conversation, job and type already exists. */
    public boolean isRecord(MRecord entity) {
        // Counts matching rows in one COUNT query instead of loading them; forCurrentThread gives
        // the calling thread its own query instance, and any count above zero means true.
        return queryBuilder()
                .where(Properties.ConversationId.eq(entity.conversationId), Properties.JobId.eq(entity.jobId),
                        Properties.Type.eq(entity.type)).buildCount().forCurrentThread().count() > 0L;
    }

    /** Inserts the record unless an identical one is already stored. */
    public void insertRecord(MRecord entity) {
        // Calling this twice with the same three values stores one row, because the second call
        // finds the first through isRecord.
        if (!isRecord(entity)) {
            insert(entity);
        }
    }

    public void deleteByConversationId(String conversationId) {
        // Deletes with one DELETE statement built from the query; entity objects already loaded in
        // memory are left as they are.
        queryBuilder().where(Properties.ConversationId.eq(conversationId)).buildDelete().forCurrentThread()
                .executeDeleteWithoutDetachingEntities();
    }
    
}
