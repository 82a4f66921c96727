/*
 * Receives the outcome of a translation request: translated text, a detected language, word
 * meanings or an error. The output and error callbacks also carry the original text.
 */
package translate.engines;

import com.valnotor.screentranslate.translate.model.GooMean;

import java.util.List;

public interface TranslationCallback {
    void onTranslated(String output, String original);

    void onLanguageDetected(String result);
    void onMeansReceived(List<GooMean> means);
    void onException(Exception e, String original);
    void onFailure(Throwable throwable, String original);
}
