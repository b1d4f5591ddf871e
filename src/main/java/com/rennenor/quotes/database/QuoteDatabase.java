/*
 * Keeps the local quote table. The constructor registers the schema as numbered revisions for
 * RevisionHelper to apply, and static methods read and write that table through the shared
 * database handle from App_QuoteCollection. The readers run SELECT * and copy each cursor row into
 * a QuoteTableRowStructure by column position, so they depend on the column order fixed in
 * revision 1. Visibility depends on text flags: favorite, authorfilter and categoryfilter hold
 * "true" or "false", and tags marks the user's own quotes with "MyQuotes". The writers set those
 * flags, import server quotes from JSON, and add or delete the user's quotes; updateFavoriteQuote
 * also clears the splash screen's cached lists.
 */
package com.rennenor.quotes.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.rennenor.quotes.QuoteSplashScreenActivity;
import com.rennenor.quotes.app.App_QuoteCollection;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Schema and data access live in one class: an instance only carries the revision list, while
 * every query and update below is static and needs no instance.
 */
public class QuoteDatabase extends RevisionHelper {

    // those are the columns that are in the quotes table
    public static final String TABLE_QUOTES = "quoteTable";

    /**
     * The order of these columns in the revision 1 create statement gives their cursor positions,
     * from _id at 0 to categoryfilter at 13, and the readers below hard-code those positions.
     */
    public static final String COLUMN_QUOTES_ID = "_id";
    public static final String COLUMN_QUOTES_AUTHORID = "authorId";
    public static final String COLUMN_QUOTES_AUTHORNAME = "authorName";
    public static final String COLUMN_QUOTES_CATEGORYID = "categoryId";
    public static final String COLUMN_QUOTES_CATEGORYNAME = "categoryName";
    public static final String COLUMN_QUOTES_MESSAGEID = "messageId";
    public static final String COLUMN_QUOTES_MESSAGECONTENT = "messageContent";
    /**
     * Rating and likes are stored as text. The top-quote queries compare rating with the bare
     * numbers 5 and 6, which SQLite turns into the text '5' and '6' because the column has text
     * affinity.
     */
    public static final String COLUMN_QUOTES_RATING = "rating";
    public static final String COLUMN_QUOTES_LIKES = "likes";
    /**
     * Tags is "MyQuotes" for quotes added by updateMyQuotes and a copy of author_id for imported
     * quotes, so a != "MyQuotes" test separates the two sets.
     */
    public static final String COLUMN_QUOTES_TAGS = "tags";
    public static final String COLUMN_QUOTES_DATE = "createdDate";
    /**
     * Favorite and both filter columns hold the lowercase text "true" or "false". Reads compare
     * them case-sensitively, so only "true" marks a favorite and only "false" leaves a quote
     * visible; any other text, such as "FALSE", hides the quote.
     */
    public static final String COLUMN_QUOTES_FAVORITE = "favorite";
    public static final String COLUMN_QUOTES_AUTHOR_FILTER = "authorfilter";
    public static final String COLUMN_QUOTES_CATEGORY_FILTER = "categoryfilter";

    // We will also need an String[] which returns all our columns,
    // so we don't have to define it again and again.
    public static final String[] Quotes_ALL_COLUMNS =
            {COLUMN_QUOTES_ID, COLUMN_QUOTES_AUTHORID, COLUMN_QUOTES_AUTHORNAME, COLUMN_QUOTES_CATEGORYID, COLUMN_QUOTES_CATEGORYNAME,COLUMN_QUOTES_MESSAGEID,COLUMN_QUOTES_MESSAGECONTENT, COLUMN_QUOTES_RATING,COLUMN_QUOTES_LIKES,COLUMN_QUOTES_TAGS,COLUMN_QUOTES_DATE, COLUMN_QUOTES_FAVORITE, COLUMN_QUOTES_AUTHOR_FILTER, COLUMN_QUOTES_CATEGORY_FILTER
            };

    /**
     * Same order as Quotes_ALL_COLUMNS, without the autoincrement key.
     */
    public static final String[] Quotes_ALL_COLUMNS_EXCEPT_ID =
            {COLUMN_QUOTES_AUTHORID, COLUMN_QUOTES_AUTHORNAME, COLUMN_QUOTES_CATEGORYID, COLUMN_QUOTES_CATEGORYNAME,COLUMN_QUOTES_MESSAGEID,COLUMN_QUOTES_MESSAGECONTENT, COLUMN_QUOTES_RATING,COLUMN_QUOTES_LIKES,COLUMN_QUOTES_TAGS,COLUMN_QUOTES_DATE, COLUMN_QUOTES_FAVORITE, COLUMN_QUOTES_AUTHOR_FILTER, COLUMN_QUOTES_CATEGORY_FILTER
            };

    /**
     * Registers revisions 1 and 2, so latestRevision ends at 2; onCreate builds the table and then
     * runs onUpgrade from 1 to 2.
     */
    public QuoteDatabase() {
        // Revision 1 is the lowest number, so onCreate applies it directly and onUpgrade never
        // runs it again. Because of this statement, every insert must supply every column except
        // _id, since all the others are not null.
        registerRevision(new DatabaseRevision() {
            @Override
            public void applyRevision(SQLiteDatabase db) {
                // Create table statement for the quotes table
                db.execSQL("create table " + TABLE_QUOTES + " (" +
                                COLUMN_QUOTES_ID                  + " integer primary key autoincrement, "  //0
                                + COLUMN_QUOTES_AUTHORID          + " text not null, "                      //1
                                + COLUMN_QUOTES_AUTHORNAME        + " text not null COLLATE NOCASE, "       //2
                                + COLUMN_QUOTES_CATEGORYID        + " text not null, "                      //3
                                + COLUMN_QUOTES_CATEGORYNAME      + " text not null COLLATE NOCASE, "       //4
                                + COLUMN_QUOTES_MESSAGEID         + " text not null, "                      //5
                                + COLUMN_QUOTES_MESSAGECONTENT    + " text not null, "                      //6
                                + COLUMN_QUOTES_RATING            + " text not null, "                      //7
                                + COLUMN_QUOTES_LIKES             + " text not null, "                      //8
                                + COLUMN_QUOTES_TAGS              + " text not null, "                      //9
                                + COLUMN_QUOTES_DATE              + " text not null, "                      //10
                                + COLUMN_QUOTES_FAVORITE          + " text not null, "                      //11
                                + COLUMN_QUOTES_AUTHOR_FILTER     + " text not null, "                      //12
                                + COLUMN_QUOTES_CATEGORY_FILTER   + " text not null"                        //13
                                + ");"
                );
            }

            @Override
            public int getRevisionNumber() {
                return 1;
            }
        });
        // An empty step: an upgrade from 1 to 2 opens and commits a transaction that changes
        // nothing, and its number sets latestRevision. A later schema change would be registered
        // as 3 or above.
        registerRevision(new DatabaseRevision() {
            @Override
            public void applyRevision(SQLiteDatabase db) {
                // no schema changes in this revision
            }

            @Override
            public int getRevisionNumber() {
                return 2;
            }
        });
    }


