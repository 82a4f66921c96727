/*
 * Robolectric tests for ScreenShotService, the floating bubble that marks a screen area, reads its
 * text and shows a translated panel. screen() writes a white PNG with black text and sets the
 * screentranslate.screen system property to its path. start() then creates the service, and touch
 * helpers drag and tap its bubble window. setUp fills the preference store and the static
 * LanguageHelper fields (consent intent, languages, counters), so a capture can run without user
 * consent. Tests then wait for messageText to hold the expected translation, in which the language
 * code is written as a bracketed prefix. They also check the windows added through the service's
 * WindowManager, counters in the store, EventBus posts and activities started on the application.
 */
package com.valnotor.screentranslate.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.projection.MediaProjectionManager;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valnotor.screentranslate.AppTestCase;
import com.valnotor.screentranslate.HomeActivity;
import com.valnotor.screentranslate.R;
import com.valnotor.screentranslate.TransparentActivity;
import com.valnotor.screentranslate.translate.model.LanguageSource;
import com.valnotor.screentranslate.translate.model.LanguageTarget;
import com.valnotor.screentranslate.translate.model.MessageEventBus;
import com.valnotor.screentranslate.translate.model.UpdateSettings;
import com.valnotor.screentranslate.translate.word.WordTranslateScrollActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.util.LanguageHelper;
import app.util.PreferenceStore;
import prefs.SharedPrefs;

public class ScreenShotServiceTest extends AppTestCase {
    /**
     * The application context that started activities are recorded on and that the store is read
     * from.
     */
    final Application app = RuntimeEnvironment.getApplication();
    PreferenceStore prefs;
    ServiceController<ScreenShotService> controller;
    ScreenShotService s;
    WindowManager windowManager;

    /** The home screen's view of the service. */
    public static class Home {
        /**
         * Records each Boolean the service posts on EventBus, in order: true when it starts and
         * false when it is destroyed.
         */
        public final List<Boolean> running = new ArrayList<>();

        @Subscribe
        public void on(Boolean on) {
            running.add(on);
        }
    }

    @Before
    public void setUp() {
        prefs = LanguageHelper.getSettings(app);
        // Ten uses left, so a non-member can translate and each capture uses one.
        prefs.putInt("use", 10);
        prefs.putInt("resultWidth", 31); // the home screen's defaults
        prefs.putInt("textSize", 14);
        prefs.putInt("textColor", Color.BLACK);
        // The projection manager, OK result code and an empty consent intent let the service
        // capture without the consent screen.
        LanguageHelper.projectionManager = app.getSystemService(MediaProjectionManager.class);
        LanguageHelper.projectionResultCode = Activity.RESULT_OK;
        LanguageHelper.launchIntent = new Intent();
        LanguageHelper.loadSelectedSource(app);
        LanguageHelper.loadSelectedTarget(app);
        // Loads the stored languages, then fixes the target to French so results read "[fr] ...".
        LanguageHelper.selectedTarget = new LanguageTarget("French", 1);
    }

    void start() {
        // Creates the service and delivers one start command with flags 0 and startId 1.
        // windowManager is cached so windows() can read the service's added views.
        controller = Robolectric.buildService(ScreenShotService.class).create().startCommand(0, 1);
        s = controller.get();
        windowManager = s.windowManager;
    }

    /** The screen shows the text in black on white, its baseline at y 300 from x 50. */
    static void screen(String text) throws Exception {
        // 320 by 470 matches the screen size the service reports in portrait, as the rotation test
        // checks. Text at size 36 on baseline y 300 falls inside the marked area (40, 240)-(310,
        // 320).
        Bitmap b = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        Paint p = new Paint();
        p.setTextSize(36);
        c.drawText(text, 50, 300, p);
        File f = File.createTempFile("screen", ".png");
        f.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Tests call screen() again to change what the next capture reads.
        System.setProperty("screentranslate.screen", f.getPath());
    }

    List<View> windows() {
        // The views currently added through the service's WindowManager, as kept by Robolectric's
        // shadow.
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }

