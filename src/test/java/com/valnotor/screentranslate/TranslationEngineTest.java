/*
 * Calls each TranslationEngine method against the server the tests run against. The engine returns
 * at once and reports later through the Recorder given to its constructor. Each test issues one
 * call, then blocks in Recorder.next until an output or error arrives, so calls never overlap.
 * Answers come back prefixed with the target code in brackets, which makes each service's language
 * mapping visible. Key indices read back from settings show rotation after refused keys, and the
 * ConnectivityManager shadow switches the network off.
 */
package com.valnotor.screentranslate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;

import com.valnotor.screentranslate.translate.model.GooMean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.util.LanguageHelper;
import engines.TranslationEngine;
import standin.StandInServer;
import translate.engines.TranslationCallback;

public class TranslationEngineTest extends AppTestCase {
    /**
     * JUnit creates a new instance per test method, so each test gets its own recorder and engine.
     */
    final Application app = RuntimeEnvironment.getApplication();
    final Recorder got = new Recorder();
    final TranslationEngine engine = new TranslationEngine(app, got);

    /** Records what the engine reports; answers come on OkHttp's threads. */
    static class Recorder implements TranslationCallback {
        /**
         * volatile makes values written on callback threads visible to the test thread waiting in
         * next.
         */
        volatile String output, original, detected;
        volatile List<GooMean> means;
        volatile Object error;

        public void onTranslated(String output, String original) {
            this.original = original;
            this.output = output;
        }

        public void onLanguageDetected(String result) {
            detected = result;
        }

        public void onMeansReceived(List<GooMean> means) {
            this.means = means;
        }

        /**
         * Both error callbacks also keep the original string the engine passes, so a failure shows
         * which request, or fallback, it came from.
         */
        public void onException(Exception e, String original) {
            this.original = original;
            error = e;
        }

        public void onFailure(Throwable t, String original) {
            this.original = original;
            error = t;
        }

        /**
         * Returns the output and clears it once either an output or an error is present; a null
         * return means an error arrived. error is not cleared here, so once it is set every later
         * call returns at once.
         */
        String next() {
            waitFor(() -> output != null || error != null);
            String out = output;
            output = null;
            return out;
        }
    }

    /**
     * Reads a service's stored key index, e.g. keyMicro or keyBaidu.
     */
    int key(String name) {
        return LanguageHelper.getSettings(app).getInt(name);
    }

    @Test
    public void translatesWithGoogleMyMemoryMicrosoftAndBaidu() {
        // Each answer carries the code the service was sent for its target.
        engine.translateGoogle("Good morning", "en", "fr");
        assertEquals("[fr] Good morning", got.next());
        engine.translateMyMemory("Good morning", "en", "de");
        assertEquals("[de] Good morning", got.next());
        engine.translateMicrosoft("Good morning", "en", "ja", true);
        assertEquals("[ja] Good morning", got.next());
        // Baidu receives language names and sends its own codes, jp for Japanese.
        engine.translateBaidu("Good morning", "English", "Japanese", true);
        assertEquals("[jp] Good morning", got.next());
        assertNull(got.error);
    }

    @Test
    public void googleFailureFallsBackToMyMemory() {
        String server = System.getProperty("screentranslate.server");
        System.setProperty("screentranslate.server", server + "gone/"); // every service answers 404 there
        try {
            engine.translateGoogle("Good morning", "en", "fr");
            // Google fails and so does the fallback, so next returns null. original holds the
            // fallback's label with its en-fr pair, which shows that MyMemory was tried.
            assertNull(got.next());
            assertEquals("getDataMemory en-fr --- Good morning", got.original);
        } finally {
            // The system property is shared by every test, so it is restored even when an
            // assertion fails.
            System.setProperty("screentranslate.server", server);
        }
    }

    @Test
    public void refusedKeyIsRotatedAndTheTranslationRetried() {
        // One refused key per service: the translation still succeeds after a single retry, and
        // both stored indices read 1 afterwards.
        StandInServer.revokedKeys.add("YOUR_MICROSOFT_TRANSLATOR_KEY_5");
        StandInServer.revokedKeys.add("YOUR_BAIDU_APP_ID_4");
        engine.translateMicrosoft("Good morning", "en", "fr", true);
        assertEquals("[fr] Good morning", got.next());
        assertEquals(1, key("keyMicro"));
        engine.translateBaidu("Good morning", "English", "French", true);
        assertEquals("[fra] Good morning", got.next());
        assertEquals(1, key("keyBaidu"));
    }

    @Test
    public void autoSourceIsRefusedByMyMemoryAndBaidu() {
        // An auto source is refused, and the refusal text arrives as the output rather than as an
        // error.
        engine.translateMyMemory("Good morning", "auto", "fr");
        assertEquals("MyDefault Translate don't support Auto Detect", got.next());
        engine.translateBaidu("Good morning", "Auto (All Languages)", "French", true);
        assertEquals("Baidu Translate don't support Auto Detect", got.next());
    }

