/*
 * Stand-in for ActiveAndroid (com.michaelpardo:activeandroid): opens the app's SQLite database.
 * Tables are created from the @Table/@Column annotations the first time a Model class is used.
 */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ActiveAndroid {

    public static final String DATABASE_NAME = "Application.db";

    private static SQLiteOpenHelper helper;

    private static Context context;

    private ActiveAndroid() {
    }

    /**
     * Opens the database of this application; a new application (as each Robolectric test has)
     * gets its own database.
     */
    public static synchronized void initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (helper != null && ActiveAndroid.context == app) {
            return;
        }
        dispose();
        ActiveAndroid.context = app;
        helper = new SQLiteOpenHelper(app, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        TableInfo.reset();
    }

    public static synchronized void dispose() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
        context = null;
        TableInfo.reset();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(Context) was not called");
        }
        return helper.getWritableDatabase();
    }
}
