package com.valnotor.screentranslate.translate.model;

import com.google.gson.annotations.SerializedName;

/**
 * One translation inside ResponseMicrosoft: the text and the language it was translated to.
 */
public class ResponseMicrosoftsub1 {
    @SerializedName("text")
    private String text;

    @SerializedName("to")
    private String to;

    public String getText() {
        return text;
    }
}
