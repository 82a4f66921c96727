/*
 * A Gson model holding a "code" string and a "text" JSON array. The array is mapped onto the field
 * texts, so the Java name differs from the JSON key. Both fields stay null when their keys are
 * absent.
 */
package com.valnotor.screentranslate.translate.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseYandex {
    @SerializedName("code")
    private String code;

    @SerializedName("text")
    private List<String> texts;

    public String getCode() {
        return code;
    }

    public List<String> getTexts() {
        return texts;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTexts(List<String> texts) {
        this.texts = texts;
    }
}
