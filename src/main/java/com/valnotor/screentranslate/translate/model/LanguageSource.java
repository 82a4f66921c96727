/*
 * A mutable holder that pairs a language name with two integer values, status and check. Each can
 * be read and replaced through its getter and setter after construction. What the integer values
 * mean is decided by the code that reads them, since nothing here restricts their range.
 */
package com.valnotor.screentranslate.translate.model;

public class LanguageSource {

    public String languageName;
    public int status;
    public int check;

    public LanguageSource(String languageName, int status, int check) {
        this.languageName = languageName;
        this.status = status;
        this.check = check;
    }


    public int getCheck() {
        return check;
    }

    public String getLanguageName() {
        return languageName;
    }

    public int getStatus() {
        return status;
    }

    public void setCheck(int check) {
        this.check = check;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
