/*
 * A mutable pair of a translation name and an integer image value. Both are set in the constructor
 * and can be replaced through setters. Nothing here checks either value, so any string and any int
 * are accepted.
 */
package com.valnotor.screentranslate.translate.model;

public class Translation {
    private String translationName;
    private int translationImage;

    public Translation(String translationName, int translationImage) {
        this.translationName = translationName;
        this.translationImage = translationImage;
    }

    public int getTranslationImage() {
        return translationImage;
    }

    public String getTranslationName() {
        return translationName;
    }

    public void setTranslationImage(int translationImage) {
        this.translationImage = translationImage;
    }

    public void setTranslationName(String translationName) {
        this.translationName = translationName;
    }
}