    /**
     * Lists quotes whose authorId equals the argument, one per distinct message text, or returns
     * an empty list when none match or a SQLiteException occurs. Only categoryfilter is checked,
     * so quotes of an author hidden through updateFiltertoAuthor still appear here; the user's own
     * quotes, stored with authorId "-1", match only that id.
     */
    public static ArrayList<QuoteTableRowStructure> getAllquotesOfAuthorById(String eachquote_author_id) {
        ArrayList<QuoteTableRowStructure> buildArray = new ArrayList<>();

        try {
            QuoteTableRowStructure eachquoteStructureRow;

            // GROUP BY messageContent collapses rows with the same text into one, and the other
            // columns come from an arbitrary row of that group. SQLite reads the double-quoted
            // "false" as a string literal because no column has that name.
            String query = "SELECT * FROM " + TABLE_QUOTES + " WHERE " + QuoteDatabase.COLUMN_QUOTES_AUTHORID + "=?" + " AND " + QuoteDatabase.COLUMN_QUOTES_CATEGORY_FILTER + "=\"" + "false" + "\"" + " GROUP BY " + QuoteDatabase.COLUMN_QUOTES_MESSAGECONTENT;
            SQLiteDatabase db = App_QuoteCollection.getSQLiteOpenDatabse();
            // The id is bound as a parameter, so quote marks in it are matched as plain text; a
            // null id becomes the text "null" through String.valueOf.
            Cursor cursor = db.rawQuery(query, new String[] {String.valueOf(eachquote_author_id)});


            // looping through all rows and create the quote class to add later to AllQuotes array
            if (cursor.moveToFirst()) {
                // moveToFirst returns false on an empty result, so the loop is skipped and the
                // empty list is returned.
                do {
                    eachquoteStructureRow = new QuoteTableRowStructure();

                    // These positions follow the revision 1 create statement: 0 is _id, 6 is
                    // messageContent, 11 is favorite, 12 is authorfilter and 13 is categoryfilter.
                    // Adding or reordering columns shifts them in every reader.
                    eachquoteStructureRow.setdbIndex(cursor.getInt(0));
                    eachquoteStructureRow.setAuthorId(cursor.getString(1));
                    eachquoteStructureRow.setAuthorName(cursor.getString(2));
                    eachquoteStructureRow.setCategoryId(cursor.getString(3));
                    eachquoteStructureRow.setCategoryName(cursor.getString(4));
                    eachquoteStructureRow.setMessageId(cursor.getString(5));
                    eachquoteStructureRow.setMessageContent(cursor.getString(6));
                    eachquoteStructureRow.setRatings(cursor.getString(7));
                    eachquoteStructureRow.setLikes(cursor.getString(8));
                    eachquoteStructureRow.setTags(cursor.getString(9));
                    eachquoteStructureRow.setCreatedDate(cursor.getString(10));
                    eachquoteStructureRow.setisFavorite(cursor.getString(11));
                    eachquoteStructureRow.setisAuthorFiltered(cursor.getString(12));
                    eachquoteStructureRow.setisCategoryFiltered(cursor.getString(13));


                    buildArray.add(eachquoteStructureRow);
                } while (cursor.moveToNext());
            }

            // This line is reached only when the loop finishes; a SQLiteException inside the loop
            // jumps straight to the catch.
            cursor.close();
        } catch (SQLiteException e) { // return whatever was read so far
        }
        return buildArray;
    }


    /////////////////////////////////////////////////////////////////////

    public static ArrayList<QuoteTableRowStructure> getAllquotesOfCategory(String eachquote_category_name) {
        // Lists quotes in the given category, one per distinct message text. categoryName uses
        // NOCASE collation, so "love" also matches "Love". Only authorfilter is checked, so a
        // category hidden by updateFiltertoCategory is still listed here. The user's quotes match
        // only when the name carries the "myquotes__" prefix that updateMyQuotes adds.
        ArrayList<QuoteTableRowStructure> buildArray = new ArrayList<>();

        try {
            QuoteTableRowStructure eachquoteStructureRow;

            // Same grouping as the author query; the bound name is compared under the column's
            // NOCASE collation.
            String query = "SELECT * FROM " + TABLE_QUOTES + " WHERE " + QuoteDatabase.COLUMN_QUOTES_CATEGORYNAME + "=?" + " AND " + QuoteDatabase.COLUMN_QUOTES_AUTHOR_FILTER + "=\"" + "false" + "\"" + " GROUP BY " + QuoteDatabase.COLUMN_QUOTES_MESSAGECONTENT;
            SQLiteDatabase db = App_QuoteCollection.getSQLiteOpenDatabse();
            Cursor cursor = db.rawQuery(query, new String[] {String.valueOf(eachquote_category_name)});

            // looping through all rows and create the quote class to add later to AllQuotes array
            if (cursor.moveToFirst()) {
                do {
                    eachquoteStructureRow = new QuoteTableRowStructure();

                    eachquoteStructureRow.setdbIndex(cursor.getInt(0));
                    eachquoteStructureRow.setAuthorId(cursor.getString(1));
                    eachquoteStructureRow.setAuthorName(cursor.getString(2));
                    eachquoteStructureRow.setCategoryId(cursor.getString(3));
                    eachquoteStructureRow.setCategoryName(cursor.getString(4));
                    eachquoteStructureRow.setMessageId(cursor.getString(5));
                    eachquoteStructureRow.setMessageContent(cursor.getString(6));
                    eachquoteStructureRow.setRatings(cursor.getString(7));
                    eachquoteStructureRow.setLikes(cursor.getString(8));
                    eachquoteStructureRow.setTags(cursor.getString(9));
                    eachquoteStructureRow.setCreatedDate(cursor.getString(10));
                    eachquoteStructureRow.setisFavorite(cursor.getString(11));
                    eachquoteStructureRow.setisAuthorFiltered(cursor.getString(12));
                    eachquoteStructureRow.setisCategoryFiltered(cursor.getString(13));


                    buildArray.add(eachquoteStructureRow);
                } while (cursor.moveToNext());
            }

            cursor.close();
        } catch (SQLiteException e) { // return whatever was read so far
        }
        return buildArray;
    }


