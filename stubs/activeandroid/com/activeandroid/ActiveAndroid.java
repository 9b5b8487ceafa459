/*
 * Stand-in for ActiveAndroid, which no registry here serves: the few parts that this app calls,
 * storing models in SQLite through android.database.sqlite. Models hold String columns only.
 */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class ActiveAndroid {

    private static SQLiteDatabase database;

    public static void initialize(Context context) {
        database = context.openOrCreateDatabase("Application.db", Context.MODE_PRIVATE, null);
    }

    public static SQLiteDatabase getDatabase() {
        return database;
    }
}
