/*
 * Gson fills dst from the "dst" key of one trans_result entry; if the key is absent, it stays
 * null.
 */
package com.valnotor.screentranslate.translate.model;

import com.google.gson.annotations.SerializedName;

/**
 * One translated line.
 */
public class ResponseBaiduResult {
    @SerializedName("dst")
    private String dst;

    public String getDst() {
        return dst;
    }
}