    ////////////////////////////////////////////////////////////////////////

    public static QuoteTableRowStructure getQuotebyColumnId(int quote_column_index) {
        // Looks up one row by its autoincrement _id and returns it, or returns null when no row
        // has that id or a SQLiteException occurs.
        try {
            QuoteTableRowStructure eachquoteStructureRow;

            // The int is written into the SQL text instead of being bound, and as an int it holds
            // only digits and a minus sign. The quoted value meets an integer key, so SQLite
            // converts the text '7' to 7 before comparing.
            String query = "SELECT * FROM " + TABLE_QUOTES + " WHERE " + QuoteDatabase.COLUMN_QUOTES_ID + "=\"" + quote_column_index + "\"";
            SQLiteDatabase db = App_QuoteCollection.getSQLiteOpenDatabse();
            Cursor cursor = db.rawQuery(query, null);

            // only the first row is returned
            if (cursor.moveToFirst()) {
                // The body returns on its first pass, so at most one row is read even if the
                // cursor holds more.
                do {
                    eachquoteStructureRow = new QuoteTableRowStructure();

                    eachquoteStructureRow.setdbIndex(cursor.getInt(0));
                    eachquoteStructureRow.setAuthorId(cursor.getString(1));
                    eachquoteStructureRow.setAuthorName(cursor.getString(2));
                    eachquoteStructureRow.setCategoryId(cursor.getString(3));
                    eachquoteStructureRow.setCategoryName(cursor.getString(4));
                    eachquoteStructureRow.setMessageId(cursor.getString(5));
                    eachquoteStructureRow.setMessageContent(cursor.getString(6));
                    eachquoteStructureRow.setRatings(cursor.getString(7));
                    eachquoteStructureRow.setLikes(cursor.getString(8));
                    eachquoteStructureRow.setTags(cursor.getString(9));
                    eachquoteStructureRow.setCreatedDate(cursor.getString(10));
                    eachquoteStructureRow.setisFavorite(cursor.getString(11));
                    eachquoteStructureRow.setisAuthorFiltered(cursor.getString(12));
                    eachquoteStructureRow.setisCategoryFiltered(cursor.getString(13));

                    // The cursor is closed before the early return, because the close after the
                    // loop is not reached on this path.
                    cursor.close();
                    return eachquoteStructureRow;
                } while (cursor.moveToNext());
            }

            cursor.close();
        } catch (SQLiteException e) { //if the table does not exist, return null
        }
        // Null covers both the no-row case and a failed query, and callers cannot tell them apart.
        return null;
    }



    ////////////////////////////////////////////////////////////////////////

    public static QuoteTableRowStructure getQuotebyMessageId(String quote_message_id) {
        // Returns the first row whose messageId equals the argument, or null. Imported quotes
        // carry the server's message_id, while every quote from updateMyQuotes shares messageId
        // "-1", so asking for "-1" returns just one of those quotes.
        try {
            QuoteTableRowStructure eachquoteStructureRow;

            // With GROUP BY messageContent, rows that share an id but hold different texts form
            // separate groups, and only the first group the cursor yields is used.
            String query = "SELECT * FROM " + TABLE_QUOTES + " WHERE " + QuoteDatabase.COLUMN_QUOTES_MESSAGEID + "=?" + " GROUP BY " + QuoteDatabase.COLUMN_QUOTES_MESSAGECONTENT;
            SQLiteDatabase db = App_QuoteCollection.getSQLiteOpenDatabse();
            Cursor cursor = db.rawQuery(query, new String[] {String.valueOf(quote_message_id)});

            // only the first row is returned
            if (cursor.moveToFirst()) {
                do {
                    eachquoteStructureRow = new QuoteTableRowStructure();

                    eachquoteStructureRow.setdbIndex(cursor.getInt(0));
                    eachquoteStructureRow.setAuthorId(cursor.getString(1));
                    eachquoteStructureRow.setAuthorName(cursor.getString(2));
                    eachquoteStructureRow.setCategoryId(cursor.getString(3));
                    eachquoteStructureRow.setCategoryName(cursor.getString(4));
                    eachquoteStructureRow.setMessageId(cursor.getString(5));
                    eachquoteStructureRow.setMessageContent(cursor.getString(6));
                    eachquoteStructureRow.setRatings(cursor.getString(7));
                    eachquoteStructureRow.setLikes(cursor.getString(8));
                    eachquoteStructureRow.setTags(cursor.getString(9));
                    eachquoteStructureRow.setCreatedDate(cursor.getString(10));
                    eachquoteStructureRow.setisFavorite(cursor.getString(11));
                    eachquoteStructureRow.setisAuthorFiltered(cursor.getString(12));
                    eachquoteStructureRow.setisCategoryFiltered(cursor.getString(13));

                    cursor.close();
                    return eachquoteStructureRow;
                } while (cursor.moveToNext());
            }

            cursor.close();
        } catch (SQLiteException e) { //if the table does not exist, return null
        }
        return null;
    }