    @Test
    public void detectsTheSourceLanguage() {
        // With auto as source, onLanguageDetected reports fr for the French sentence.
        engine.translateGoogleSimple("Bonjour, comment allez-vous aujourd'hui ?", "auto", "en");
        waitFor(() -> got.detected != null);
        assertEquals("fr", got.detected);
    }

    @Test
    public void looksUpDictionaryMeanings() {
        // Meanings arrive as typed entries, noun first and verb second; the verb entry's text
        // joins several meanings with "; ".
        engine.lookupGoogleMeanings("run", "en", "fr");
        waitFor(() -> got.means != null);
        assertEquals("noun", got.means.get(0).getType());
        assertEquals("verb", got.means.get(1).getType());
        assertTrue(got.means.get(1).getMean(), got.means.get(1).getMean().contains("scat; "));
    }

    @Test
    public void googleAppOfflineHandsTextToTheTranslateAppOrAsksToInstallIt() throws Exception {
        // With no app handling ACTION_PROCESS_TEXT for plain text, shareText shows the install_gt
        // toast and passes the same text to onTranslated.
        engine.shareText("Good morning", "en", "fr");
        String install = app.getString(R.string.install_gt);
        assertEquals(install, ShadowToast.getTextOfLatestToast());
        assertEquals(install, got.output);

        // The package manager shadow needs both the activity and a matching filter (action,
        // default category, text/plain) before the intent resolves to it.
        ComponentName translateApp = new ComponentName("com.google.android.apps.translate", "com.google.android.apps.translate.TranslateActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(translateApp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PROCESS_TEXT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(translateApp, filter);
        // Now shareText starts that component directly, with the text in EXTRA_PROCESS_TEXT.
        engine.shareText("Good morning", "en", "fr");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(translateApp, started.getComponent());
        assertEquals("Good morning", started.getStringExtra(Intent.EXTRA_PROCESS_TEXT));
    }

    @Test
    public void keyRotationWrapsAroundRetriesOnceAndSparesKeysWhenOffline() {
        // Starting from indices 4 and 3, one refused key wraps each index to 0, and the retry
        // succeeds.
        LanguageHelper.getSettings(app).putInt("keyMicro", 4);
        LanguageHelper.getSettings(app).putInt("keyBaidu", 3);
        StandInServer.revokedKeys.add("YOUR_MICROSOFT_TRANSLATOR_KEY_4");
        StandInServer.revokedKeys.add("YOUR_BAIDU_APP_ID_3");
        engine.translateMicrosoft("Hi", "en", "fr", true);
        assertEquals("[fr] Hi", got.next());
        assertEquals(0, key("keyMicro"));
        engine.translateBaidu("Hi", "English", "French", true);
        assertEquals("[fra] Hi", got.next());
        assertEquals(0, key("keyBaidu"));

        // With more Microsoft keys refused, the index moves twice and ends at 2. The call ends
        // with no output, since only one retry is made.
        StandInServer.revokedKeys.add("YOUR_MICROSOFT_TRANSLATOR_KEY_5");
        StandInServer.revokedKeys.add("YOUR_MICROSOFT_TRANSLATOR_KEY_1");
        StandInServer.revokedKeys.add("YOUR_MICROSOFT_TRANSLATOR_KEY_2");
        engine.translateMicrosoft("Hi", "en", "fr", true);
        assertNull(got.next());
        assertEquals(2, key("keyMicro"));

        // error is reset by hand because next returns as soon as it is set.
        got.error = null;
        // With no active network the call fails without rotating, so the index stays at 2.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        engine.translateMicrosoft("Hi", "en", "fr", true);
        assertNull(got.next());
        assertEquals(2, key("keyMicro"));
    }

    @Test
    public void linesAndQuotesSurviveTheRoundTrip() {
        // Google and Baidu prefix each line and keep the quotes; MyMemory returns the whole text
        // under one prefix, with the line break kept.
        engine.translateGoogle("He said \"hi\"\nBye", "en", "fr");
        assertEquals("[fr] He said \"hi\"\n[fr] Bye", got.next());
        engine.translateMyMemory("Hi\nBye", "en", "de");
        assertEquals("[de] Hi\nBye", got.next());
        engine.translateBaidu("Hi\nBye", "English", "German", true);
        assertEquals("[de] Hi\n[de] Bye", got.next());
    }

    @Test
    public void languageNamesMapToEachServicesCodes() {
        // MyMemory receives the two-letter sn and sends sna.
        engine.translateMyMemory("Hi", "ceb", "sn");
        assertEquals("[sna] Hi", got.next());
        // toLanguageCode ignores case and gives codes such as kor, cht and jp. An unknown name
        // gives null, unlike LanguageHelper's empty string.
        assertEquals("kor cht vie rom jp", String.join(" ", engine.toLanguageCode("Korean"), engine.toLanguageCode("Chinese - Traditional"),
                engine.toLanguageCode("VIETNAMESE"), engine.toLanguageCode("Romanian"), engine.toLanguageCode("japanese")));
        assertNull(engine.toLanguageCode("Klingon"));
    }
}
