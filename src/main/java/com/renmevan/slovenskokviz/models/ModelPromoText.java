/*
 * Holds one language version of a promotion's texts: title, description, icon link and labels for
 * the download and cancel buttons. Gson maps the snake_case JSON keys onto these fields through
 * the SerializedName annotations, and isDefault turns the numeric flag into the boolean that
 * ModelPromo uses when it picks a fallback text.
 */
package com.renmevan.slovenskokviz.models;

import com.google.gson.annotations.SerializedName;

public class ModelPromoText {

    @SerializedName("btn_cancel")
    private String btnCancel;
    @SerializedName("btn_download")
    private String btnDownload;
    private String description;
    @SerializedName("icon_url")
    private String iconUrl;
    /**
     * Stored as a number rather than a boolean, and a missing key leaves it at 0, which does not
     * count as default.
     */
    @SerializedName("is_default")
    private int isDefault;
    private String language;
    private String title;

    public String getBtnCancel() {
        return btnCancel;
    }

    public String getBtnDownload() {
        return btnDownload;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Returns the raw number, which can differ from what isDefault() reports for values other than
     * 0 and 1.
     */
    public int getIsDefault() {
        return isDefault;
    }

    public String getLanguage() {
        return language;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDefault() {
        // Only exactly 1 counts, so 0, 2 and -1 all give false.
        return isDefault == 1;
    }

    public void setBtnCancel(String btnCancel) {
        this.btnCancel = btnCancel;
    }

    public void setBtnDownload(String btnDownload) {
        this.btnDownload = btnDownload;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "ModelPromoText{" +
                "language='" + language + '\'' +
                ", isDefault=" + isDefault +
                ", iconUrl='" + iconUrl + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", btnCancel='" + btnCancel + '\'' +
                ", btnDownload='" + btnDownload + '\'' +
                '}';
    }
}
