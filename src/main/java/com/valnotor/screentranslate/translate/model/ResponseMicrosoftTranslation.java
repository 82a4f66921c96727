/*
 * Gson reads the lowercase "text" key, unlike the request's "Text"; if the key is missing, the
 * field stays null.
 */
package com.valnotor.screentranslate.translate.model;

import com.google.gson.annotations.SerializedName;

/**
 * One translation inside ResponseMicrosoft.
 */
public class ResponseMicrosoftTranslation {
    @SerializedName("text")
    private String text;

    public String getText() {
        return text;
    }
}
