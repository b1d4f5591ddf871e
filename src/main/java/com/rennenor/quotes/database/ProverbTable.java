/*
 * Keeps proverbs in the SQLite table proverbTable. JSON arrays are written in as rows, and readers
 * turn rows back into ProverbTableRowStructure objects by column position, so the create
 * statement, COLUMNS and the getString indexes must stay in the same order. The constructor
 * registers three numbered revisions with the inherited RevisionHelper, and only number 2 changes
 * the schema. Favorites are stored as the text true or false and matched by quote text, so rows
 * with identical wording act as one quote. Each static method gets the open database from
 * App_QuoteCollection and catches SQLiteException instead of throwing it.
 */
package com.rennenor.quotes.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.rennenor.quotes.app.App_QuoteCollection;

import java.util.ArrayList;

import org.json.JSONArray;

public class ProverbTable extends RevisionHelper {

    /**
     * Column names in create order. Position k is the cursor index the readers use, for example
     * messageContent is 2 and favorite is 8.
     */
    private final static String[] COLUMNS = {
            "_id",
            "messageId",
            "messageContent",
            "country",
            "rating",
            "likes",
            "tags",
            "createdDate",
            "favorite"
    };

    /**
     * The same columns without _id, which SQLite assigns as the autoincrement key.
     */
    private final static String[] INSERTCOLUMNS = {
            "messageId",
            "messageContent",
            "country",
            "rating",
            "likes",
            "tags",
            "createdDate",
            "favorite"
    };


    public ProverbTable() {
        // Revision 1 has an empty body, so it alters nothing.
        registerRevision(new DatabaseRevision() {
            public void applyRevision(SQLiteDatabase db) {

            }

            @Override
            public int getRevisionNumber() {
                return 1;
            }
        });

        // Revision 2 creates the table. Every column is text and not null, including rating, likes
        // and the favorite flag, so numbers arrive as strings and a row missing any value is
        // refused.
        registerRevision(new DatabaseRevision() {
            public void applyRevision(SQLiteDatabase db) {
                db.execSQL("create table proverbTable (_id integer primary key autoincrement, "
                        + "messageId text not null, "
                        + "messageContent text not null, "
                        + "country text not null, "
                        + "rating text not null, "
                        + "likes text not null, "
                        + "tags text not null, "
                        + "createdDate text not null, "
                        + "favorite text not null);");
            }

            public int getRevisionNumber() {
                return 2;
            }
        });

        // Revision 3 is registered with no schema change.
        registerRevision(new DatabaseRevision() {
            public void applyRevision(SQLiteDatabase db) {

            }

            @Override
            public int getRevisionNumber() {
                return 3;
            }
        });
    }

    /**
     * Inserts one row per array element, in order, with favorite set to false. JSON key ratings
     * goes into column rating and message_id into messageId. The inner catch covers a missing key
     * or an element that is not an object. In that case values holds only the fields read before
     * the failure. Because every column is not null, db.insert refuses that row by returning -1
     * rather than throwing, and the loop moves on.
     */
    public static void addNewMutipleQuotes(JSONArray jsonArray) {
        SQLiteDatabase db = App_QuoteCollection.getSQLiteOpenDatabse();
        try {
            for (int n = 0; n < jsonArray.length(); n++){
                ContentValues values = new ContentValues();
                try{
                    values.put("messageId", jsonArray.getJSONObject(n).getString("message_id"));
                    values.put("messageContent", jsonArray.getJSONObject(n).getString("message_content"));
                    values.put("country", jsonArray.getJSONObject(n).getString("country"));
                    values.put("rating", jsonArray.getJSONObject(n).getString("ratings"));
                    values.put("likes", jsonArray.getJSONObject(n).getString("likes"));
                    values.put("tags", jsonArray.getJSONObject(n).getString("tags"));
                    values.put("createdDate", jsonArray.getJSONObject(n).getString("createdDate"));
                    values.put("favorite", "false");
                } catch (Exception e){
                }
                db.insert("proverbTable", null, values);
            }
        } catch (SQLiteException e) {

        }
    }

