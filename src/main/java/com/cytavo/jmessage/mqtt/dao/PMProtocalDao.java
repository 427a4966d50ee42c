/*
 * Maps PMProtocal objects to the PMPROTOCAL table for greenDAO's AbstractDao, which calls the
 * overrides here whenever it inserts, loads or updates rows. Properties, createTable, bindValues
 * and readEntity all use one column order: id, time, count, content, localId, ownerId, mqttId.
 * Property indexes and cursor offsets count from 0, while statement bindings count from 1. After
 * an insert, updateKeyAfterInsert writes the new row id back into the entity.
 */
package com.cytavo.jmessage.mqtt.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.cytavo.jmessage.mqtt.model.PMProtocal;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table PMPROTOCAL.
*/
public class PMProtocalDao extends AbstractDao<PMProtocal, Long> {

    public static final String TABLENAME = "PMPROTOCAL";

    /**
     * Properties of entity PMProtocal.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks the primary key; the Long type lets an unsaved entity have no id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Time = new Property(1, Long.class, "time", false, "TIME");
        public final static Property Count = new Property(2, int.class, "count", false, "COUNT");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property LocalId = new Property(4, long.class, "localId", false, "LOCAL_ID");
        public final static Property OwnerId = new Property(5, int.class, "ownerId", false, "OWNER_ID");
        public final static Property MqttId = new Property(6, int.class, "mqttId", false, "MQTT_ID");
    }

    public PMProtocalDao(DaoConfig config) {
        super(config);
    }
    
    public PMProtocalDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, calling this on an existing table throws an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'PMPROTOCAL' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TIME' INTEGER," + // 1: time
                "'COUNT' INTEGER NOT NULL ," + // 2: count
                "'CONTENT' TEXT," + // 3: content
                "'LOCAL_ID' INTEGER NOT NULL ," + // 4: localId
                "'OWNER_ID' INTEGER NOT NULL ," + // 5: ownerId
                "'MQTT_ID' INTEGER NOT NULL );"); // 6: mqttId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PMProtocal entity) {
        // The statement is reused. Null fields are skipped below, so without clearing, a value
        // from the previous entity would stay bound; cleared slots bind NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id binds NULL, and an INTEGER PRIMARY KEY column then gets a fresh rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(2, time);
        }
        // Primitive fields are always bound, matching their NOT NULL columns.
        stmt.bindLong(3, entity.getCount());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        stmt.bindLong(5, entity.getLocalId());
        stmt.bindLong(6, entity.getOwnerId());
        stmt.bindLong(7, entity.getMqttId());
    }

    /** @inheritdoc */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // offset lets the entity start partway along a wider cursor row; the key is its first
        // column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    protected PMProtocal readEntity(Cursor cursor, int offset) {
        PMProtocal entity = new PMProtocal();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, PMProtocal entity, int offset) {
        // Only nullable columns are checked with isNull; the primitive ones are read directly
        // because they are NOT NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCount(cursor.getInt(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLocalId(cursor.getLong(offset + 4));
        entity.setOwnerId(cursor.getInt(offset + 5));
        entity.setMqttId(cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PMProtocal entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY and so equals the rowid, letting the insert's rowId serve
        // as the id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    protected Long getKey(PMProtocal entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Tells AbstractDao that rows of this entity may be updated in place.
        return true;
    }
    
}