    ///////////////////////////////////////////////////////////////////////////////////////////////

    public static ArrayList<QuoteTableRowStructure> getMyQuotes() {
        // Lists the user's own quotes, the rows tagged "MyQuotes". There is no grouping and
        // neither filter column is checked, so every such stored row appears.
        ArrayList<QuoteTableRowStructure> buildArray = new ArrayList<>();

        try {
            QuoteTableRowStructure eachquoteStructureRow;

            // The tag match is exact and case-sensitive; it uses the same text that updateMyQuotes
            // writes and deleteMyQuote matches.
            String query = "SELECT * FROM " + TABLE_QUOTES + " WHERE tags=\"MyQuotes\"";
            SQLiteDatabase db = App_QuoteCollection.getSQLiteOpenDatabse();
            Cursor cursor = db.rawQuery(query, null);

            // looping through all rows and create the quote class to add later to AllQuotes array
            if (cursor.moveToFirst()) {
                do {
                    eachquoteStructureRow = new QuoteTableRowStructure();

                    eachquoteStructureRow.setdbIndex(cursor.getInt(0));
                    eachquoteStructureRow.setAuthorId(cursor.getString(1));
                    eachquoteStructureRow.setAuthorName(cursor.getString(2));
                    eachquoteStructureRow.setCategoryId(cursor.getString(3));
                    eachquoteStructureRow.setCategoryName(cursor.getString(4));
                    eachquoteStructureRow.setMessageId(cursor.getString(5));
                    eachquoteStructureRow.setMessageContent(cursor.getString(6));
                    eachquoteStructureRow.setRatings(cursor.getString(7));
                    eachquoteStructureRow.setLikes(cursor.getString(8));
                    eachquoteStructureRow.setTags(cursor.getString(9));
                    eachquoteStructureRow.setCreatedDate(cursor.getString(10));
                    eachquoteStructureRow.setisFavorite(cursor.getString(11));
                    eachquoteStructureRow.setisAuthorFiltered(cursor.getString(12));
                    eachquoteStructureRow.setisCategoryFiltered(cursor.getString(13));


                    buildArray.add(eachquoteStructureRow);
                } while (cursor.moveToNext());
            }

            cursor.close();
        } catch (SQLiteException e) { // return whatever was read so far
        }
        return buildArray;
    }


    // to get total number of quotes, without any filtering; -1 if none or on error
    public static int getTotalNumberOfQuotes() {
        int count = -1;
        try {
            // The count comes from the cursor's row count rather than a COUNT query, so every row
            // is selected just to be counted.
            String query = "SELECT * FROM " + TABLE_QUOTES;
            SQLiteDatabase db = App_QuoteCollection.getSQLiteOpenDatabse();
            Cursor cursor = db.rawQuery(query, null);

            // getCount alone would give 0 for an empty table, and gating it on moveToFirst turns
            // that into -1. For example, 3 rows give 3 and no rows give -1.
            if (cursor.moveToFirst()) {
                count = cursor.getCount();
            }

            cursor.close();
        } catch (SQLiteException e) {
            count = -1;
        }
        return count;
    }

    // to get favourite quotes, without any filtering
    public static ArrayList<QuoteTableRowStructure> getFavouriteQuotes() {
        // Lists every row with favorite "true". There is no grouping and no filter check, so a
        // favorite whose author or category is hidden still appears, and rows that share a text
        // each appear.
        ArrayList<QuoteTableRowStructure> buildArray = new ArrayList<>();

        try {
            QuoteTableRowStructure eachquoteStructureRow;

            // updateFavoriteQuote writes this flag on every row with the same message text, so
            // duplicates of a text are marked together.
            String query = "SELECT * FROM " + TABLE_QUOTES + " WHERE " + QuoteDatabase.COLUMN_QUOTES_FAVORITE + "=\"" + "true" + "\"";
            SQLiteDatabase db = App_QuoteCollection.getSQLiteOpenDatabse();
            Cursor cursor = db.rawQuery(query, null);


            // looping through all rows and create the quote class to add later to AllQuotes array
            if (cursor.moveToFirst()) {
                do {
                    eachquoteStructureRow = new QuoteTableRowStructure();

                    eachquoteStructureRow.setdbIndex(cursor.getInt(0));
                    eachquoteStructureRow.setAuthorId(cursor.getString(1));
                    eachquoteStructureRow.setAuthorName(cursor.getString(2));
                    eachquoteStructureRow.setCategoryId(cursor.getString(3));
                    eachquoteStructureRow.setCategoryName(cursor.getString(4));
                    eachquoteStructureRow.setMessageId(cursor.getString(5));
                    eachquoteStructureRow.setMessageContent(cursor.getString(6));
                    eachquoteStructureRow.setRatings(cursor.getString(7));
                    eachquoteStructureRow.setLikes(cursor.getString(8));
                    eachquoteStructureRow.setTags(cursor.getString(9));
                    eachquoteStructureRow.setCreatedDate(cursor.getString(10));
                    eachquoteStructureRow.setisFavorite(cursor.getString(11));
                    eachquoteStructureRow.setisAuthorFiltered(cursor.getString(12));
                    eachquoteStructureRow.setisCategoryFiltered(cursor.getString(13));


                    buildArray.add(eachquoteStructureRow);
                } while (cursor.moveToNext());
            }

            cursor.close();
        } catch (SQLiteException e) { // return whatever was read so far
        }
        return buildArray;
    }




    ///////////////////////////////////////////////////////////////////
    //////////////////////ONLY TOP RATED AND FILTER//////////////////////////////
    ///////////////////////////////////////////////////////////////////

