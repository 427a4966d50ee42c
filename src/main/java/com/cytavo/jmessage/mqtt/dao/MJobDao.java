/*
 * Maps MJob objects to the MJOB table, keyed by an integer job id plus experience, salary range,
 * degree, occupation and company columns. As in the other generated DAOs, Properties ordinals, the
 * createTable column order, the bind indices (ordinal plus one) and the cursor offsets must stay
 * aligned. The entity holds its id as an Integer while the DAO key type is Long, so getKey widens
 * the id and updateKeyAfterInsert narrows the SQLite rowId back into the entity. NULL numeric
 * columns are read back as 0 and NULL text as null.
 */
package com.cytavo.jmessage.mqtt.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.cytavo.jmessage.mqtt.model.MJob;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table MJOB.
*/
public class MJobDao extends AbstractDao<MJob, Long> {

    /**
     * Table name used by dropTable and by the library for its generated SQL.
     */
    public static final String TABLENAME = "MJOB";

    
    /**
     * Properties of entity MJob.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Declared as Long to match the DAO key type, though the entity field is bound and read as
         * an int.
         */
        public final static Property JobId = new Property(0, Long.class, "jobId", true, "JOB_ID");

        public final static Property Experience = new Property(1, Integer.class, "experience", false, "EXPERIENCE");

        public final static Property SalaryMax = new Property(2, Integer.class, "salaryMax", false, "SALARY_MAX");

        public final static Property SalaryMin = new Property(3, Integer.class, "salaryMin", false, "SALARY_MIN");

        public final static Property Degree = new Property(4, Integer.class, "degree", false, "DEGREE");

        public final static Property Occupation = new Property(5, String.class, "occupation", false, "OCCUPATION");

        public final static Property Company = new Property(6, String.class, "company", false, "COMPANY");
    }

    
    public MJobDao(DaoConfig config) {
        super(config);
    }
    
    public MJobDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Produces either CREATE TABLE 'MJOB' or CREATE TABLE IF NOT EXISTS 'MJOB'.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MJOB' (" + //
                "'JOB_ID' INTEGER PRIMARY KEY," + // 0: jobId
                "'EXPERIENCE' INTEGER ," + // 1: experience
                "'SALARY_MAX' INTEGER," + // 2: salaryMax
                "'SALARY_MIN' INTEGER," + // 3: salaryMin
                "'DEGREE' INTEGER," + // 4: degree
                "'OCCUPATION' TEXT," + // 5: occupation
                "'COMPANY' TEXT);"); // 6: company
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MJob entity) {
        // The reused statement is cleared so that a null field below stays unbound and is stored
        // as NULL, not as the last entity's value.
        stmt.clearBindings();
 
        Integer jobId = entity.jobId;
        if (jobId != null) {
            // jobId (ordinal 0) is bound at index 1; leaving it unbound when null is what lets
            // SQLite pick the id.
            stmt.bindLong(1, jobId);
        }
 
        Integer experience = entity.experience;
        if (experience != null) {
            stmt.bindLong(2, experience);
        }
 
        Integer salaryMax = entity.salaryMax;
        if (salaryMax != null) {
            stmt.bindLong(3, salaryMax);
        }
 
        Integer salaryMin = entity.salaryMin;
        if (salaryMin != null) {
            stmt.bindLong(4, salaryMin);
        }
 
        Integer degree = entity.degree;
        if (degree != null) {
            stmt.bindLong(5, degree);
        }
 
        String occupation = entity.occupation;
        if (occupation != null) {
            stmt.bindString(6, occupation);
        }
 
        String company = entity.company;
        if (company != null) {
            stmt.bindString(7, company);
        }
    }

    /** @inheritdoc */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Reads the key as a Long; NULL yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    protected MJob readEntity(Cursor cursor, int offset) {
        MJob entity = new MJob();
        // NULL integers become 0, e.g. a row with SALARY_MIN NULL reads back as salaryMin = 0,
        // while NULL OCCUPATION or COMPANY stays null.
        entity.jobId = cursor.isNull(offset + 0) ? 0 : cursor.getInt(offset + 0);
        entity.experience = cursor.isNull(offset + 1) ? 0 : cursor.getInt(offset + 1);
        entity.salaryMax = cursor.isNull(offset + 2) ? 0 : cursor.getInt(offset + 2);
        entity.salaryMin = cursor.isNull(offset + 3) ? 0 : cursor.getInt(offset + 3);
        entity.degree = cursor.isNull(offset + 4) ? 0 : cursor.getInt(offset + 4);
        entity.occupation = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.company = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, MJob entity, int offset) {
        // Fills an existing entity in place with the same mapping as the method above; both must
        // change together.
        entity.jobId = cursor.isNull(offset + 0) ? 0 : cursor.getInt(offset + 0);
        entity.experience = cursor.isNull(offset + 1) ? 0 : cursor.getInt(offset + 1);
        entity.salaryMax = cursor.isNull(offset + 2) ? 0 : cursor.getInt(offset + 2);
        entity.salaryMin = cursor.isNull(offset + 3) ? 0 : cursor.getInt(offset + 3);
        entity.degree = cursor.isNull(offset + 4) ? 0 : cursor.getInt(offset + 4);
        entity.occupation = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.company = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MJob entity, long rowId) {
    	
    	// Writes the rowId SQLite assigned back into the entity; with JOB_ID as the rowid alias,
    	// inserting jobId 42 gives rowId 42, so the entity keeps 42 and 42L is returned. The int
    	// cast wraps any rowId above 2147483647.
    	entity.jobId = (int)rowId;
        
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    protected Long getKey(MJob entity) {
        if(entity != null) {
            // The cast unboxes jobId, so an entity with a null jobId throws here instead of
            // yielding a null key.
            return (long)entity.jobId;
        } else {
            // A null entity yields a null key rather than throwing.
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // true lets the library update a loaded entity in place after a refresh.
        return true;
    }
    
}
