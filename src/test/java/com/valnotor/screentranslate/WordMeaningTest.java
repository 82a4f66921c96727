/*
 * Follows a word from a tap in the floating panel into the word lookup screens. It checks their
 * tabs, the concise meanings list, the address each dictionary WebView loads, the offline texts,
 * the resizable popup and the blocking of ad hosts. tapWord sets LanguageHelper's static language
 * selections, lets a ScreenShotService span start the screen and builds the activity from that
 * intent. Popup size and the host blocklist live in static fields that outlive a test.
 */
package com.valnotor.screentranslate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.valnotor.screentranslate.service.ScreenShotService;
import com.valnotor.screentranslate.translate.model.LanguageSource;
import com.valnotor.screentranslate.translate.model.LanguageTarget;
import com.valnotor.screentranslate.translate.word.WordTranslateActivity;
import com.valnotor.screentranslate.translate.word.WordTranslateScrollActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.adblock.HostBlocklist;
import app.util.LanguageHelper;

public class WordMeaningTest extends AppTestCase {

    @Before
    public void resetWordScreen() {
        LanguageHelper.pagerHeight = 0;
        LanguageHelper.pagerWidth = 0;
        HostBlocklist.blockedHosts.clear();
    }

    /** Taps a word of the translated text, as the floating panel does, and opens the screen it starts. */
    static WordTranslateScrollActivity tapWord(String word, String source, String target) {
        // The lookup screen takes its language pair from these static selections.
        LanguageHelper.selectedSource = new LanguageSource(source, 1, 1);
        LanguageHelper.selectedTarget = new LanguageTarget(target, 1);
        // The service is only constructed, not created. The span is an inner class and so needs
        // this instance, and its click records the started activity on the service's shadow.
        ScreenShotService service = Robolectric.buildService(ScreenShotService.class).get();
        service.new WordClickableSpan(word).onClick(null);
        Intent intent = shadowOf(service).getNextStartedActivity();
        WordTranslateScrollActivity activity = Robolectric.buildActivity(WordTranslateScrollActivity.class, intent).setup().get();
        // frames lets the pager and its fragments lay out before tests read their views.
        frames(activity);
        return activity;
    }

    static String tabs(TabLayout tabLayout) {
        StringBuilder s = new StringBuilder();
        // Joins tab texts in order with ", ", e.g. "Oxford, Bab.la".
        for (int i = 0; i < tabLayout.getTabCount(); i++) s.append(i == 0 ? "" : ", ").append(tabLayout.getTabAt(i).getText());
        return s.toString();
    }

    static String loaded(WebView webView) {
        return shadowOf(webView).getLastLoadedUrl();
    }

    static void offline() {
        Context app = RuntimeEnvironment.getApplication();
        // Clearing the active network info makes connectivity checks report no network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void tappedWordShowsConciseMeaningsAndTheDictionaryPages() {
        WordTranslateScrollActivity a = tapWord("run", "English", "French");
        // By default all six tabs appear in this order.
        assertEquals("Concise, Bab.la, Cambridge, Lingea, Oxford, Image", tabs(a.tabLayout));
        assertEquals("run", a.gooFragment.wordView.getText().toString());
        // The meanings load asynchronously and the list turns visible when they arrive; one more
        // frame is needed before its rows exist.
        waitFor(() -> a.gooFragment.recyclerView.getVisibility() == View.VISIBLE);
        frames(a);
        View first = a.gooFragment.recyclerView.getChildAt(0);
        // Row types end with a full stop, and the meanings within a row are joined by "; ".
        assertEquals("noun.", ((TextView) first.findViewById(R.id.type_txt)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.mean_txt)).getText().toString().contains("; "));

