/*
 * Holds one quote row: author and category details, the quote text, counters kept as strings,
 * three true/false flags and a database index. It is Serializable, and its getters and setters
 * copy values in and out without checks.
 */
package com.rennenor.quotes.database;

import java.io.Serializable;

public final class QuoteTableRowStructure implements Serializable {
    String author_id;
    String author_name;
    String category_id;
    String category_name;
    String message_id;
    String message_content;
    String likes;
    String ratings;
    String tags;
    String createdDate;
    /**
     * isFavorite, isAuthorFiltered and isCategoryFiltered are strings holding true or false, not
     * booleans, so callers compare text. Each starts as false.
     */
    String isFavorite;
    String isAuthorFiltered;
    String isCategoryFiltered;
    /**
     * Stays -1 until setdbIndex stores a row index.
     */
    int dbIndex;

    /**
     * Text fields default to the empty string and flags to false, so a new object returns no null
     * from its getters unless a setter passes null in.
     */
    public QuoteTableRowStructure() {
        author_id = "";
        author_name = "";
        category_id = "";
        category_name = "";
        message_id = "";
        message_content = "";
        likes = "";
        ratings = "";
        tags = "";
        createdDate = "";
        isFavorite = "false";
        isAuthorFiltered = "false";
        isCategoryFiltered = "false";
        dbIndex = -1;
    }

    public String getAuthorId() {
        return author_id;
    }

    public String getAuthorName() {
        return author_name;
    }

    public String getMessageId() {
        return message_id;
    }

    public String getMessageContent() {
        return message_content;
    }

    public String getisFavorite() {
        return isFavorite;
    }

    public int getdbIndex() {
        return dbIndex;
    }

    public String getCategoryName() {
        return category_name;
    }

    public String getisAuthorFiltered() {
        return isAuthorFiltered;
    }

    public String getisCategoryFiltered() {
        return isCategoryFiltered;
    }

    /**
     * Setters store the argument as given, null included, without trimming or validation.
     */
    public void setAuthorId(String author_id) {
        this.author_id = author_id;
    }

    public void setAuthorName(String author_name) {
        this.author_name = author_name;
    }

    public void setCategoryId(String category_id) {
        this.category_id = category_id;
    }

    public void setCategoryName(String category_name) {
        this.category_name = category_name;
    }

    public void setMessageId(String message_id) {
        this.message_id = message_id;
    }

    public void setMessageContent(String message_content) {
        this.message_content = message_content;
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

    public void setisFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setdbIndex(int dbIndex) {
        this.dbIndex = dbIndex;
    }

    public void setisAuthorFiltered(String isAuthorFiltered) {
        this.isAuthorFiltered = isAuthorFiltered;
    }

    public void setisCategoryFiltered(String isCategoryFiltered) {
        this.isCategoryFiltered = isCategoryFiltered;
    }
}
