/*
 * Stores author records in the SQLite table authorTable and converts rows to and from
 * AuthorInformation objects. The constructor registers numbered schema revisions with the
 * inherited RevisionHelper hooks that DatabaseHelper calls into, and revision 1 creates the table.
 * Each static method gets the open database from App_QuoteCollection and catches SQLiteException
 * instead of throwing it. Readers rebuild objects by column position, so the create statement,
 * COLUMNS and the getString indexes must stay in the same order.
 */
package com.rennenor.quotes.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.rennenor.quotes.AuthorInformation;
import com.rennenor.quotes.app.App_QuoteCollection;

import java.util.ArrayList;

public class AuthorTable extends RevisionHelper {

    /**
     * Column names in create order. Position k is the cursor index the readers use, for example
     * authorName is 2 and authorfilter is 10.
     */
    private final static String[] COLUMNS = {
            "_id",
            "authorId",
            "authorName",
            "authorBirth",
            "authorDeath",
            "authorProfession",
            "authorCountry",
            "authorWikiLink",
            "authorWikiSnippet",
            "authorImageName",
            "authorfilter",
    };

    /**
     * The same columns without _id, which SQLite assigns itself as the autoincrement primary key.
     */
    private final static String[] INSERTCOLUMNS = {
            "authorId",
            "authorName",
            "authorBirth",
            "authorDeath",
            "authorProfession",
            "authorCountry",
            "authorWikiLink",
            "authorWikiSnippet",
            "authorImageName",
            "authorfilter",
    };

    public AuthorTable() {
        // Revision 1 builds the table. authorName uses COLLATE NOCASE, so equality tests and
        // grouping on it ignore ASCII letter case, while every other column compares byte for
        // byte. Every column is not null, so an insert missing any value is refused.
        registerRevision(new DatabaseRevision() {
            public void applyRevision(SQLiteDatabase db) {
                db.execSQL("create table authorTable (_id integer primary key autoincrement, "
                        + "authorId text not null, "
                        + "authorName text not null COLLATE NOCASE, "
                        + "authorBirth text not null, "
                        + "authorDeath text not null, "
                        + "authorProfession text not null, "
                        + "authorCountry text not null, "
                        + "authorWikiLink text not null, "
                        + "authorWikiSnippet text not null, "
                        + "authorImageName text not null, "
                        + "authorfilter text not null);");
            }

            public int getRevisionNumber() {
                return 1;
            }
        });

        // Revision 2 is registered with an empty body, so it changes no schema.
        registerRevision(new DatabaseRevision() {
            public void applyRevision(SQLiteDatabase db) {

            }

            @Override
            public int getRevisionNumber() {
                return 2;
            }
        });
    }

    /**
     * Inserts one row per list entry, in list order, without a transaction. db.insert reports a
     * refused row by returning -1 rather than throwing, and that result is not checked, so the
     * loop simply carries on. An SQLiteException thrown inside the loop ends it, and rows already
     * written stay. A repeated authorId is stored again, not merged.
     */
    public static void addAllAuthorsInfo(ArrayList<AuthorInformation> list) {
        SQLiteDatabase db = App_QuoteCollection.getSQLiteOpenDatabse();
        try {
            for (int n = 0; n < list.size(); n++){
                ContentValues values = new ContentValues();
                values.put("authorId", list.get(n).getId());
                values.put("authorName", list.get(n).getName());
                values.put("authorBirth", list.get(n).getBirth());
                values.put("authorDeath", list.get(n).getDeath());
                values.put("authorProfession", list.get(n).getProfession());
                values.put("authorCountry", list.get(n).getCountry());
                values.put("authorWikiLink", list.get(n).getWikiLink());
                values.put("authorWikiSnippet", list.get(n).getWikiSnippet());
                values.put("authorImageName", list.get(n).getImgName());
                values.put("authorfilter", list.get(n).getisAuthorFiltered());
                db.insert("authorTable", null, values);
            }
        } catch (SQLiteException e) {

        }
    }

