/*
 * Base open helper that passes DaoMaster.SCHEMA_VERSION to SQLiteOpenHelper and builds all three
 * tables when the database is first created; onUpgrade is left to subclasses such as the dev
 * helper.
 */
package com.pelbevel.out.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public abstract class DaoMaster$OpenHelper extends SQLiteOpenHelper {

    public DaoMaster$OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, DaoMaster.SCHEMA_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // The logged number is a literal, so it does not follow SCHEMA_VERSION if that constant
        // changes.
        Log.i("greenDAO", "Creating tables for schema version 41");
        DaoMaster.createAllTables(database, false);
    }

}
