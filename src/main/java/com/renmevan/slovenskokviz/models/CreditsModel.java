/*
 * Holds one entry of a credits list: plain text, text with a small image beside it, a full image,
 * or a delimiter flag, chosen mostly by which constructor is used. Image ids use -1 for none, and
 * hasImg and hasImgSmall test against that value.
 */
package com.renmevan.slovenskokviz.models;

public class CreditsModel {

    private boolean displayDelimiter;
    /**
     * -1 means no image, and any other value, including 0, counts as present, so setting -1 again
     * clears an image.
     */
    private int imgId = -1, imgSmallId = -1;
    private String text;

    public CreditsModel(String text) {
        this.text = text;
    }

    public CreditsModel(String text, int imgSmallId) {
        this.text = text;
        this.imgSmallId = imgSmallId;
    }

    public CreditsModel(int imgId) {
        this.imgId = imgId;
    }

    /**
     * Leaves text null and both image ids at -1.
     */
    public CreditsModel(boolean displayDelimiter) {
        this.displayDelimiter = displayDelimiter;
    }

    public int getImgId() {
        return imgId;
    }

    public int getImgSmallId() {
        return imgSmallId;
    }

    public String getText() {
        return text;
    }

    public boolean hasDelimiter() {
        return displayDelimiter;
    }

    public boolean hasImg() {
        return imgId != -1;
    }

    public boolean hasImgSmall() {
        return imgSmallId != -1;
    }

    public void setDisplayDelimiter(boolean displayDelimiter) {
        this.displayDelimiter = displayDelimiter;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public void setImgSmallId(int imgSmallId) {
        this.imgSmallId = imgSmallId;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "CreditsModel{" +
                "text='" + text + '\'' +
                ", imgId=" + imgId +
                ", imgSmallId=" + imgSmallId +
                ", displayDelimiter=" + displayDelimiter +
                '}';
    }
}
