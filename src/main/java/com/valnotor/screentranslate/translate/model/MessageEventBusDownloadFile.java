/*
 * Carries one language name, set at construction. No setter is provided, so the name is fixed for
 * that instance.
 */
package com.valnotor.screentranslate.translate.model;

public class MessageEventBusDownloadFile {
    private String languageName;

    public MessageEventBusDownloadFile(String languageName) {
        this.languageName = languageName;
    }

    public String getLanguageName() {
        return languageName;
    }
}
