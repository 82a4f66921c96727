package com.valnotor.screentranslate.translate.model;

import com.google.gson.annotations.SerializedName;

/**
 * One translated line.
 */
public class ResponseBaidusub1 {
    @SerializedName("dst")
    private String dst;

    public String getDst() {
        return dst;
    }
}