    void touch(int action, int x, int y) {
        long t = SystemClock.uptimeMillis();
        // The event's x, y are passed straight to the bubble view. idle(50) after each event lets
        // posted handlers run before the next one.
        s.bubbleLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        idle(50);
    }

    /** Robolectric puts a window at its x, y from the top-left corner, whatever its gravity. */
    int[] bubbleCentre() {
        int[] at = new int[2];
        s.bubbleLayout.getLocationOnScreen(at);
        // The centre is the window's top-left from getLocationOnScreen plus half its width and
        // height.
        at[0] += s.bubbleLayout.getWidth() / 2;
        at[1] += s.bubbleLayout.getHeight() / 2;
        return at;
    }

    void tap() {
        int[] at = bubbleCentre();
        touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
        touch(MotionEvent.ACTION_UP, at[0], at[1]);
    }

    /** Drags the bubble by its centre to (x, y) and lets go there. */
    void drag(int x, int y) {
        int[] at = bubbleCentre();
        // Starts at the bubble's centre so the touch lands on it, then moves twice to the target
        // and releases there.
        touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
        touch(MotionEvent.ACTION_MOVE, x, y);
        touch(MotionEvent.ACTION_MOVE, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Marks the area (40, 240)-(310, 320) around the text: a tap starts it, a drag stretches it. */
    void markArea() {
        // Both drop points lie 28 below the area's corners: 268 to 240 and 348 to 320.
        drag(40, 268);
        tap();
        // Drawing mode is only on after this wait; the settings test sees drawing still false
        // right after the tap and true after idle(400).
        idle(400);
        drag(310, 348);
    }

    /** Shows "Hello world" on the screen, starts the service and translates the marked area. */
    void capture() throws Exception {
        screen("Hello world");
        start();
        markArea();
        // The recognised text ends with a space, so the French result does too.
        waitForTranslation("[fr] Hello world ");
    }

    /** Opens the home screen as the intent asks and re-creates it; the ads shown. */
    static int adsShownBy(Intent intent) {
        // Clears the log so only AdService entries written by this activity count. The recreate
        // checks that a second instance does not show the ad again.
        ShadowLog.clear();
        Robolectric.buildActivity(HomeActivity.class, intent).setup().recreate();
        return ShadowLog.getLogsForTag("AdService").size();
    }

    void waitForTranslation(String text) {
        waitFor(() -> s.messageText.getText().toString().equals(text));
    }

    @Test
    public void startsInForegroundWithBubbleAndStopsCleanly() {
        Home home = new Home();
        EventBus.getDefault().register(home);
        start();
        // The service runs in the foreground with notification id 1114, marks itself running and
        // posts true once.
        assertEquals(1114, shadowOf(s).getLastForegroundNotificationId());
        assertTrue(LanguageHelper.serviceRunning);
        assertEquals(List.of(true), home.running);
        assertTrue(windows().contains(s.bubbleLayout));
        List<View> shown = new ArrayList<>(windows());
        // A second start command must not add more windows.
        controller.startCommand(0, 2);
        assertEquals(shown, windows());

        // Dropping the bubble at the bottom centre (160, 460) of the 320 by 470 screen makes the
        // service stop itself.
        drag(160, 460);
        assertTrue(shadowOf(s).isStoppedBySelf());

        // Destroying removes every window, clears serviceRunning and posts false.
        controller.destroy();
        assertTrue(windows().isEmpty());
        assertFalse(LanguageHelper.serviceRunning);
        assertEquals(List.of(true, false), home.running);
    }

    @Test
    public void marksAnAreaAndShowsItsTranslation() throws Exception {
        capture();
        assertEquals("Hello world ", s.inputText.getText().toString());
        assertEquals("English", s.sourceLanguageText.getText().toString());
        assertEquals("French", s.targetLanguageText.getText().toString());
        assertTrue(s.panelLayout.isAttachedToWindow());
        // One translation uses one use: 10 becomes 9.
        assertEquals(9, prefs.getInt("use"));
    }

    @Test
    public void blankAreaSaysNoTextAndNoUsesLeftOpensPurchase() throws Exception {
        // Engine 4 is stored; a blank screen yields the no-text message rather than a translation.
        prefs.putInt("translation", 4);
        screen("");
        start();
        markArea();
        waitForTranslation(app.getString(R.string.no_text_try_again));

        // With 0 uses a non-member gets HomeActivity with openPurchase 2, and the input shows the
        // out-of-usage message.
        prefs.putInt("use", 0);
        markArea();
        idle(400);
        Intent purchase = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), purchase.getComponent().getClassName());
        assertEquals(2, purchase.getIntExtra("openPurchase", 0));
        assertEquals(app.getString(R.string.out_of_usage), s.inputText.getText().toString());

        // A member can still capture with 0 uses, and no purchase screen opens.
        member();
        markArea();
        waitForTranslation(app.getString(R.string.no_text_try_again));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    static void member() {
        SharedPrefs.put("openid", "o1");
        SharedPrefs.put("memberStatus", 1);
        // A fixed expiry far in the future keeps membership valid whatever the clock says.
        SharedPrefs.put("expireTime", "2099-01-01 00:00:00");
    }

    @Test
    public void recapturesTheLastAreaByDoubleTapAndScreenshotButton() throws Exception {
        // With double tap on, two taps on the bubble capture the last area again from the new
        // screen; the screenshot button does the same without the setting.
        prefs.putBoolean("cbDoubleTap", true);
        capture();
        screen("Good morning");
        tap();
        tap();
        waitForTranslation("[fr] Good morning ");
        screen("Thank you");
        s.screenshotButton.performClick();
        waitForTranslation("[fr] Thank you ");
    }

    @Test
    public void editedTextIsTranslatedAfterTyping() throws Exception {
        capture();
        // Waits a second after the capture before editing the input.
        Thread.sleep(1000);
        s.inputText.setText("Good night");
        // Typed text is translated as typed, so this result has no trailing space, unlike
        // recognised text.
        waitForTranslation("[fr] Good night");
    }

    @Test
    public void detectsAutoSourceChoosesEngineAndSwapsLanguages() throws Exception {
        // With the Auto source, the detected language, English, replaces it on the panel.
        LanguageHelper.selectedSource = new LanguageSource("Auto (All Languages)", 1, 1);
        capture();
        waitFor(() -> s.sourceLanguageText.getText().toString().equals("English"));

        // Spinner item 4 uses three-letter codes ("[fra]") and is saved as translation 4.
        s.languageSpinner.setSelection(4);
        waitForTranslation("[fra] Hello world ");
        assertEquals(4, prefs.getInt("translation"));

        // The search button swaps the languages, so the text is translated into English and the
        // two labels trade places.
        s.searchButton.performClick();
        waitForTranslation("[en] Hello world ");
        assertEquals("French", s.sourceLanguageText.getText().toString());
        assertEquals("English", s.targetLanguageText.getText().toString());
    }

    @Test
    public void copiesSpeaksAndOpensTheMeaningsOfATappedWord() throws Exception {
        capture();
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        s.copyButton.performClick();
        assertEquals("Hello world ", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        s.speakButton.performClick();
        assertEquals("Hello world ", shadowOf(s.tts).getLastSpokenText());

        // Word mode makes the result's words tappable. x is at offset 8, inside "world" (offsets 6
        // to 10), and y is 2 pixels below the first line's top, both shifted by the padding.
        s.toggleText.performClick();
        idle(100);
        Layout layout = s.resultText.getLayout();
        float x = layout.getPrimaryHorizontal(8) + s.resultText.getTotalPaddingLeft();
        float y = layout.getLineTop(0) + 2 + s.resultText.getTotalPaddingTop();
        long t = SystemClock.uptimeMillis();
        s.resultText.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        s.resultText.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Tapping a word copies it, opens WordTranslateScrollActivity and sets the lookup word and
        // both language names.
        assertEquals("world", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(WordTranslateScrollActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("world", LanguageHelper.lookupWord);
        assertEquals("English", LanguageHelper.lookupSourceLanguage);
        assertEquals("French", LanguageHelper.lookupTargetLanguage);
    }

    @Test
    public void homeScreenSettingsChangeThePanel() throws Exception {
        // With these stored settings, one UpdateSettings post must change the running panel.
        prefs.putInt("resultWidth", 20);
        prefs.putInt("textSize", 22);
        prefs.putInt("textColor", Color.RED);
        prefs.putBoolean("cbHideSourceText", true);
        prefs.putBoolean("cbHideIcon", true);
        prefs.putBoolean("cbDoubleTap", true);
        prefs.putBoolean("cbPositionResult", true);
        screen("Hello world");
        start();
        EventBus.getDefault().post(new UpdateSettings());
        // A resultWidth of 20 gives a container width of 200, and textSize 22 gives 22 pixel text
        // in red.
        assertEquals(200, s.resultContainer.getLayoutParams().width);
        assertEquals(22, s.messageText.getTextSize(), 0);
        assertEquals(Color.RED, s.messageText.getCurrentTextColor());
        // cbHideIcon hides the small icon row, and cbHideSourceText hides inputText after the
        // capture.
        assertEquals(View.GONE, s.smallIconLayout.getVisibility());

        drag(40, 268);
        tap();
        assertFalse(s.drawing);
        idle(400);
        assertTrue(s.drawing);
        drag(310, 348);
        waitForTranslation("[fr] Hello world ");
        assertEquals(View.GONE, s.inputText.getVisibility());
        // With cbPositionResult the panel is placed from the marked area's left x 40 and bottom y
        // 320, minus half the 320 by 470 screen (160, 235), plus 155 and 20: x 35, y 105.
        assertEquals(40 - 160 + 155, s.panelParams.x);
        assertEquals(320 - 235 + 20, s.panelParams.y);
    }

    @Test
    public void everySeventhShowSendsANonMemberToTheAd() throws Exception {
        // The capture raises countShowAds from 6 to 7. A non-member pressing home then gets
        // HomeActivity with openAds 1, isOpenAds is set and the service stops.
        prefs.putInt("countShowAds", 6);
        capture();
        s.homeButton.performClick();
        Intent ad = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals(1, ad.getIntExtra("openAds", 0));
        assertTrue(prefs.getBoolean("isOpenAds"));
        assertTrue(shadowOf(s).isStoppedBySelf());
        assertEquals(1, adsShownBy(ad));
    }

    @Test
    public void theGoogleAppPathSendsANonMemberToTheAdOnTheSeventhShow() throws Exception {
        prefs.putInt("translation", 1);
        prefs.putInt("countShowAds", 5); // the show raises it to 6, this path to 7
        screen("Hello world");
        start();
        markArea();
        waitFor(() -> shadowOf(s).isStoppedBySelf());
        Intent ad = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals(1, adsShownBy(ad));
    }

    @Test
    public void panelLabelsOpenTheLanguagePickers() throws Exception {
        capture();
        s.targetLanguageText.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("intVariableName", -1));
        Activity picker = Robolectric.buildActivity(TransparentActivity.class, intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.translate_edit_source)).setText("Germ");
        idle(100);
        RecyclerView list = dialog.findViewById(R.id.recyclerViewTarget);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        dialog.findViewById(R.id.target_dialog_btn_close).performClick();
        waitForTranslation("[de] Hello world ");
        assertTrue(picker.isFinishing());
        assertEquals("German", s.targetLanguageText.getText().toString());

        s.sourceLanguageText.performClick();
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals(0, intent.getIntExtra("intVariableName", -1));
        picker = Robolectric.buildActivity(TransparentActivity.class, intent).setup().get();
        ShadowDialog.getLatestDialog().onBackPressed();
        idle(100);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void dropZonesAtTheBottomAndTopCentre() {
        // Two ads are left; a tap starts drawing mode.
        prefs.putInt("ads", 2);
        start();
        tap();
        assertTrue(s.drawing);
        // While drawing, the bottom centre zone cancels drawing and removes the draw window
        // instead of stopping the service.
        drag(160, 460);
        assertFalse(s.drawing);
        assertFalse(windows().contains(s.drawLayout));
        // (200, 460) and (160, 420) are outside the stop zone, so the service keeps running.
        drag(200, 460);
        drag(160, 420);
        assertFalse(shadowOf(s).isStoppedBySelf());

        // The top centre drop opens the panel, takes ads from 2 to 1 and counts a show.
        drag(160, 10);
        assertTrue(windows().contains(s.panelLayout));
        assertEquals(1, prefs.getInt("ads"));
        assertEquals(1, prefs.getInt("countShowAds"));
        // (121, 421) is still inside the bottom stop zone, 39 pixels left of and above (160, 460).
        drag(121, 421);
        assertTrue(shadowOf(s).isStoppedBySelf());
    }

    @Test
    public void rotationReordersTheScreenSides() {
        start();
        drag(100, 100);
        Configuration config = new Configuration(app.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Landscape swaps the sizes to 470 by 320, limits the source scroll to 80, and puts the
        // bubble's x at 0.
        s.onConfigurationChanged(config);
        assertEquals(470, s.screenWidth);
        assertEquals(320, s.screenHeight);
        assertEquals(80, s.sourceScroll.maxHeight);
        assertEquals(0, s.bubbleParams.x);
        config.orientation = Configuration.ORIENTATION_PORTRAIT;
        s.onConfigurationChanged(config);
        assertEquals(320, s.screenWidth);
        assertEquals(470, s.screenHeight);
    }

    String clickableWords() {
        // Lists each non-empty word span with its trimmed word and its start-end offsets in
        // resultText.
        Spanned text = (Spanned) s.resultText.getText();
        List<String> words = new ArrayList<>();
        for (ScreenShotService.WordClickableSpan span : text.getSpans(0, text.length(), ScreenShotService.WordClickableSpan.class)) {
            if (!span.word.isEmpty()) {
                words.add(span.word.trim() + " " + text.getSpanStart(span) + "-" + text.getSpanEnd(span));
            }
        }
        return words.toString();
    }

    @Test
    public void wordModeMakesEachWordClickable() {
        start();
        s.inputText.setText("to be\nto");
        s.toggleText.performClick();
        // Offsets are in resultText, not in the input: "be" spans 3-6 and the last "to" 7-9.
        assertEquals("[to 0-2, be 3-6, to 7-9]", clickableWords());
        // Word mode is switched off before the source changes, so the next toggle builds spans
        // again for Chinese, one per character.
        s.toggleText.performClick();
        LanguageHelper.selectedSource = new LanguageSource("Chinese - Simplified", 1, 1);
        s.inputText.setText("\u4f60\u597d");
        s.toggleText.performClick();
        assertEquals("[\u4f60 1-2, \u597d 3-4]", clickableWords());
    }

    @Test
    public void adCountersDecideWhenTheAdOpens() {
        // One ad left, five shows counted and no uses, for a non-member.
        prefs.putInt("ads", 1);
        prefs.putInt("countShowAds", 5);
        prefs.putInt("use", 0);
        start();
        Bitmap shot = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // Two shots take ads from 1 to 0 and countShowAds from 5 to 7.
        EventBus.getDefault().post(new MessageEventBus(shot));
        EventBus.getDefault().post(new MessageEventBus(shot));
        assertEquals(0, prefs.getInt("ads"));
        assertEquals(7, prefs.getInt("countShowAds"));
        shadowOf(app).clearNextStartedActivities();
        // At 7 a tap makes the service stop itself and open the ad activity, which shows the ad
        // once.
        tap();
        waitFor(() -> shadowOf(s).isStoppedBySelf());
        assertEquals(1, adsShownBy(shadowOf(app).getNextStartedActivity()));

        // Home is pressed once with removeAds 1 and once as a member. The null check after both
        // shows that neither press opened an activity.
        prefs.putInt("removeAds", 1);
        s.homeButton.performClick();
        prefs.putInt("removeAds", 0);
        member();
        s.homeButton.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aLostTargetLanguageIsReloaded() throws Exception {
        capture();
        // With the target cleared, choosing spinner item 2 reloads the stored target, and the text
        // is translated into English.
        LanguageHelper.selectedTarget = null;
        s.languageSpinner.setSelection(2);
        waitForTranslation("[en] Hello world ");
    }
}
