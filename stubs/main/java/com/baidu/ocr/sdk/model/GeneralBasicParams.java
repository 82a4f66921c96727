// Stand-in for the Baidu OCR SDK, backed by Debian's Tesseract: what to recognize.
package com.baidu.ocr.sdk.model;

import java.io.File;

public class GeneralBasicParams {
    public boolean detectDirection;
    public File imageFile;

    public void setDetectDirection(boolean detectDirection) {
        this.detectDirection = detectDirection;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }
}