        // Bab.la and Cambridge use lowercase language names, dict.com capitalised ones, Oxford
        // always the English definition page, and the image tab a search for the word.
        assertEquals("https://en.bab.la/dictionary/english-french/run", loaded(a.babLaFragment.webView));
        assertEquals("https://dictionary.cambridge.org/dictionary/english-french/run", loaded(a.cambridgeFragment.webView));
        assertEquals("https://www.dict.com/English-French/run", loaded(a.lingeaFragment.webView));
        assertEquals("https://www.oxfordlearnersdictionaries.com/definition/english/run", loaded(a.oxfordFragment.webView));
        assertEquals("https://www.google.com/search?tbm=isch&q=run", loaded(a.imageFragment.webView));
    }

    @Test
    public void withoutNetworkTheDictionaryPagesShowTheErrorText() {
        offline();
        WordTranslateScrollActivity a = tapWord("run", "English", "French");
        // Every dictionary fragment shows no_internet in its error view instead of a page, and the
        // Bab.la WebView is hidden.
        for (TextView error : new TextView[]{a.babLaFragment.errorText, a.cambridgeFragment.errorText,
                a.lingeaFragment.noNetworkText, a.oxfordFragment.noNetworkText, a.imageFragment.noNetworkText}) {
            assertEquals(View.VISIBLE, error.getVisibility());
            assertEquals(a.getString(R.string.no_internet), error.getText().toString());
        }
        assertEquals(View.GONE, a.babLaFragment.webView.getVisibility());
    }

    @Test
    public void draggingTheDividerResizesThePopupAndTheCloseMarkClosesIt() {
        WordTranslateScrollActivity a = tapWord("run", "English", "French");
        // A move to y 400 on the top divider sets the pager height to 400 minus 70 dp, e.g. 330 px
        // at a density of 1.
        a.findViewById(R.id.divider_popup_top).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, 400, 0));
        int dividerOffset = (int) LanguageHelper.dpToPx(70, a);
        assertEquals(400 - dividerOffset, a.viewPager.getLayoutParams().height);

        // The close mark finishes the activity, but the height outlives it, so the next tapped
        // word opens at the same size.
        a.findViewById(R.id.x_popup_top).performClick();
        assertTrue(a.isFinishing());
        assertEquals(400 - dividerOffset, tapWord("run", "English", "French").viewPager.getLayoutParams().height);
    }

    @Test
    public void adHostsGetAnEmptyResponseInTheDictionaryPages() throws Exception {
        WordTranslateScrollActivity a = tapWord("run", "English", "French");
        // The blocklist fills in the background; the wait makes sure doubleclick.net is in it
        // before requests are checked.
        waitFor(() -> HostBlocklist.blockedHosts.contains("doubleclick.net"));
        for (WebView w : new WebView[]{a.babLaFragment.webView, a.lingeaFragment.webView, a.oxfordFragment.webView}) {
            // A subdomain of a blocked host gets a response with an empty stream, so read returns
            // -1 at once. Other hosts get null, so the WebView loads them as usual.
            WebResourceResponse ad = shadowOf(w).getWebViewClient().shouldInterceptRequest(w, "https://securepubads.g.doubleclick.net/tag/js/gpt.js");
            assertEquals(-1, ad.getData().read());
            assertNull(shadowOf(w).getWebViewClient().shouldInterceptRequest(w, "https://www.dict.com/style.css"));
        }
    }

    @Test
    public void wordScreenShowsTheChosenTabsAndTheAboutBox() {
        // listWebview picks the tabs; the repeated Oxford is dropped and the given order kept.
        LanguageHelper.getSettings(RuntimeEnvironment.getApplication()).prefs.edit().putString("listWebview", "Oxford, Bab.la, Oxford").apply();
        // WordTranslateActivity is built without an intent and takes the word and languages from
        // these static fields.
        LanguageHelper.lookupWord = "run";
        LanguageHelper.lookupSourceLanguage = "English";
        LanguageHelper.lookupTargetLanguage = "German";
        WordTranslateActivity a = Robolectric.buildActivity(WordTranslateActivity.class).setup().get();
        frames(a);
        assertEquals("Oxford, Bab.la", tabs(a.tabLayout));
        assertEquals("https://en.bab.la/dictionary/english-german/run", loaded(a.babLaFragment.webView));

        // The about menu item shows a platform AlertDialog whose message is about_text.
        shadowOf(a).clickMenuItem(R.id.action_about);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(about.isShowing());
        assertEquals(a.getString(R.string.about_text), shadowOf(about).getMessage().toString());
    }

    @Test
    public void dictionaryAddressesFollowEachSitesRules() {
        // For two words, bab.la and dict.com keep the space, while Oxford joins with a hyphen and
        // stays on English. Chinese - Simplified becomes chinese or Chinese.
        WordTranslateScrollActivity a = tapWord("look up", "Chinese - Simplified", "English");
        assertEquals("https://en.bab.la/dictionary/chinese-english/look up", loaded(a.babLaFragment.webView));
        assertEquals("https://www.dict.com/Chinese-English/look up", loaded(a.lingeaFragment.webView));
        assertEquals("https://www.oxfordlearnersdictionaries.com/definition/english/look-up", loaded(a.oxfordFragment.webView));

        a = tapWord("boxes", "English", "Korean");
        // dict.com puts the other language first and English second, so English to Korean gives
        // Korean-English.
        assertEquals("https://www.dict.com/Korean-English/boxes", loaded(a.lingeaFragment.webView));
        WebView cambridge = a.cambridgeFragment.webView;
        String base = "https://dictionary.cambridge.org/dictionary/english-korean/";
        assertEquals(base + "boxes", loaded(cambridge));
        // When the page falls back to the start page, the client loads a shorter form of the word
        // instead, here box for boxes.
        shadowOf(cambridge).getWebViewClient().shouldOverrideUrlLoading(cambridge, base); // no entry: the site falls back to its start page
        assertEquals(base + "box", loaded(cambridge));
        cambridge.loadUrl(base); // no entry for "box" either: the start page stays, with no further retry
        shadowOf(cambridge).getWebViewClient().shouldOverrideUrlLoading(cambridge, base);
        assertEquals(base, loaded(cambridge));
    }
}
