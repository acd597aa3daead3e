/*
 * Entry point to the greenDAO layer: the constructor registers the message, user and emoji DAO
 * classes, static helpers create or drop their three tables in a fixed order, and the newSession
 * overloads hand the database and shared config map to a new DaoSession.
 */
package com.pelbevel.out.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {

    /**
     * Given to SQLiteOpenHelper by DaoMaster$OpenHelper; raising it makes Android call onUpgrade
     * on existing databases, which with the dev helper wipes all data.
     */
    public static final int SCHEMA_VERSION = 41;

    public DaoMaster(SQLiteDatabase database) {
        super(database, SCHEMA_VERSION);
        // Each registration adds a config to daoConfigMap, which DaoSession reads; a class left
        // out here would leave DaoSession with a null entry.
        registerDaoClass(OutMessageDao.class);
        registerDaoClass(UserInfoDao.class);
        registerDaoClass(EmojiDao.class);
    }

    public static void createAllTables(SQLiteDatabase database, boolean ifNotExists) {
        OutMessageDao.createTable(database, ifNotExists);
        UserInfoDao.createTable(database, ifNotExists);
        EmojiDao.createTable(database, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase database, boolean ifExists) {
        OutMessageDao.dropTable(database, ifExists);
        UserInfoDao.dropTable(database, ifExists);
        EmojiDao.dropTable(database, ifExists);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
