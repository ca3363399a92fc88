/*
 * Describes a promotion with a link, a color and per-language texts, filled from JSON where the
 * texts key maps to the promoText array. isValid checks that the link and texts are present,
 * hasValidColor tests the color string, and getText picks which text to show for a language.
 */
package com.renmevan.slovenskokviz.models;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class ModelPromo {

    private String color, url;
    private int id;
    @SerializedName("texts")
    private ModelPromoText[] promoText;

    public String getColor() {
        return color;
    }

    public int getId() {
        return id;
    }

    public ModelPromoText[] getPromoText() {
        return promoText;
    }

    // Prefers the text in the given language, falls back to the default one
    public ModelPromoText getText(String language) {

        // promoText must be non-null, which isValid checks, and an empty array returns null.
        ModelPromoText[] promoText = getPromoText();

        int positionDefault = -1, positionLang = -1;

        // Later entries override earlier ones, so the last default and the last language match
        // win; for texts [en default, sl], language sl gives index 1 and de gives index 0.
        for (int a = 0; a < promoText.length; a++) {
            ModelPromoText text = promoText[a];
            if (text.isDefault()) {
                positionDefault = a;
            }

            if (!TextUtils.isEmpty(text.getLanguage()) && text.getLanguage().equals(language)) {
                positionLang = a;
            }
        }

        if (positionLang != -1) {
            return getPromoText()[positionLang];
        } else if (positionDefault != -1) {
            return getPromoText()[positionDefault];
        } else {
            return null;
        }
    }

    public String getUrl() {
        return url;
    }

    public boolean hasValidColor() {
        try {
            // Any exception, including one for a null or unknown color string, gives false.
            Color.parseColor(getColor());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isValid() {
        // TextUtils.isEmpty is true for null or an empty string, and the color is not checked
        // here.
        return !TextUtils.isEmpty(url) && getPromoText() != null && getPromoText().length > 0;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPromoText(ModelPromoText[] promoText) {
        this.promoText = promoText;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "ModelPromo{" +
                "id=" + id +
                ", url='" + url + '\'' +
                ", color='" + color + '\'' +
                ", promoText=" + Arrays.toString(promoText) +
                '}';
    }
}
