package com.valnotor.screentranslate.translate.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An error answer has no "trans_result", so getTrans_result() is then null.
 */
public class ResponseBaidu {
    @SerializedName("trans_result")
    private List<ResponseBaiduResult> trans_result;

    public List<ResponseBaiduResult> getTrans_result() {
        return trans_result;
    }
}
