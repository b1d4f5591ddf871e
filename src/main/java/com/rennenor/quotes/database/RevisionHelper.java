/*
 * Applies numbered schema revisions in ascending order. Subclasses register revisions; onCreate
 * runs the lowest one as the creation step and then upgrades to the highest, and onUpgrade runs
 * each later revision in its own transaction.
 */
package com.rennenor.quotes.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.TreeMap;

public abstract class RevisionHelper {

    protected int latestRevision = 0;

    private TreeMap<Integer, DatabaseRevision> revisions = new TreeMap<Integer, DatabaseRevision>();

    public void onCreate(SQLiteDatabase db) {
        // TreeMap keys are sorted, so element 0 is the lowest revision; an empty map throws here.
        int firstRevision = (int) revisions.keySet().toArray()[0];
        revisions.get(firstRevision).applyRevision(db);
        onUpgrade(db, firstRevision, latestRevision);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        int nextRevision = oldVersion;
        // Numbers with no registered revision are stepped over.
        while (++nextRevision <= newVersion) {
            if (revisions.containsKey(nextRevision)
                    && ((int) revisions.keySet().toArray()[0]) != nextRevision) {              // don't run first migration, its the creation
                db.beginTransaction();
                try {
                    revisions.get(nextRevision).applyRevision(db);
                    db.setTransactionSuccessful();
                } catch (SQLiteException ignored) {
                    // a failing revision is skipped
                } finally {
                    db.endTransaction();
                }
            }
        }
    }

    protected void registerRevision(DatabaseRevision dbConfig) {

        // Registering the same number twice replaces the earlier revision.
        if (dbConfig.getRevisionNumber() > latestRevision) latestRevision = dbConfig.getRevisionNumber();

        revisions.put(dbConfig.getRevisionNumber(), dbConfig);
    }

}