    //returns all non-filtered quotes with rating 5 or 6
    public static ArrayList<QuoteTableRowStructure> getAllTopQuotes() {
        // A row must pass both filters and have a rating of 5 or 6. Grouping by text leaves one
        // row per quote, so a text stored once with rating 5 and once with rating 6 appears only
        // once.
        ArrayList<QuoteTableRowStructure> buildArray = new ArrayList<>();

        try {
            QuoteTableRowStructure eachquoteStructureRow;

            // Rating is a text column, so the bare numbers 5 and 6 take text affinity and match
            // the stored text "5" and "6"; a value such as "5.0" or " 5" would not match.
            String query = "SELECT * FROM " + TABLE_QUOTES
                    + " WHERE "          + COLUMN_QUOTES_AUTHOR_FILTER + "=\"" + "false" + "\""
                    + " AND "            + COLUMN_QUOTES_CATEGORY_FILTER + "=\"" + "false" + "\""
                    + " AND "            + "("+COLUMN_QUOTES_RATING   + "=5" + " OR " + COLUMN_QUOTES_RATING   + "=6" +")"
                    + " GROUP BY "       + COLUMN_QUOTES_MESSAGECONTENT;

            SQLiteDatabase db = App_QuoteCollection.getSQLiteOpenDatabse();
            Cursor cursor = db.rawQuery(query, null);

            // looping through all rows and create the quote class to add later to AllQuotes array
            if (cursor.moveToFirst()) {
                do {
                    eachquoteStructureRow = new QuoteTableRowStructure();

                    eachquoteStructureRow.setdbIndex(cursor.getInt(0));
                    eachquoteStructureRow.setAuthorId(cursor.getString(1));
                    eachquoteStructureRow.setAuthorName(cursor.getString(2));
                    eachquoteStructureRow.setCategoryId(cursor.getString(3));
                    eachquoteStructureRow.setCategoryName(cursor.getString(4));
                    eachquoteStructureRow.setMessageId(cursor.getString(5));
                    eachquoteStructureRow.setMessageContent(cursor.getString(6));
                    eachquoteStructureRow.setRatings(cursor.getString(7));
                    eachquoteStructureRow.setLikes(cursor.getString(8));
                    eachquoteStructureRow.setTags(cursor.getString(9));
                    eachquoteStructureRow.setCreatedDate(cursor.getString(10));
                    eachquoteStructureRow.setisFavorite(cursor.getString(11));
                    eachquoteStructureRow.setisAuthorFiltered(cursor.getString(12));
                    eachquoteStructureRow.setisCategoryFiltered(cursor.getString(13));


                    buildArray.add(eachquoteStructureRow);
                } while (cursor.moveToNext());
            }

            cursor.close();
        } catch (SQLiteException e) { // return whatever was read so far
        }
        return buildArray;
    }



    ///////////////////////////////////////////////////////////////////
    //////////////////////ALL NON FILTERED QUOTES//////////////////////////////
    ///////////////////////////////////////////////////////////////////

    //returns all non-filtered quotes except the user's own quotes
    public static ArrayList<QuoteTableRowStructure> getAllQuotes() {
        // Lists every quote not hidden by either filter and leaves out the user's own quotes by
        // their tag. Unlike the other list queries it has no GROUP BY, so a text stored twice
        // appears twice.
        ArrayList<QuoteTableRowStructure> buildArray = new ArrayList<>();

        try {
            QuoteTableRowStructure eachquoteStructureRow;

            // updateMyQuotes writes both filters as "false", so this tag test is what keeps the
            // user's quotes out of this list.
            String query = "SELECT * FROM " + TABLE_QUOTES
                    + " WHERE "          + COLUMN_QUOTES_AUTHOR_FILTER + "=\"" + "false" + "\""
                    + " AND "            + COLUMN_QUOTES_CATEGORY_FILTER + "=\"" + "false" + "\""
                    + " AND "            + COLUMN_QUOTES_TAGS+"!=\"MyQuotes\"";

            SQLiteDatabase db = App_QuoteCollection.getSQLiteOpenDatabse();
            Cursor cursor = db.rawQuery(query, null);

            // looping through all rows and create the quote class to add later to AllQuotes array
            if (cursor.moveToFirst()) {
                do {
                    eachquoteStructureRow = new QuoteTableRowStructure();

                    eachquoteStructureRow.setdbIndex(cursor.getInt(0));
                    eachquoteStructureRow.setAuthorId(cursor.getString(1));
                    eachquoteStructureRow.setAuthorName(cursor.getString(2));
                    eachquoteStructureRow.setCategoryId(cursor.getString(3));
                    eachquoteStructureRow.setCategoryName(cursor.getString(4));
                    eachquoteStructureRow.setMessageId(cursor.getString(5));
                    eachquoteStructureRow.setMessageContent(cursor.getString(6));
                    eachquoteStructureRow.setRatings(cursor.getString(7));
                    eachquoteStructureRow.setLikes(cursor.getString(8));
                    eachquoteStructureRow.setTags(cursor.getString(9));
                    eachquoteStructureRow.setCreatedDate(cursor.getString(10));
                    eachquoteStructureRow.setisFavorite(cursor.getString(11));
                    eachquoteStructureRow.setisAuthorFiltered(cursor.getString(12));
                    eachquoteStructureRow.setisCategoryFiltered(cursor.getString(13));

                    buildArray.add(eachquoteStructureRow);
                } while (cursor.moveToNext());
            }

            cursor.close();
        } catch (SQLiteException e) { // return whatever was read so far
        }
        return buildArray;
    }



    //////////////////////////////////////////////////////////////////////////////////////


