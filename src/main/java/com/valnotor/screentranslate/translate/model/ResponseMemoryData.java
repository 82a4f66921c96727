/*
 * A Gson model for the nested data object, read from the "match" and "translatedText" JSON keys.
 * Either field stays null when its key is absent.
 */
package com.valnotor.screentranslate.translate.model;

import com.google.gson.annotations.SerializedName;

public class ResponseMemoryData {
    @SerializedName("match")
    private String match;

    @SerializedName("translatedText")
    private String translatedText;

    public String getMatch() {
        return match;
    }

    public String getTranslatedText() {
        return translatedText;
    }
}
