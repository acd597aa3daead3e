/*
 * Persists UserInfo entities in a ten-column SQLite table through greenDAO's AbstractDao.
 * Properties gives each field an ordinal and a column, createTable declares the columns in that
 * order, bindValues binds field ordinal n to statement slot n + 1, and the readers fetch cursor
 * column offset + n, so these four must stay aligned. Every field is nullable: a null field is
 * left unbound and stored as NULL, and SQL NULL reads back as Java null.
 */
package com.pelbevel.out.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table USER_INFO. UID is the owner (the current user), TARGET_UID the user described.
 */
public class UserInfoDao extends AbstractDao<UserInfo, Long> {

    public static final String TABLENAME = "USER_INFO";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks id as the primary key column _id; the other nine columns are
         * declared without constraints, so the table itself does not enforce a unique UID and
         * TARGET_UID pair.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, Integer.class, "uid", false, "UID");
        public final static Property TargetUid = new Property(2, Integer.class, "targetUid", false, "TARGET_UID");
        public final static Property Nick = new Property(3, String.class, "nick", false, "NICK");
        public final static Property Sex = new Property(4, Integer.class, "sex", false, "SEX");
        /**
         * IS_NULL and IS_FOLLOW are INTEGER columns holding 1 or 0; here every column name matches
         * its field name, unlike in OutMessageDao.
         */
        public final static Property IsNull = new Property(5, Boolean.class, "isNull", false, "IS_NULL");
        public final static Property IsFollow = new Property(6, Boolean.class, "isFollow", false, "IS_FOLLOW");
        public final static Property UpdataTime = new Property(7, Integer.class, "updataTime", false, "UPDATA_TIME");
        public final static Property AvatarTime = new Property(8, Integer.class, "avatarTime", false, "AVATAR_TIME");
        public final static Property Type = new Property(9, Integer.class, "type", false, "TYPE");
    };


    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true yields CREATE TABLE IF NOT EXISTS 'USER_INFO' (...), which does nothing
        // when the table exists; with false, execSQL throws in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'USER_INFO' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'UID' INTEGER," + // 1: uid
                "'TARGET_UID' INTEGER," + // 2: targetUid
                "'NICK' TEXT," + // 3: nick
                "'SEX' INTEGER," + // 4: sex
                "'IS_NULL' INTEGER," + // 5: isNull
                "'IS_FOLLOW' INTEGER," + // 6: isFollow
                "'UPDATA_TIME' INTEGER," + // 7: updataTime
                "'AVATAR_TIME' INTEGER," + // 8: avatarTime
                "'TYPE' INTEGER);"); // 9: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Example: dropTable(db, true) runs DROP TABLE IF EXISTS 'USER_INFO' and deletes every
        // stored row along with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER_INFO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserInfo entity) {
        // Clearing resets all ten slots to NULL, so a field that is null on this entity is stored
        // as NULL rather than whatever an earlier bind on this statement left behind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Slot 1 stays NULL when id is null, and SQLite then picks the rowid itself.
            stmt.bindLong(1, id);
        }
 
        Integer uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(2, uid);
        }
 
        Integer targetUid = entity.getTargetUid();
        if (targetUid != null) {
            stmt.bindLong(3, targetUid);
        }
 
        String nick = entity.getNick();
        if (nick != null) {
            stmt.bindString(4, nick);
        }
 
        Integer sex = entity.getSex();
        if (sex != null) {
            stmt.bindLong(5, sex);
        }
 
        Boolean isNull = entity.getIsNull();
        if (isNull != null) {
            // Example: isNull true binds 1 at slot 6, false binds 0, and null leaves it NULL;
            // isFollow follows the same rule at slot 7.
            stmt.bindLong(6, isNull ? 1l: 0l);
        }
 
        Boolean isFollow = entity.getIsFollow();
        if (isFollow != null) {
            stmt.bindLong(7, isFollow ? 1l: 0l);
        }
 
        Integer updataTime = entity.getUpdataTime();
        if (updataTime != null) {
            stmt.bindLong(8, updataTime);
        }
 
        Integer avatarTime = entity.getAvatarTime();
        if (avatarTime != null) {
            stmt.bindLong(9, avatarTime);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(10, type);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives a null key; without the isNull check getLong would report 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset + 9 into the ten-argument constructor in Properties
        // order; getShort(...) != 0 turns the stored flags back into Boolean, so any nonzero value
        // reads as true.
        UserInfo entity = new UserInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // targetUid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nick
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // sex
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isNull
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isFollow
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // updataTime
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // avatarTime
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9) // type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // Overwrites every field of an existing entity from the same columns, setting a field to
        // null when its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setTargetUid(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setNick(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSex(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setIsNull(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setIsFollow(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setUpdataTime(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setAvatarTime(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setType(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        // The entity takes the inserted rowid as its id, which equals _id because _id is the
        // INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserInfo entity) {
        // Returns null both for a null entity and for an entity that has no id yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