    // one row per category, the user's own quotes excluded
    public static ArrayList<QuoteTableRowStructure> getAllCategories() {
        // Returns one full row per category name, for use as a category list. Every column except
        // categoryName comes from an arbitrary row of that category, and neither filter is
        // checked, so hidden categories are included.
        ArrayList<QuoteTableRowStructure> buildArray = new ArrayList<>();

        try {
            QuoteTableRowStructure eachquoteStructureRow;

            // GROUP BY uses the column's NOCASE collation, so "Love" and "love" fall into one
            // group, and the name returned may have either case.
            String query = "SELECT * FROM " + TABLE_QUOTES
                    + " WHERE " + QuoteDatabase.COLUMN_QUOTES_TAGS+"!=\"MyQuotes\""
                    + " GROUP BY " + QuoteDatabase.COLUMN_QUOTES_CATEGORYNAME;

            SQLiteDatabase db = App_QuoteCollection.getSQLiteOpenDatabse();
            Cursor cursor = db.rawQuery(query, null);

            // looping through all rows and create the quote class to add later to AllQuotes array
            if (cursor.moveToFirst()) {
                do {
                    eachquoteStructureRow = new QuoteTableRowStructure();

                    eachquoteStructureRow.setdbIndex(cursor.getInt(0));
                    eachquoteStructureRow.setAuthorId(cursor.getString(1));
                    eachquoteStructureRow.setAuthorName(cursor.getString(2));
                    eachquoteStructureRow.setCategoryId(cursor.getString(3));
                    eachquoteStructureRow.setCategoryName(cursor.getString(4));
                    eachquoteStructureRow.setMessageId(cursor.getString(5));
                    eachquoteStructureRow.setMessageContent(cursor.getString(6));
                    eachquoteStructureRow.setRatings(cursor.getString(7));
                    eachquoteStructureRow.setLikes(cursor.getString(8));
                    eachquoteStructureRow.setTags(cursor.getString(9));
                    eachquoteStructureRow.setCreatedDate(cursor.getString(10));
                    eachquoteStructureRow.setisFavorite(cursor.getString(11));
                    eachquoteStructureRow.setisAuthorFiltered(cursor.getString(12));
                    eachquoteStructureRow.setisCategoryFiltered(cursor.getString(13));

                    buildArray.add(eachquoteStructureRow);
                } while (cursor.moveToNext());
            }

            cursor.close();
        } catch (SQLiteException e) { // return whatever was read so far
        }
        return buildArray;
    }


