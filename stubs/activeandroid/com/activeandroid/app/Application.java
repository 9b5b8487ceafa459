/*
 * Stand-in for ActiveAndroid, which no registry here serves: the few parts that this app calls,
 * storing models in SQLite through android.database.sqlite. Models hold String columns only.
 */
package com.activeandroid.app;

import com.activeandroid.ActiveAndroid;

/** The application class to name in the manifest: it opens the database at start. */
public class Application extends android.app.Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ActiveAndroid.initialize(this);
    }
}