    /**
     * Returns every row, repeated text included, in the order SQLite yields it, since no ORDER BY
     * is given. An empty table gives an empty list.
     */
    public static ArrayList<ProverbTableRowStructure> getAllQuotes() {
        ArrayList<ProverbTableRowStructure> listofQuotes = new ArrayList<ProverbTableRowStructure>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = App_QuoteCollection.getSQLiteOpenDatabse();
            cursor = db.rawQuery("SELECT * FROM proverbTable", null);
            if (cursor.moveToFirst()) {
                do {
                    ProverbTableRowStructure row = new ProverbTableRowStructure();
                    row.setdbIndex(cursor.getInt(0));
                    row.setMessageId(cursor.getString(1));
                    row.setMessageContent(cursor.getString(2));
                    row.setCountry(cursor.getString(3));
                    row.setRatings(cursor.getString(4));
                    row.setLikes(cursor.getString(5));
                    row.setTags(cursor.getString(6));
                    row.setCreatedDate(cursor.getString(7));
                    row.setisFavorite(cursor.getString(8));
                    listofQuotes.add(row);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (SQLiteException e) {
        }
        return listofQuotes;
    }

    /**
     * Rows for one country, matched case-sensitively, keeping one row per distinct messageContent.
     * For each group, SQLite takes the other columns from one of its rows. A null country becomes
     * the text null through String.valueOf.
     */
    public static ArrayList<ProverbTableRowStructure> getAllquotesOfCountry(String cur_Country) {
        ArrayList<ProverbTableRowStructure> listofQuotes = new ArrayList<ProverbTableRowStructure>();
        Cursor cursor = null;
        try {
            String Query = "SELECT * FROM proverbTable WHERE country=? GROUP BY messageContent";
            SQLiteDatabase db = App_QuoteCollection.getSQLiteOpenDatabse();
            cursor = db.rawQuery(Query, new String[]{String.valueOf(cur_Country)});
            if (cursor.moveToFirst()) {
                do {
                    ProverbTableRowStructure row = new ProverbTableRowStructure();
                    row.setdbIndex(cursor.getInt(0));
                    row.setMessageId(cursor.getString(1));
                    row.setMessageContent(cursor.getString(2));
                    row.setCountry(cursor.getString(3));
                    row.setRatings(cursor.getString(4));
                    row.setLikes(cursor.getString(5));
                    row.setTags(cursor.getString(6));
                    row.setCreatedDate(cursor.getString(7));
                    row.setisFavorite(cursor.getString(8));
                    listofQuotes.add(row);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (SQLiteException e) {
        }
        return listofQuotes;
    }

    /**
     * Distinct country values as stored, so two countries that differ only in letter case are
     * listed separately.
     */
    public static ArrayList<String> getCountries() {
        ArrayList<String> listCountries = new ArrayList<String>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = App_QuoteCollection.getSQLiteOpenDatabse();
            cursor = db.rawQuery("SELECT DISTINCT country FROM proverbTable", null);
            if (cursor.moveToFirst()) {
                do {
                    listCountries.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (SQLiteException e) {
        }
        return listCountries;
    }

    /**
     * Like getAllquotesOfCountry, but further limited to rows whose favorite text is exactly true.
     */
    public static ArrayList<ProverbTableRowStructure> getFavouriteCountryQuotes(String cur_Country) {
        ArrayList<ProverbTableRowStructure> listFavoriteofQuotes = new ArrayList<ProverbTableRowStructure>();
        Cursor cursor = null;
        try {
            String Query = "SELECT * FROM proverbTable WHERE country=? AND favorite=\"true\" GROUP BY messageContent";
            SQLiteDatabase db = App_QuoteCollection.getSQLiteOpenDatabse();
            cursor = db.rawQuery(Query, new String[]{String.valueOf(cur_Country)});
            if (cursor.moveToFirst()) {
                do {
                    ProverbTableRowStructure row = new ProverbTableRowStructure();
                    row.setdbIndex(cursor.getInt(0));
                    row.setMessageId(cursor.getString(1));
                    row.setMessageContent(cursor.getString(2));
                    row.setCountry(cursor.getString(3));
                    row.setRatings(cursor.getString(4));
                    row.setLikes(cursor.getString(5));
                    row.setTags(cursor.getString(6));
                    row.setCreatedDate(cursor.getString(7));
                    row.setisFavorite(cursor.getString(8));
                    listFavoriteofQuotes.add(row);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (SQLiteException e) {
        }
        return listFavoriteofQuotes;
    }

    /**
     * All favorites across countries. There is no GROUP BY here, so the same text stored twice and
     * marked true appears twice, while the per-country list shows it once.
     */
    public static ArrayList<ProverbTableRowStructure> getFavouriteQuotes() {
        ArrayList<ProverbTableRowStructure> listFavoriteofQuotes = new ArrayList<ProverbTableRowStructure>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = App_QuoteCollection.getSQLiteOpenDatabse();
            cursor = db.rawQuery("SELECT * FROM proverbTable WHERE favorite=\"true\"", null);
            if (cursor.moveToFirst()) {
                do {
                    ProverbTableRowStructure row = new ProverbTableRowStructure();
                    row.setdbIndex(cursor.getInt(0));
                    row.setMessageId(cursor.getString(1));
                    row.setMessageContent(cursor.getString(2));
                    row.setCountry(cursor.getString(3));
                    row.setRatings(cursor.getString(4));
                    row.setLikes(cursor.getString(5));
                    row.setTags(cursor.getString(6));
                    row.setCreatedDate(cursor.getString(7));
                    row.setisFavorite(cursor.getString(8));
                    listFavoriteofQuotes.add(row);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (SQLiteException e) {
        }
        return listFavoriteofQuotes;
    }

    /**
     * Reads the row whose _id equals query_id. Returns null when there is no such row or an
     * SQLiteException occurs. The id is an int, so the built SQL holds only its digits and sign.
     */
    public static ProverbTableRowStructure getQuotebyColumnId(int query_id) {
        ProverbTableRowStructure row = null;
        Cursor cursor = null;
        try {
            String Query = "SELECT * FROM proverbTable WHERE _id=\"" + query_id + "\"";
            SQLiteDatabase db = App_QuoteCollection.getSQLiteOpenDatabse();
            cursor = db.rawQuery(Query, null);
            if (cursor.moveToFirst()) {
                row = new ProverbTableRowStructure();
                row.setdbIndex(cursor.getInt(0));
                row.setMessageId(cursor.getString(1));
                row.setMessageContent(cursor.getString(2));
                row.setCountry(cursor.getString(3));
                row.setRatings(cursor.getString(4));
                row.setLikes(cursor.getString(5));
                row.setTags(cursor.getString(6));
                row.setCreatedDate(cursor.getString(7));
                row.setisFavorite(cursor.getString(8));
            }
            cursor.close();
        } catch (SQLiteException e) {
            row = null;
        }
        return row;
    }

    /**
     * Counts rows by selecting them all. moveToFirst is false on an empty table, so 0 rows give
     * -1, the same value as a failure, while 3 rows give 3.
     */
    public static int getTotalNumberOfQuotes() {
        int rowcount = -1;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = App_QuoteCollection.getSQLiteOpenDatabse();
            cursor = db.rawQuery("SELECT * FROM proverbTable", null);
            if (cursor.moveToFirst()) {
                rowcount = cursor.getCount();
            }
            cursor.close();
        } catch (SQLiteException e) {
        }
        return rowcount;
    }

    /**
     * Sets favorite on every row whose text equals quoteText exactly, so duplicates of the same
     * wording change together, matching how readers group by messageContent. Returns the number of
     * rows changed, 0 when none match, or -1 on SQLiteException.
     */
    public static int updateFavoriteQuote(String quoteText, String favorite) {
        try
        {
            SQLiteDatabase db = App_QuoteCollection.getSQLiteOpenDatabse();

            ContentValues values = new ContentValues();
            values.put("favorite", favorite);

            return db.update("proverbTable", values, "messageContent = ?", new String[]{quoteText});
        }
        catch (SQLiteException e)
        {
            return -1;

        }

    }

}