    /**
     * Returns one author per distinct authorId. With SELECT * and GROUP BY, SQLite takes the other
     * columns from one row of each group, so duplicate inserts show up once. An empty table gives
     * an empty list, and an SQLiteException part way through leaves the authors read so far.
     */
    public static ArrayList<AuthorInformation> getAllAuthorsInfo() {
        ArrayList<AuthorInformation> listAuthors = new ArrayList<AuthorInformation>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = App_QuoteCollection.getSQLiteOpenDatabse();
            cursor = db.rawQuery("SELECT * FROM authorTable GROUP BY authorId", null);
            // moveToFirst is false for an empty result, which skips the do-while so no missing row
            // is read.
            if (cursor.moveToFirst()) {
                do {
                    AuthorInformation author = new AuthorInformation();
                    author.setdbIndex(cursor.getInt(0));
                    author.setId(cursor.getString(1));
                    author.setName(cursor.getString(2));
                    author.setBirth(cursor.getString(3));
                    author.setDeath(cursor.getString(4));
                    author.setProfession(cursor.getString(5));
                    author.setCountry(cursor.getString(6));
                    author.setWikiLink(cursor.getString(7));
                    author.setWikiSnippet(cursor.getString(8));
                    author.setImgName(cursor.getString(9));
                    author.setisAuthorFiltered(cursor.getString(10));
                    listAuthors.add(author);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (SQLiteException e) {
        }
        return listAuthors;
    }

    /**
     * Same mapping as getAllAuthorsInfo, limited to rows whose authorfilter text is exactly false.
     * The column has no NOCASE collation, so stored values such as False or an empty string do not
     * match and are left out.
     */
    public static ArrayList<AuthorInformation> getAllNonFilteredAuthorsInfo() {
        ArrayList<AuthorInformation> listAuthors = new ArrayList<AuthorInformation>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = App_QuoteCollection.getSQLiteOpenDatabse();
            cursor = db.rawQuery("SELECT * FROM authorTable WHERE authorfilter=\"false\" GROUP BY authorId", null);
            if (cursor.moveToFirst()) {
                do {
                    AuthorInformation author = new AuthorInformation();
                    author.setdbIndex(cursor.getInt(0));
                    author.setId(cursor.getString(1));
                    author.setName(cursor.getString(2));
                    author.setBirth(cursor.getString(3));
                    author.setDeath(cursor.getString(4));
                    author.setProfession(cursor.getString(5));
                    author.setCountry(cursor.getString(6));
                    author.setWikiLink(cursor.getString(7));
                    author.setWikiSnippet(cursor.getString(8));
                    author.setImgName(cursor.getString(9));
                    author.setisAuthorFiltered(cursor.getString(10));
                    listAuthors.add(author);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (SQLiteException e) {
        }
        return listAuthors;
    }

    /**
     * Finds one author by authorId and returns null when no row matches or an SQLiteException
     * occurs. String.valueOf turns a null id into the text null, which is then searched for
     * literally. If one id carries several names, grouping on the case-insensitive authorName
     * gives one row per name and only the first is read.
     */
    public static AuthorInformation getAuthorInfoById(String cur_authorId) {
        AuthorInformation author = null;
        Cursor cursor = null;
        try {
            String Query = "SELECT * FROM authorTable WHERE authorId=? GROUP BY authorName";
            SQLiteDatabase db = App_QuoteCollection.getSQLiteOpenDatabse();
            cursor = db.rawQuery(Query, new String[]{String.valueOf(cur_authorId)});
            if (cursor.moveToFirst()) {
                author = new AuthorInformation();
                author.setdbIndex(cursor.getInt(0));
                author.setId(cursor.getString(1));
                author.setName(cursor.getString(2));
                author.setBirth(cursor.getString(3));
                author.setDeath(cursor.getString(4));
                author.setProfession(cursor.getString(5));
                author.setCountry(cursor.getString(6));
                author.setWikiLink(cursor.getString(7));
                author.setWikiSnippet(cursor.getString(8));
                author.setImgName(cursor.getString(9));
                author.setisAuthorFiltered(cursor.getString(10));
            }
            cursor.close();
        } catch (SQLiteException e) {
        }
        return author;
    }

    /**
     * Lookup by name. Because authorName is NOCASE, a name asked for in another letter case, such
     * as all lower case, still finds the stored row. When several ids share the name, only the
     * first group is mapped.
     */
    public static AuthorInformation getAuthorInfoByName(String cur_authorName) {
        AuthorInformation author = null;
        Cursor cursor = null;
        try {
            String Query = "SELECT * FROM authorTable WHERE authorName=? GROUP BY authorId";
            SQLiteDatabase db = App_QuoteCollection.getSQLiteOpenDatabse();
            cursor = db.rawQuery(Query, new String[]{String.valueOf(cur_authorName)});
            if (cursor.moveToFirst()) {
                author = new AuthorInformation();
                author.setdbIndex(cursor.getInt(0));
                author.setId(cursor.getString(1));
                author.setName(cursor.getString(2));
                author.setBirth(cursor.getString(3));
                author.setDeath(cursor.getString(4));
                author.setProfession(cursor.getString(5));
                author.setCountry(cursor.getString(6));
                author.setWikiLink(cursor.getString(7));
                author.setWikiSnippet(cursor.getString(8));
                author.setImgName(cursor.getString(9));
                author.setisAuthorFiltered(cursor.getString(10));
            }
            cursor.close();
        } catch (SQLiteException e) {
        }
        return author;
    }

    /**
     * Writes the filter text to every row with this authorId, duplicates included. Returns the
     * number of rows changed: 0 for an unknown id, -1 on SQLiteException.
     * getAllNonFilteredAuthorsInfo keeps only rows whose stored text is false.
     */
    public static int updateFiltertoAuthor(String cur_authorId, String filter) {
        try
        {
            SQLiteDatabase db = App_QuoteCollection.getSQLiteOpenDatabse();

            ContentValues values = new ContentValues();
            values.put("authorfilter", filter);

            return db.update("authorTable", values, "authorId = ?", new String[]{cur_authorId});
        }
        catch (SQLiteException e)
        {
            return -1;
        }
    }
}
