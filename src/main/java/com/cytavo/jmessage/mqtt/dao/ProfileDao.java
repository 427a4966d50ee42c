/*
 * Maps ProfileResponseBean objects to the PROFILE table through greenDAO, keyed by USER_ID, which
 * as an INTEGER PRIMARY KEY is SQLite's rowid. The nineteen columns keep one order everywhere:
 * Properties ordinals, the CREATE TABLE column list, the 1-based bind indices in bindValues and
 * the cursor offsets in readEntity, so a column added or moved must change all four together.
 * Besides the generated mapping, two synchronized methods each change a single column of one row
 * by user id inside a transaction, without going through entity objects.
 */
package com.cytavo.jmessage.mqtt.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.cytavo.jmessage.bean.response.ProfileResponseBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PROFILE".
*/
public class ProfileDao extends AbstractDao<ProfileResponseBean, Long> {

    public static final String TABLENAME = "PROFILE";

    /**
     * Properties of entity ProfileResponseBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only UserId is marked as primary key by its fourth argument; it is the column that
         * getKey, readKey and updateKeyAfterInsert work with.
         */
        public final static Property UserId = new Property(0, Long.class, "userId", true, "USER_ID");
        public final static Property Relationship = new Property(1, Integer.class, "relationship", false, "RELATIONSHIP");
        public final static Property Blocked = new Property(2, Integer.class, "blocked", false, "BLOCKED");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Gender = new Property(4, Integer.class, "gender", false, "GENDER");
        public final static Property Avatar = new Property(5, String.class, "avatar", false, "AVATAR");
        public final static Property AvatarMask = new Property(6, String.class, "avatarMask", false, "AVATAR_MASK");
        public final static Property Email = new Property(7, String.class, "email", false, "EMAIL");
        public final static Property Mobile = new Property(8, String.class, "mobile", false, "MOBILE");
        public final static Property Major = new Property(9, String.class, "major", false, "MAJOR");
        public final static Property School = new Property(10, String.class, "school", false, "SCHOOL");
        public final static Property degree = new Property(11, Integer.class, "degree", false, "DEGREE");
        public final static Property PositionName = new Property(12, String.class, "positionName", false, "POSITION_NAME");
        public final static Property PositionType = new Property(13, Integer.class, "positionType", false, "POSITION_TYPE");
        public final static Property CorpName = new Property(14, String.class, "corpName", false, "CORP_NAME");
        public final static Property Verification = new Property(15, Integer.class, "verification", false, "VERIFICATION");
        public final static Property Industry = new Property(16, Integer.class, "industry", false, "INDUSTRY");
        public final static Property Experience = new Property(17, Integer.class, "experience", false, "EXPERIENCE");
        public final static Property Education = new Property(18, Integer.class, "education", false, "EDUCATION");
    };


    public ProfileDao(DaoConfig config) {
        super(config);
    }
    
    public ProfileDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'PROFILE' (" + //
                "'USER_ID' INTEGER PRIMARY KEY," + // 0: userId
                "'RELATIONSHIP' INTEGER ," + // 1: relationship
                "'BLOCKED' INTEGER," + // 2: blocked
                "'NAME' TEXT," + // 3: name
                "'GENDER' INTEGER," + // 4: gender
                "'AVATAR' TEXT," + // 5: avatar
                "'AVATAR_MASK' TEXT," + // 6: avatarMask
                "'EMAIL' TEXT," + // 7: email
                "'MOBILE' TEXT," + // 8: mobile
                "'MAJOR' TEXT," + // 9: major
                "'SCHOOL' TEXT," + // 10: school
                "'DEGREE' INTEGER," + // 11: degree
                "'POSITION_NAME' TEXT," + // 12: positionName
                "'POSITION_TYPE' INTEGER," + // 13: positionType
                "'CORP_NAME' TEXT," + // 14: corpName
                "'VERIFICATION' INTEGER," + // 15: verification
                "'INDUSTRY' INTEGER," + // 16: industry
                "'EXPERIENCE' INTEGER," + // 17: experience
                "'EDUCATION' INTEGER);"); // 18: education
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PROFILE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ProfileResponseBean entity) {
        // Clearing first leaves the parameter of each null field as NULL rather than a value bound
        // earlier to this statement; for USER_ID that NULL lets SQLite assign the id.
        stmt.clearBindings();
 
        Integer userId = entity.getUserId();
        if (userId != null) {
            // Bind index is the column position plus one; for example education at position 18
            // binds at 19.
            stmt.bindLong(1, userId);
        }
 
        Integer relationship = entity.getRelationship();
        if (relationship != null) {
            stmt.bindLong(2, relationship);
        }
 
        Integer blocked = entity.getBlocked();
        if (blocked != null) {
            stmt.bindLong(3, blocked);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        Integer gender = entity.getGender();
        if (gender != null) {
            stmt.bindLong(5, gender);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(6, avatar);
        }
 
        String avatarMask = entity.getAvatarMask();
        if (avatarMask != null) {
            stmt.bindString(7, avatarMask);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(8, email);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(9, mobile);
        }
 
        String major = entity.getMajor();
        if (major != null) {
            stmt.bindString(10, major);
        }
 
        String school = entity.getSchool();
        if (school != null) {
            stmt.bindString(11, school);
        }
 
        Integer degree = entity.getDegree();
        if (degree != null) {
            stmt.bindLong(12, degree);
        }
 
        String positionName = entity.getPositionName();
        if (positionName != null) {
            stmt.bindString(13, positionName);
        }
 
        Integer positionType = entity.getPositionType();
        if (positionType != null) {
            stmt.bindLong(14, positionType);
        }
 
        String corpName = entity.getCorpName();
        if (corpName != null) {
            stmt.bindString(15, corpName);
        }
 
        Integer verification = entity.getVerification();
        if (verification != null) {
            stmt.bindLong(16, verification);
        }
 
        Integer industry = entity.getIndustry();
        if (industry != null) {
            stmt.bindLong(17, industry);
        }
 
        Integer experience = entity.getExperience();
        if (experience != null) {
            stmt.bindLong(18, experience);
        }
 
        Integer education = entity.getEducation();
        if (education != null) {
            stmt.bindLong(19, education);
        }
    }

    /** @inheritdoc */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The key comes from the first column of the row at the given offset and is null when
        // USER_ID is NULL.
        return cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
    }    

    /** @inheritdoc */
    @Override
    protected ProfileResponseBean readEntity(Cursor cursor, int offset) {
        ProfileResponseBean entity = new ProfileResponseBean();
        // Integer columns that are NULL come back as 0 rather than null, so for example a stored
        // NULL GENDER reads as gender 0; text columns keep null.
        entity.setUserId(cursor.isNull(offset + 0) ? 0 : cursor.getInt(offset + 0));
        entity.setRelationship(cursor.isNull(offset + 1) ? 0 : cursor.getInt(offset + 1));
        entity.setBlocked(cursor.isNull(offset + 2) ? 0 : cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGender(cursor.isNull(offset + 4) ? 0 : cursor.getInt(offset + 4));
        entity.setAvatar(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAvatarMask(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEmail(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMobile(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMajor(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSchool(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDegree(cursor.isNull(offset + 11) ? 0 : cursor.getInt(offset + 11));
        entity.setPositionName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPositionType(cursor.isNull(offset + 13) ? 0 : cursor.getInt(offset + 13));
        entity.setCorpName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setVerification(cursor.isNull(offset + 15) ? 0 : cursor.getInt(offset + 15));
        entity.setIndustry(cursor.isNull(offset + 16) ? 0 : cursor.getInt(offset + 16));
        entity.setExperience(cursor.isNull(offset + 17) ? 0 : cursor.getInt(offset + 17));
        entity.setEducation(cursor.isNull(offset + 18) ? 0 : cursor.getInt(offset + 18));
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, ProfileResponseBean entity, int offset) {
        // Same mapping as the method above, applied to an existing object, so every field is
        // overwritten from the row.
        entity.setUserId(cursor.isNull(offset + 0) ? 0 : cursor.getInt(offset + 0));
        entity.setRelationship(cursor.isNull(offset + 1) ? 0 : cursor.getInt(offset + 1));
        entity.setBlocked(cursor.isNull(offset + 2) ? 0 : cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGender(cursor.isNull(offset + 4) ? 0 : cursor.getInt(offset + 4));
        entity.setAvatar(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAvatarMask(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEmail(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMobile(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMajor(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSchool(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDegree(cursor.isNull(offset + 11) ? 0 : cursor.getInt(offset + 11));
        entity.setPositionName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPositionType(cursor.isNull(offset + 13) ? 0 : cursor.getInt(offset + 13));
        entity.setCorpName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setVerification(cursor.isNull(offset + 15) ? 0 : cursor.getInt(offset + 15));
        entity.setIndustry(cursor.isNull(offset + 16) ? 0 : cursor.getInt(offset + 16));
        entity.setExperience(cursor.isNull(offset + 17) ? 0 : cursor.getInt(offset + 17));
        entity.setEducation(cursor.isNull(offset + 18) ? 0 : cursor.getInt(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ProfileResponseBean entity, long rowId) {
        // After an insert the rowid is the USER_ID and is copied back into the entity; for example
        // rowId 42 sets userId 42 and returns key 42L. The int cast keeps only the low 32 bits of
        // larger rowids.
        entity.setUserId((int) rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    protected Long getKey(ProfileResponseBean entity) {
        // A null entity yields a null key; otherwise the int user id is widened to a Long.
        if(entity != null) {
            return Long.valueOf(entity.getUserId());
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
	/**
	 * Synchronized on this DAO, so on one instance it and updateBlockedById never run at the same
	 * time. Only RELATIONSHIP changes, on the row whose USER_ID equals id; if there is no such row
	 * nothing changes and no error is raised.
	 */
	public synchronized void updateRelationshipById(int id, int relationship) {

		SQLiteDatabase db = this.getDatabase();

		db.beginTransaction();

		String whereClause;
		String[] whereAgs;
		try {
			// ContentValues holds just this one column, so the UPDATE leaves every other column of
			// the row unchanged.
			ContentValues value = new ContentValues();
			value.put(Properties.Relationship.columnName, relationship);

			whereClause = Properties.UserId.columnName + "=?";
			// The id goes in as a selection argument string, so id 7 becomes "7", which SQLite
			// compares against the integer column.
			whereAgs = new String[] { id + "" };

			// Writes straight to the database, so ProfileResponseBean objects already loaded
			// through this DAO keep their old relationship value.
			db.update(getTablename(), value, whereClause, whereAgs);
			// Reached only if update did not throw; on an exception this is skipped, the exception
			// is caught and discarded, and endTransaction rolls the change back, so callers get no
			// sign of failure.
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			// Runs on every path, so the transaction opened above is always closed, either
			// committing or rolling back.
			db.endTransaction();
		}

	}

	/**
	 * Same transactional single-column update as updateRelationshipById, applied to BLOCKED, with
	 * the same locking and failure rules.
	 */
	public synchronized void updateBlockedById(int id, int blocked) {

		SQLiteDatabase db = this.getDatabase();

		db.beginTransaction();

		String whereClause;
		String[] whereAgs;
		try {
			ContentValues value = new ContentValues();
			value.put(Properties.Blocked.columnName, blocked);

			whereClause = Properties.UserId.columnName + "=?";
			whereAgs = new String[] { id + "" };

			// As above, if update throws the change is rolled back and the exception discarded,
			// and loaded entities keep their old blocked value.
			db.update(getTablename(), value, whereClause, whereAgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			db.endTransaction();
		}

	}

}
