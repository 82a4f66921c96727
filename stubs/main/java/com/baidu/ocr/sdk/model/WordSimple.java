// Stand-in for the Baidu OCR SDK, backed by Debian's Tesseract: one recognized line.
package com.baidu.ocr.sdk.model;

public class WordSimple {
    public String words;

    public WordSimple(String words) {
        this.words = words;
    }

    public String getWords() {
        return words;
    }
}
