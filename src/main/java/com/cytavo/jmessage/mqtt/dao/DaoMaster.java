/*
 * Defines schema version 4 of the greenDAO database holding the protocol, job, conversation,
 * profile and record tables, and registers those five DAO classes so sessions can be opened over
 * one SQLiteDatabase. The static create and drop helpers walk the same five DAOs, and OpenHelper
 * calls the create helper when the database is first made. DevOpenHelper treats any version change
 * by dropping those five tables plus each table name MMessageDao reports, then recreating the
 * five, so stored rows are lost. Each session from newSession shares the registered config map but
 * sets its own identity scope.
 */
package com.cytavo.jmessage.mqtt.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.util.ArrayList;

/**
 * Master of DAO (schema version 4): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper, so raising this number makes Android call onUpgrade on an
     * existing database.
     */
    public static final int SCHEMA_VERSION = 4;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
    	PMProtocalDao.createTable(db, ifNotExists);
        MJobDao.createTable(db, ifNotExists);
        MConversationDao.createTable(db, ifNotExists);
        ProfileDao.createTable(db, ifNotExists);
        MRecordDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
    	PMProtocalDao.dropTable(db, ifExists);
        MJobDao.dropTable(db, ifExists);
        MConversationDao.dropTable(db, ifExists);
        ProfileDao.dropTable(db, ifExists);
        MRecordDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false means plain CREATE TABLE with no IF NOT EXISTS, which relies on onCreate
            // running only on a fresh database or after the drops in onUpgrade.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // true adds IF EXISTS, so the drop does not fail when a table was never created.
            dropAllTables(db, true);
            //消息表单独删除
            ArrayList<String> list = MMessageDao.getMessageTableList(db);
            if(list != null){
				for(int i = 0; i < list.size(); i++){	
					db.execSQL("DROP TABLE IF EXISTS " + list.get(i));
				}
            }
            
            // Recreates only the five registered tables; the dropped message tables are not
            // recreated here.
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a DaoConfig to daoConfigMap, which DaoSession later looks up by
        // DAO class, so a DAO left out here would have no config there.
        registerDaoClass(PMProtocalDao.class);
        registerDaoClass(MJobDao.class);
        registerDaoClass(MConversationDao.class);
        registerDaoClass(ProfileDao.class);
        registerDaoClass(MRecordDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // IdentityScopeType.None gives a session that keeps no entity cache.
        return new DaoSession(db, IdentityScopeType.None, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
