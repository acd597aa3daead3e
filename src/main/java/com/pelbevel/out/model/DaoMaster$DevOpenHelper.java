/*
 * Open helper whose upgrade discards every stored message, user and emoji, since no rows are
 * copied before the tables are dropped.
 */
package com.pelbevel.out.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

// Upgrades the schema by dropping and recreating every table
public class DaoMaster$DevOpenHelper extends DaoMaster$OpenHelper {

    public DaoMaster$DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
        // Tables are dropped before onCreate runs, because onCreate asks createAllTables for
        // creation without the if-not-exists option.
        DaoMaster.dropAllTables(database, true);
        onCreate(database);
    }

}
