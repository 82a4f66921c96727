/*
 * A Gson model whose "translations" JSON array is parsed into a list of
 * ResponseMicrosoftTranslation objects. The list is null if the key is missing, and a setter
 * allows replacing it.
 */
package com.valnotor.screentranslate.translate.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseMicrosoft {

    @SerializedName("translations")
    private List<ResponseMicrosoftTranslation> translations;

    public List<ResponseMicrosoftTranslation> getTranslations() {
        return translations;
    }

    public void setTranslations(List<ResponseMicrosoftTranslation> translations) {
        this.translations = translations;
    }
}
