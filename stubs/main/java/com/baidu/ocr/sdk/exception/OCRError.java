// Stand-in for the Baidu OCR SDK, backed by Debian's Tesseract: a failed recognition.
package com.baidu.ocr.sdk.exception;

public class OCRError extends RuntimeException {
    public OCRError(String message) {
        super(message);
    }
}
