/*
 * Holds one author's text fields: id, name, birth and death dates, profession, country, wiki link
 * and snippet, image name, and a visible flag. They are filled either from a ten-element string
 * array in a fixed order or through the setters. The filtered marker is a string that starts as
 * "false" in both constructors. The getters return the stored values unchanged, so a field that
 * was never set returns null.
 */
package com.rennenor.quotes;

import android.content.Context;

public final class AuthorInformation {

	String authorName;
	String authorId;
	String country;
	String birthDate;
	String deathDate;
	String profession;
	String wikiLink;
	String wikiSnippet;
	String imgName;
	String visibleFlag;
	/**
	 * Stored as a string rather than a boolean, so callers compare text. Both constructors reset
	 * it to "false".
	 */
	String  authorFiltered = "false"; 

	public String getisAuthorFiltered() {
		return authorFiltered;
	}

	public void setdbIndex(int dbIndex) {
		
	}

	public void setisAuthorFiltered(String authorFiltered) {
		this.authorFiltered = authorFiltered;
	}

	public String getBirth() {
		return birthDate;
	}

	public String getCountry() {
		return country;
	}

	public String getDeath() {
		return deathDate;
	}

	public String getId() {
		return authorId;
	}

	public String getImgName() {
		return imgName;
	}

	public String getName() {
		return authorName;
	}

	public String getProfession() {
		return profession;
	}

	/**
	 * Only the array constructor sets this field, so it stays null for objects made with the
	 * no-argument constructor.
	 */
	public String getVisibleFlag() {
		return visibleFlag;
	}

	public String getWikiLink() {
		return wikiLink;
	}

	/**
	 * GET for AUTHOR wiki snippet
	 */
	public String getWikiSnippet() {
		return wikiSnippet;
	}

	public void setBirth(String thisBirth){
		birthDate = thisBirth;
	}

	public void setCountry(String thisCountry) {
		country = thisCountry;
	}

	public void setDeath(String thisDeath) {
		deathDate = thisDeath;
	}

	public void setId(String thisId) {
		authorId = thisId;
	}

	public void setImgName(String thisImg) {
		imgName = thisImg;
	}

	public void setName(String thisAuthor){
		authorName = thisAuthor;
	}

	public void setProfession(String thisProfession) {
		profession = thisProfession;
	}

	public void setWikiLink(String link) {
		wikiLink = link;
	}

	public void setWikiSnippet(String snippet) {
		wikiSnippet = snippet;
	}

	/**
	 * Constructors for AUTHOR OBJECT
	 */
	public AuthorInformation(){
		authorFiltered = "false";
	}

	/**
	 * Reads indices 0 to 9 as id, name, birth, death, profession, country, wiki link, snippet,
	 * image name and visible flag. The array needs at least ten elements, and loadAuthorList
	 * checks for exactly ten.
	 */
	public AuthorInformation(Context context, String[] authorArr) {
		authorId = authorArr[0];
		authorName = authorArr[1];
		birthDate = authorArr[2];
		deathDate = authorArr[3];
		profession= authorArr[4];
		country = authorArr[5];
		wikiLink = authorArr[6];
		wikiSnippet = authorArr[7];
		imgName = authorArr[8];
		visibleFlag = authorArr[9];
		authorFiltered = "false";
	}
}
