package com.valnotor.screentranslate.translate.model;

import com.google.gson.annotations.SerializedName;

/**
 * One translated line: the source text and its translation.
 */
public class ResponseBaidusub1 {
    @SerializedName("src")
    private String src;

    @SerializedName("dst")
    private String dst;

    public String getDst() {
        return dst;
    }
}
