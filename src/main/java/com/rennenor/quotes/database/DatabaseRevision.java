/*
 * One schema step: applyRevision changes the database, getRevisionNumber gives its place in the
 * order.
 */
package com.rennenor.quotes.database;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseRevision {
    void applyRevision(SQLiteDatabase db);
    int getRevisionNumber();
}