    /////////////////////////////////////////////////////
    // only to get all categories which are not filtered
    public static ArrayList<String> getAllNonFilteredCategories() {
        // Returns bare category names rather than rows; the list is empty when no category
        // qualifies or the query fails.
        ArrayList<String> buildArray = new ArrayList<>();

        try {

            // DISTINCT on the NOCASE column folds names that differ only in case into one entry.
            // Only categoryfilter is checked, so a category whose quotes all belong to hidden
            // authors is still listed.
            String query = "SELECT"
                    + " DISTINCT " +QuoteDatabase.COLUMN_QUOTES_CATEGORYNAME
                    + " FROM " + TABLE_QUOTES
                    + " WHERE " + QuoteDatabase.COLUMN_QUOTES_CATEGORY_FILTER+"=\"false\""
                    + " AND " + QuoteDatabase.COLUMN_QUOTES_TAGS+"!=\"MyQuotes\"";
            SQLiteDatabase db = App_QuoteCollection.getSQLiteOpenDatabse();
            Cursor cursor = db.rawQuery(query, null);

            // looping through all rows and collect the category names
            if (cursor.moveToFirst()) {
                do {

                    buildArray.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }

            cursor.close();
        } catch (SQLiteException e) { // return whatever was read so far
        }
        return buildArray;
    }

    ///////////////////////////////////////////////////////////////////
    /////////////////////MY QUOTES DB////////////////////////////
    ///////////////////////////////////////////////////////////////////
    public static void updateMyQuotes(String tempUserName,String tempCategory, String tempMessage){


            // Adds one of the user's quotes unless a "MyQuotes" row with the same author name and
            // text already exists. The author comparison uses NOCASE, so "anonymous" and
            // "Anonymous" count as the same name.
            String query = "SELECT * FROM " + TABLE_QUOTES
                    + " WHERE " + COLUMN_QUOTES_TAGS + "=\"MyQuotes\""
                    + " AND "   + COLUMN_QUOTES_AUTHORNAME + "=?"
                    + " AND "   + COLUMN_QUOTES_MESSAGECONTENT + "=?";
            // A null user name is stored as "Anonymous". The substitution happens before the
            // lookup, so the duplicate check sees the name that will be stored.
            if (tempUserName==null) tempUserName="Anonymous";
            // String.valueOf turns a null message into the text "null" for the lookup, while the
            // insert below puts a real null into a not-null column, which SQLite rejects, so no
            // row is stored.
            String[] queryArgs = new String[] {String.valueOf(tempUserName), String.valueOf(tempMessage)};

            SQLiteDatabase db = App_QuoteCollection.getSQLiteOpenDatabse();
            boolean duplicate=false;

            // The stored category name gets a "myquotes__" prefix, so "Life" becomes
            // "myquotes__Life". This keeps user categories apart from imported categories that use
            // the same word.
            tempCategory = "myquotes__"+tempCategory;

            try {
                    Cursor cursor = db.rawQuery(query, queryArgs);
                    // Any matching row marks a duplicate; the cursor is only counted and never
                    // read.
                    duplicate = (cursor.getCount() > 0);
                    cursor.close();

                } catch (Exception e) {
                    // If the lookup fails with any exception, nothing is inserted.
                    return;
                }

            if(!duplicate){

                    ContentValues values = new ContentValues();
                    values.put(COLUMN_QUOTES_AUTHORNAME, tempUserName);
                    values.put(COLUMN_QUOTES_CATEGORYNAME, tempCategory);
                    values.put(COLUMN_QUOTES_MESSAGECONTENT, tempMessage);
                    // Fixed values fill the columns a user quote has no data for, because every
                    // column except _id is not null. The "-1" written to the three id columns is
                    // also what getQuotebyMessageId sees for these rows.
                    values.put(COLUMN_QUOTES_AUTHORID, "-1");
                    values.put(COLUMN_QUOTES_CATEGORYID, "-1");
                    values.put(COLUMN_QUOTES_MESSAGEID, "-1");
                    values.put(COLUMN_QUOTES_RATING,"1");
                    values.put(COLUMN_QUOTES_LIKES, "0");
                    values.put(COLUMN_QUOTES_DATE, "11-11-11 00:00:00.0");
                    values.put(COLUMN_QUOTES_FAVORITE, "false");
                    values.put(COLUMN_QUOTES_AUTHOR_FILTER, "false");
                    values.put(COLUMN_QUOTES_CATEGORY_FILTER, "false");
                    // getMyQuotes, getAllQuotes, both category queries and deleteMyQuote all key
                    // on this tag.
                    values.put(COLUMN_QUOTES_TAGS, "MyQuotes");

                    try {
                            // The row id that insert returns is not kept and any exception is
                            // dropped, so callers learn nothing about the result.
                            db.insert(TABLE_QUOTES, null, values);
                        } catch (Exception e) {
                        }
                }



    }
    /**
     * Removes every "MyQuotes" row whose author name, compared without case, and whose text both
     * match. Imported quotes are never touched because of the tag test.
     */
    public static void deleteMyQuote(String tempUserName, String message){


        SQLiteDatabase db = App_QuoteCollection.getSQLiteOpenDatabse();
        String query = "DELETE FROM " + TABLE_QUOTES
                + " WHERE " + COLUMN_QUOTES_TAGS + "=\"MyQuotes\""
                + " AND "   + COLUMN_QUOTES_AUTHORNAME + "=?"
                + " AND "   + COLUMN_QUOTES_MESSAGECONTENT + "=?";
        // A null name or message skips the delete. Unlike updateMyQuotes, no "Anonymous"
        // substitution is made here, so a quote saved with a null name can only be deleted by
        // passing "Anonymous".
        if(tempUserName!=null){
            if(message!=null){
                try {
                    db.execSQL(query, new Object[] {tempUserName, message});
                } catch (Exception e) {
                }
            }
        }

    }



    //////////////////////////////////////////////////////////////////////////////// WORKS ONLY FOR FAVORITES
    public static int updateFavoriteQuote(String auth_message, String favOrUn) {
        // Sets favorite to favOrUn on every row with this exact message text, across authors and
        // categories. Returns the number of rows changed, or -1 on a SQLiteException. Callers
        // should pass "true" or "false", because getFavouriteQuotes matches only "true".
        try {
            SQLiteDatabase db = App_QuoteCollection.getSQLiteOpenDatabse();
            ContentValues values = new ContentValues();
            values.put(COLUMN_QUOTES_FAVORITE, favOrUn);

            // messageContent uses the default binary collation, so the text must match character
            // for character, case included.
            String where = COLUMN_QUOTES_MESSAGECONTENT + " = ?";
            String[] whereArgs = new String[] {auth_message};

            // The cache is cleared even when zero rows change. A failing update skips the clear,
            // because its exception leaves the method before that line.
            int rows = db.update(TABLE_QUOTES, values, where, whereArgs);
            // The cached lists hold the old flag; the next screen reads them again.
            QuoteSplashScreenActivity.clearCachedQuotes();
            return rows;
        } catch (SQLiteException e) {
            return -1;
        }
    }



    //////////////////////////////////////////////////////////////////////////////// WORKS ONLY FOR FILTER TO AUTHOR
    public static int updateFiltertoAuthor(String auth_ID, String withWithout) {
        // Sets authorfilter to withWithout on every row with this author id and returns the number
        // changed, or -1 on a SQLiteException. Any value other than "false" hides those rows from
        // the queries that check this flag. Unlike updateFavoriteQuote, no cached list is cleared
        // here.
        try {
            SQLiteDatabase db = App_QuoteCollection.getSQLiteOpenDatabse();
            ContentValues values = new ContentValues();

            values.put(COLUMN_QUOTES_AUTHOR_FILTER, withWithout);

            // authorId is compared exactly, so the user's own quotes are touched only when the id
            // is "-1".
            String where = COLUMN_QUOTES_AUTHORID + " = ?";
            String[] whereArgs = new String[] {auth_ID};

            return db.update(TABLE_QUOTES, values, where, whereArgs);
        } catch (SQLiteException e) {
            return -1;
        }
    }


    ////////////////////////////////////////////////////////////////////// WORKS ONLY FOR FILTER TO CATEGORIES!!!!!
    public static int updateFiltertoCategory(String categ_Name, String withWithout) {
        // Sets categoryfilter for a whole category and returns the number of rows changed, or -1
        // on a SQLiteException. getAllquotesOfAuthorById, getAllNonFilteredCategories,
        // getAllQuotes and all three top-quote lists read this flag.
        try {
            SQLiteDatabase db = App_QuoteCollection.getSQLiteOpenDatabse();

            ContentValues values = new ContentValues();
            values.put(COLUMN_QUOTES_CATEGORY_FILTER, withWithout);

            // categoryName uses NOCASE, so "life" also updates rows stored as "Life"; user
            // categories match only with their "myquotes__" prefix.
            String where = COLUMN_QUOTES_CATEGORYNAME + " = ?";
            String[] whereArgs = new String[] {categ_Name};

            return db.update(TABLE_QUOTES, values, where, whereArgs);
        } catch (SQLiteException e) {
            return -1;
        }
    }

    // inserts every quote of the array; stops at the first failed insert
    public static void addNewMutipleQuotes(JSONArray quotes) {


        // The length is read once, before the loop starts.
        int items = quotes.length();
        int i= 0;

        SQLiteDatabase db = App_QuoteCollection.getSQLiteOpenDatabse();
        // Each pass builds one row from the JSON object at index i and inserts it.
        while (i < items) {
            ContentValues values = new ContentValues();

            try {
                // Every field is read as a string. If a key is missing, getString throws, the
                // catch drops the exception, and values keeps only the fields put before that
                // point; those values are still passed to insert.
                values.put(COLUMN_QUOTES_AUTHORID, quotes.getJSONObject(i).getString("author_id"));
                values.put(COLUMN_QUOTES_AUTHORNAME, quotes.getJSONObject(i).getString("author_name"));
                values.put(COLUMN_QUOTES_CATEGORYID, quotes.getJSONObject(i).getString("category_id"));
                values.put(COLUMN_QUOTES_CATEGORYNAME, quotes.getJSONObject(i).getString("category_name"));
                values.put(COLUMN_QUOTES_MESSAGEID, quotes.getJSONObject(i).getString("message_id"));
                values.put(COLUMN_QUOTES_MESSAGECONTENT, quotes.getJSONObject(i).getString("message_content"));
                values.put(COLUMN_QUOTES_RATING, quotes.getJSONObject(i).getString("ratings"));
                values.put(COLUMN_QUOTES_LIKES, quotes.getJSONObject(i).getString("likes"));
                // Tags takes the author_id value rather than anything tag-like from the JSON,
                // which keeps imported rows apart from "MyQuotes" unless an author id is that
                // exact text.
                values.put(COLUMN_QUOTES_TAGS,  quotes.getJSONObject(i).getString("author_id"));
                values.put(COLUMN_QUOTES_DATE,  quotes.getJSONObject(i).getString("createdDate"));
                // Imported quotes start as non-favorites and unfiltered, so every list that checks
                // the flags shows them.
                values.put(COLUMN_QUOTES_FAVORITE, "false");
                values.put(COLUMN_QUOTES_AUTHOR_FILTER, "false");
                values.put(COLUMN_QUOTES_CATEGORY_FILTER, "false");
            } catch (Exception e) {
            }

            try {
                // db.insert receives the values as they stand, and i advances only when no
                // SQLiteException escapes the call.
                db.insert(TABLE_QUOTES, null, values);
                i++;
            } catch (SQLiteException e) {
                // A SQLiteException ends the import: rows inserted earlier stay, and the remaining
                // objects are skipped.
                return;
            }
        }
    }



    /**
     * Lists top quotes with a rating of exactly 5 that neither filter hides, one per message text;
     * rows rated 6 are served by getOnlyStaffingTopQuotes.
     */
    public static ArrayList<QuoteTableRowStructure> getOnlyTopQuotes() {
        ArrayList<QuoteTableRowStructure> buildArray = new ArrayList<>();

        try {
            QuoteTableRowStructure eachquoteStructureRow;

            String query = "SELECT * FROM " + TABLE_QUOTES
                    + " WHERE "          + COLUMN_QUOTES_AUTHOR_FILTER + "=\"" + "false" + "\""
                    + " AND "            + COLUMN_QUOTES_CATEGORY_FILTER + "=\"" + "false" + "\""
                    + " AND "            + COLUMN_QUOTES_RATING   + "=5"
                    + " GROUP BY "       + COLUMN_QUOTES_MESSAGECONTENT;

            SQLiteDatabase db = App_QuoteCollection.getSQLiteOpenDatabse();
            Cursor cursor = db.rawQuery(query, null);

            // looping through all rows and create the quote class to add later to AllQuotes array
            if (cursor.moveToFirst()) {
                do {
                    eachquoteStructureRow = new QuoteTableRowStructure();

                    eachquoteStructureRow.setdbIndex(cursor.getInt(0));
                    eachquoteStructureRow.setAuthorId(cursor.getString(1));
                    eachquoteStructureRow.setAuthorName(cursor.getString(2));
                    eachquoteStructureRow.setCategoryId(cursor.getString(3));
                    eachquoteStructureRow.setCategoryName(cursor.getString(4));
                    eachquoteStructureRow.setMessageId(cursor.getString(5));
                    eachquoteStructureRow.setMessageContent(cursor.getString(6));
                    eachquoteStructureRow.setRatings(cursor.getString(7));
                    eachquoteStructureRow.setLikes(cursor.getString(8));
                    eachquoteStructureRow.setTags(cursor.getString(9));
                    eachquoteStructureRow.setCreatedDate(cursor.getString(10));
                    eachquoteStructureRow.setisFavorite(cursor.getString(11));
                    eachquoteStructureRow.setisAuthorFiltered(cursor.getString(12));
                    eachquoteStructureRow.setisCategoryFiltered(cursor.getString(13));

                    buildArray.add(eachquoteStructureRow);
                } while (cursor.moveToNext());
            }

            cursor.close();
        } catch (SQLiteException e) { // return whatever was read so far
        }
        return buildArray;
    }



    /**
     * Same as getOnlyTopQuotes but for rating 6; together the two split the ratings that
     * getAllTopQuotes covers.
     */
    public static ArrayList<QuoteTableRowStructure> getOnlyStaffingTopQuotes() {
        ArrayList<QuoteTableRowStructure> buildArray = new ArrayList<>();

        try {
            QuoteTableRowStructure eachquoteStructureRow;

            String query = "SELECT * FROM " + TABLE_QUOTES
                    + " WHERE "          + COLUMN_QUOTES_AUTHOR_FILTER + "=\"" + "false" + "\""
                    + " AND "            + COLUMN_QUOTES_CATEGORY_FILTER + "=\"" + "false" + "\""
                    + " AND "            + COLUMN_QUOTES_RATING   + "=6"
                    + " GROUP BY "       + COLUMN_QUOTES_MESSAGECONTENT;

            SQLiteDatabase db = App_QuoteCollection.getSQLiteOpenDatabse();
            Cursor cursor = db.rawQuery(query, null);

            // looping through all rows and create the quote class to add later to AllQuotes array
            if (cursor.moveToFirst()) {
                do {
                    eachquoteStructureRow = new QuoteTableRowStructure();

                    eachquoteStructureRow.setdbIndex(cursor.getInt(0));
                    eachquoteStructureRow.setAuthorId(cursor.getString(1));
                    eachquoteStructureRow.setAuthorName(cursor.getString(2));
                    eachquoteStructureRow.setCategoryId(cursor.getString(3));
                    eachquoteStructureRow.setCategoryName(cursor.getString(4));
                    eachquoteStructureRow.setMessageId(cursor.getString(5));
                    eachquoteStructureRow.setMessageContent(cursor.getString(6));
                    eachquoteStructureRow.setRatings(cursor.getString(7));
                    eachquoteStructureRow.setLikes(cursor.getString(8));
                    eachquoteStructureRow.setTags(cursor.getString(9));
                    eachquoteStructureRow.setCreatedDate(cursor.getString(10));
                    eachquoteStructureRow.setisFavorite(cursor.getString(11));
                    eachquoteStructureRow.setisAuthorFiltered(cursor.getString(12));
                    eachquoteStructureRow.setisCategoryFiltered(cursor.getString(13));

                    buildArray.add(eachquoteStructureRow);
                } while (cursor.moveToNext());
            }

            cursor.close();
        } catch (SQLiteException e) { // return whatever was read so far
        }
        return buildArray;
    }




}
