package com.valnotor.screentranslate.translate.model;

import com.google.gson.annotations.SerializedName;

/**
 * One element of the Microsoft request body, serialised as {"Text": "..."}.
 */
public class RequestMicrosoft {
    @SerializedName("Text")
    private String text;

    public RequestMicrosoft(String text) {
        this.text = text;
    }
}
