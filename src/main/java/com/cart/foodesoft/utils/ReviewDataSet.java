/*
 * Holds one review's author, comment, date and rating as Strings plus a reviewListEmpty flag. The
 * four text fields have getters; the flag has only a setter.
 */
package com.cart.foodesoft.utils;

/**
 * rating is a String; nothing here parses it, so a null or non-numeric rating fails where converted.
 */
public class ReviewDataSet {

    private String author;
    private String comment;
    /**
     * dateAdded is stored as received, with no parsing, so its format is whatever the setter was
     * given.
     */
    private String dateAdded;
    private String rating;
    private Boolean reviewListEmpty;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setReviewListEmpty(Boolean reviewListEmpty) {
        this.reviewListEmpty = reviewListEmpty;
    }
}
