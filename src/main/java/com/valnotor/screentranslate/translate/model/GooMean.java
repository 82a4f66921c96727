package com.valnotor.screentranslate.translate.model;

/**
 * One dictionary entry: a word type (e.g. "noun") and its meanings joined by "; ".
 */
public class GooMean {
    private String type;
    private String mean;

    public GooMean(String type, String mean) {
        this.type = type;
        this.mean = mean;
    }

    public String getType() {
        return type;
    }

    public String getMean() {
        return mean;
    }
}
