/*
 * A Gson model for a JSON translation response. Each SerializedName maps a JSON key to a private
 * field. There are no setters, so the fields are filled only by Gson during parsing, and any key
 * missing from the JSON leaves its field null.
 */
package com.valnotor.screentranslate.translate.model;

import com.google.gson.annotations.SerializedName;

public class ResponseMemory {

    @SerializedName("mtLangSupported")
    private String mtLangSupported;

    @SerializedName("quotaFinished")
    private String quotaFinished;

    @SerializedName("responderId")
    private String responderId;

    /**
     * Unlike the other fields, which are plain strings, this holds a nested JSON object parsed
     * into ResponseMemoryData.
     */
    @SerializedName("responseData")
    private ResponseMemoryData responseData;

    @SerializedName("responseDetails")
    private String responseDetails;

    @SerializedName("responseStatus")
    private String responseStatus;

    public String getMtLangSupported() {
        return mtLangSupported;
    }

    public String getQuotaFinished() {
        return quotaFinished;
    }

    public String getResponderId() {
        return responderId;
    }

    public ResponseMemoryData getResponseData() {
        return responseData;
    }

    public String getResponseDetails() {
        return responseDetails;
    }

    public String getResponseStatus() {
        return responseStatus;
    }
}
