/*
 * Holds one proverbTable row as string fields plus its _id. It is Serializable, so an instance can
 * be written and read back with Java serialization.
 */
package com.rennenor.quotes.database;

import java.io.Serializable;

public final class ProverbTableRowStructure implements Serializable {
    String message_id;
    String message_content;
    String country;
    String likes;
    String ratings;
    String tags;
    String createdDate;
    /**
     * Text true or false, as stored in the favorite column. It starts as false.
     */
    String isFavorite;
    /**
     * The row's _id as copied in by the readers. -1 means the object was not filled from the
     * database.
     */
    int dbIndex;

    /**
     * Text fields start as empty strings instead of null, so getters return empty text rather than
     * null until a setter passes null in.
     */
    public ProverbTableRowStructure() {
        message_id = "";
        message_content = "";
        country = "";
        likes = "";
        ratings = "";
        tags = "";
        createdDate = "";
        isFavorite = "false";
        dbIndex = -1;
    }

    public String getisFavorite() {
        return isFavorite;
    }

    public void setisFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }

    public int getdbIndex() {
        return dbIndex;
    }

    public void setdbIndex(int dbIndex) {
        this.dbIndex = dbIndex;
    }

    public String getMessageId() {
        return message_id;
    }

    public void setMessageId(String message_id) {
        this.message_id = message_id;
    }

    public String getMessageContent() {
        return message_content;
    }

    public void setMessageContent(String message_content) {
        this.message_content = message_content;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public void setRatings(String ratings) {
        this.ratings = ratings;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }
}
