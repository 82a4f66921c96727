/*
 * A mutable holder that pairs a language name with one integer status. Both can be replaced after
 * construction, and this class places no limit on the status value.
 */
package com.valnotor.screentranslate.translate.model;

public class LanguageTarget {

    public String languageName;
    public int status;

    public LanguageTarget(String languageName, int status) {
        this.languageName = languageName;
        this.status = status;
    }


    public String getLanguageName() {
        return languageName;
    }

    public int getStatus() {
        return status;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
