// Stand-in for the Baidu OCR SDK, backed by Debian's Tesseract (`tesseract IMAGE stdout -l eng`).
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.WordSimple;

import java.nio.charset.StandardCharsets;

public class OCR {
    private static final OCR INSTANCE = new OCR();

    public static OCR getInstance(Context context) {
        return INSTANCE;
    }

    /** Runs Tesseract on a background thread; answers on the main thread, one word per text line. */
    public void recognizeGeneralBasic(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                // Page segmentation mode 1 is the default mode 3 plus orientation detection (osd).
                Process p = new ProcessBuilder("tesseract", params.imageFile.getPath(), "stdout", "-l", "eng",
                        "--psm", params.detectDirection ? "1" : "3").start();
                String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                String err = new String(p.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
                if (p.waitFor() != 0) throw new OCRError("tesseract failed: " + err.trim());
                GeneralResult result = new GeneralResult();
                for (String line : out.split("\n")) {
                    if (!line.trim().isEmpty()) result.wordList.add(new WordSimple(line.trim()));
                }
                main.post(() -> listener.onResult(result));
            } catch (Exception e) {
                OCRError error = e instanceof OCRError ? (OCRError) e : new OCRError(String.valueOf(e));
                main.post(() -> listener.onError(error));
            }
        }).start();
    }
}
