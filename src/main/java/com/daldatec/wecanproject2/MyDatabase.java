/*
 * Opens the bundled SQLite database file mydb.sqlite through SQLiteAssetHelper, which supplies the
 * database from the app's assets instead of creating an empty schema in code.
 */
package com.daldatec.wecanproject2;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class MyDatabase extends SQLiteAssetHelper {

    private static final String DATABASE_NAME = "mydb.sqlite";
    /**
     * SQLiteAssetHelper compares this number with the installed copy to decide whether an upgrade
     * is needed.
     */
    private static final int DATABASE_VERSION = 1;

    public MyDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

}
