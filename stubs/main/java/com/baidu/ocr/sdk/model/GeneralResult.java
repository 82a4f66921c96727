// Stand-in for the Baidu OCR SDK, backed by Debian's Tesseract: the recognized lines.
package com.baidu.ocr.sdk.model;

import java.util.ArrayList;
import java.util.List;

public class GeneralResult {
    public List<WordSimple> wordList = new ArrayList<>();

    public List<WordSimple> getWordList() {
        return wordList;
    }
}
