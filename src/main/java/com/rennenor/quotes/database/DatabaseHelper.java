/*
 * Opens the SQLite file data.db at version 2 and passes creation and upgrades to each
 * RevisionHelper in the given list.
 */
package com.rennenor.quotes.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
    private List<RevisionHelper> tables;

    public DatabaseHelper(Context context, List<RevisionHelper> classes) {
        super(context, "data.db", null, 2);
        tables = classes;

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Helpers run one after another, in list order, against the same database.
        for (RevisionHelper rh : tables) {
            rh.onCreate(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (RevisionHelper rh : tables) {
            rh.onUpgrade(db, oldVersion, newVersion);
        }
    }
}
