/*
 * Runs a foreground overlay service that shows a floating bubble, lets the user drag out a screen
 * rectangle for the capturer to crop, and displays a draggable result panel. Captured bitmaps
 * arrive over EventBus, go to the OCR recognizer, and the recognized text is translated by an
 * engine chosen from a preference; results return through the callback methods here. Touch
 * handlers share the coordinate fields and the drawing and moving flags, so the rectangle is built
 * across touch-down, move and touch-up events and then committed to downX..upY. Edits to the input
 * field pass through a debounced subject before retranslation. The preference counters "ads" and
 * "countShowAds" change on each panel show and are checked at every seventh count to open
 * HomeActivity with an ads extra and stop the service.
 */
package com.valnotor.screentranslate.service;

import app.ocr.OcrRecognizer;

import database.LanguageDatabase;

import app.util.LanguageHelper;
import app.util.PreferenceStore;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.rxjava3.subjects.PublishSubject;

import BriveRo.ScreenCapturer;
import BriveRo.ScreenCaptureAdapter;

import translate.engines.TranslationCallback;
import engines.TranslationEngine;

import language.LanguageSwitcher;
import ZenneLio.TranslationSpinnerController;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.valnotor.screentranslate.HomeActivity;
import com.valnotor.screentranslate.MainApplication;
import com.valnotor.screentranslate.TransparentActivity;
import com.valnotor.screentranslate.translate.model.GooMean;
import com.valnotor.screentranslate.translate.model.HideDialogLanguage;
import com.valnotor.screentranslate.translate.model.LanguageSource;
import com.valnotor.screentranslate.translate.model.MessageEventBus;
import com.valnotor.screentranslate.translate.model.UpdateSettings;
import com.valnotor.screentranslate.translate.word.WordTranslateScrollActivity;
import com.bskim.maxheightscrollview.widgets.MaxHeightScrollView;
import com.valnotor.screentranslate.R;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as both the OCR callback and the translation callback, so the recognizer and the engine
 * created in initServices report back to this instance, which writes their results into the
 * panel's views.
 */
public class ScreenShotService extends Service implements OcrRecognizer.Callback,
        TranslationCallback {
    /**
     * The draggable bubble window. onStartCommand treats a non-null value as proof that the views
     * are already built.
     */
    public LinearLayout bubbleLayout;
    /**
     * Window anchored bottom-centre by its params. It is added on bubble touch-down and removed on
     * touch-up, and the drop zones checked in resetIfInside and closeIfInside lie around it.
     */
    public LinearLayout smallIconLayout;
    /**
     * Result panel inflated from layout_result. It is added and removed many times; each addView
     * or removeView is wrapped in try/catch because the panel may already be attached or already
     * detached.
     */
    public LinearLayout panelLayout;
    /**
     * Full-screen window that hosts drawView while a rectangle is shown; a click on it resets the
     * bubble (see setupDrawClick).
     */
    public LinearLayout drawLayout;
    public LinearLayout clickLayout;

    public WindowManager windowManager;
    public android.view.WindowManager.LayoutParams bubbleParams;
    public android.view.WindowManager.LayoutParams smallIconParams;
    public android.view.WindowManager.LayoutParams panelParams;
    public android.view.WindowManager.LayoutParams fullScreenParams;
    public TextView sourceLanguageText;
    public TextView targetLanguageText;
    public ProgressBar progressBar;
    public EditText inputText;
    public TextView messageText;
    public ImageView bubbleIcon;
    public ImageView smallIcon;
    public OcrRecognizer ocrHelper;
    public TranslationEngine translator;
    public TextToSpeech tts;
    /**
     * downX, downY, upX and upY hold the last committed crop rectangle. leftX, topY, rightX and
     * bottomY hold the normalised rectangle during a drag. drawStartX and drawStartY are the
     * anchor where drawing began, and 0 there means no anchor. touchX and touchY are the bubble's
     * reference point. resultWidth is in units of 10 dp.
     */
    public int upX, upY, drawStartX, drawStartY, downX, downY, leftX, rightX, topY, bottomY, touchX, touchY, resultWidth;
    public Draw drawView;
    public int screenWidth;
    /**
     * True from startDrawing until the touch-up that commits or cancels the rectangle, or until
     * resetBubble.
     */
    public boolean drawing = false;
    /**
     * True when a previously committed rectangle is reused (onConfirmDraw, showDrawView) and false
     * after a new one is committed. While true, the panel is not repositioned next to the
     * rectangle.
     */
    public boolean moving = false;
    public ImageView homeButton;
    public int textSize;
    public int textColor;
    public ImageView screenshotButton;
    public TextView toggleText;
    public TextView resultText;
    public ImageView speakButton;
    public ImageView copyButton;
    public Spinner languageSpinner;
    public TranslationSpinnerController translationSpinner;
    public ImageView searchButton;
    public int screenHeight;
    public MaxHeightScrollView sourceScroll;
    public MaxHeightScrollView resultScroll;
    public MaxHeightScrollView phoneticScroll;
    public ScreenCapturer screenCapturer;
    public GestureDetector doubleTapDetector;
    public GestureDetector singleTapDetector;
    public LinearLayout resultContainer;
    public View loadingView;
    public boolean hideIcon;
    public LanguageSwitcher languageSwitcher;
    /**
     * Receives every change to inputText, including programmatic setText calls, and feeds
     * onSearchInput after a 700 ms pause.
     */
    public PublishSubject<String> searchSubject;
    /**
     * Cleared whenever new text is loaded into the panel, so the debounced emission caused by that
     * load only re-arms this flag and does not translate a second time.
     */
    public boolean searchActive;
    public HandleClickAndMoveView handleView;

    /**
     * Three separate buffers for getLocationOnScreen: location for bubble tracking, location2 for
     * the draw layout origin and location3 for the drawing anchor.
     */
    public final int[] location = new int[2];
    public final int[] location2 = new int[2];
    public final int[] location3 = new int[2];
    /**
     * Left and bottom edges of the last drawn rectangle, captured on touch-up and turned into
     * panel offsets in onGetBitmapScreenshot.
     */
    public int layoutX;
    public int layoutY;
    public boolean doubleTapEnabled;
    public boolean hideSourceText;
    public boolean positionResult;
    public PublishSubject<String> hideSubject;
    /**
     * Pixel height of inputText after OCR text is set; onTranslated uses it to push the panel
     * down.
     */
    public int inputHeight;
    /**
     * Set by onRecognized and consumed at most once by onTranslated, which shifts the panel only
     * when the input wraps to more than one line.
     */
    public boolean pendingLayout = false;
    /**
     * Screen offset of drawLayout, passed to drawView.setRect together with each rectangle.
     */
    public int drawOriginX;
    public int drawOriginY;

    /**
     * Click handler for clickLayout. It shows the panel, loads text[0] into the input, starts
     * translation and updates the ad counters the same way a screenshot does.
     */
    private void showResultPanel(String[] text, View view) {
        try {
            // addView throws when the panel is already attached; swallowing the exception lets the
            // visible panel be reused.
            windowManager.addView(panelLayout, panelParams);
        } catch (Exception e) {
        }
        progressBar.setVisibility(View.GONE);
        inputText.setTextSize(textSize);
        messageText.setTextSize(textSize);
        inputText.setTextColor(textColor);
        messageText.setTextColor(textColor);
        inputText.setText(text[0]);
        messageText.setText(R.string.hint_translating);
        targetLanguageText.setText(LanguageHelper.selectedTarget.getLanguageName());
        sourceLanguageText.setText(LanguageHelper.selectedSource.getLanguageName());
        // The setText above queues a debounced emission. That emission arrives 700 ms later, sees
        // this false, skips translation and then sets the flag, so the text is translated only by
        // the call below.
        searchActive = false;
        translateText(text[0]);
        PreferenceStore preferenceStore = LanguageHelper.getSettings(ScreenShotService.this);

        // "ads" counts down to zero and stops there. The ad launch paths act only when it is
        // exactly 0.
        int ads = preferenceStore.getInt("ads");
        if (ads > 0) {
            ads -= 1;
            preferenceStore.putInt("ads", ads);
        }
        // Incremented on every panel show. Example: going from 13 to 14 makes the next
        // dismissPanel check pass, since 14 % 7 == 0.
        int countShowAds = preferenceStore.getInt("countShowAds");
        preferenceStore.putInt("countShowAds", countShowAds + 1);
    }

    /**
     * Runs on a background thread from showBubbleAndPanel. It detaches the panel and the small
     * icon, then, for users with removeAds 0, emits on hideSubject when the show count is a
     * multiple of seven and "ads" is 0.
     */
    private void dismissPanel() {
        try {
            // If the panel is not attached this throws and the outer catch skips the ad check as
            // well, so the check runs only when a visible panel was actually removed.
            windowManager.removeView(panelLayout);
            try {
                windowManager.removeView(smallIconLayout);
                Log.e("mmm", "remove");
            } catch (Exception e) {
            }
            PreferenceStore preferenceStore = LanguageHelper.getSettings(ScreenShotService.this);
            if (preferenceStore.getInt("removeAds") == 0) {
                int countShowAds = preferenceStore.getInt("countShowAds");
                // A count of 0 also passes, since 0 % 7 == 0. Example: countShowAds 21 with ads 0
                // emits, while 22 does not.
                if (countShowAds % 7 == 0) {
                    int ads = preferenceStore.getInt("ads");
                    if (ads == 0) {
                        // The emitted value only reaches the log line in openAdsOnSearch; any
                        // value triggers the ad launch 500 ms later.
                        hideSubject.onNext("abc");
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Switches between the editable source text and a read-only copy in resultText where every
     * word is a link. The toggle label turns green while links are shown and blue otherwise.
     */
    private void toggleResultView(View view) {
        loadingView.setVisibility(View.VISIBLE);
        if (resultText.getVisibility() == View.GONE) {
            inputText.setVisibility(View.GONE);
            resultText.setVisibility(View.VISIBLE);
            toggleText.setTextColor(getResources().getColor(R.color.green));
            String textSearch = inputText.getText().toString();
            if (LanguageHelper.selectedSource.getLanguageName().equalsIgnoreCase("Japanese")) {
                textSearch = textSearch.replace("", " ");
            }

            resultText.setText(textSearch);
            // setClickableWords also forces resultText to 17 sp, whatever the textSize preference
            // holds.
            setClickableWords(resultText, textSearch);
            Toast.makeText(ScreenShotService.this, getResources().getString(R.string.text_click_eng), Toast.LENGTH_SHORT).show();
        } else {
            toggleText.setTextColor(getResources().getColor(R.color.text_panel_blue));
            inputText.setVisibility(View.VISIBLE);
            resultText.setVisibility(View.GONE);
        }
    }

    /**
     * Clears any drawn rectangle and icon state, then pushes the bubble back onto the screen if it
     * left an edge.
     */
    private void onRestartClick(View view) {
        resetBubble();
        snapBubbleToEdge();
    }

    /**
     * Opened from the target-language label with intVariableName 1; the source label uses 0
     * (openTransparentOverlay).
     */
    private void openTransparentActivity(View view) {
        Intent i = new Intent(ScreenShotService.this, TransparentActivity.class);
        i.putExtra("intVariableName", 1);
        // A Service is not an Activity context, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK. CLEAR_TASK also clears any existing task of that activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    /**
     * Passed to LanguageSwitcher as its callback; opens HomeActivity with openPurchase = 2.
     */
    private void openPurchaseScreen() {
        Intent i = new Intent(ScreenShotService.this, HomeActivity.class);
        i.putExtra("openPurchase", 2);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    private void openTransparentOverlay(View view) {
        Intent i = new Intent(ScreenShotService.this, TransparentActivity.class);
        i.putExtra("intVariableName", 0);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    /**
     * Home button handler. It always hides the panel. For users who are not logged-in valid
     * members and have removeAds 0, it opens HomeActivity with openAds and stops the service when
     * the show count is a multiple of seven and "ads" is 0; otherwise the service keeps running.
     */
    private void openHomeForAds(View view) {
        try {
            // This catch is separate from the ad check below, so the check runs even when the
            // panel was not attached, unlike in dismissPanel.
            windowManager.removeView(panelLayout);
        } catch (Exception e) {
        }


        if (LanguageHelper.isLoggedIn() && LanguageHelper.isMemberValid()) {

        } else {
            PreferenceStore preferenceStore = LanguageHelper.getSettings(ScreenShotService.this);
            if (preferenceStore.getInt("removeAds") == 0) {
                int countShowAds = preferenceStore.getInt("countShowAds");
                if (countShowAds % 7 == 0) {
                    int ads = preferenceStore.getInt("ads");
                    if (ads == 0) {

                        LanguageHelper.getSettings(ScreenShotService.this).putBoolean("isOpenAds", true);
                        Intent i = new Intent(ScreenShotService.this, HomeActivity.class);
                        i.putExtra("openAds", 1);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        stopSelf();
                    }
                }
            }
        }
    }

    /**
     * Screenshot button handler. It reuses the last committed rectangle for the capturer, shows it
     * on the full-screen overlay, and 300 ms later resetBubble removes the overlay again, so the
     * rectangle only flashes.
     */
    private void onConfirmDraw(View view) {
        Log.e("ScreenShotService", "restartx1: " + downX + " y1:" + downY + " x2:" + upX + " y2:" + upY);
        screenCapturer.setCropRect(downX, downY, upX, upY);
        // Marks the rectangle as reused, so onGetBitmapScreenshot and onTranslated keep the panel
        // where it is.
        moving = true;
        drawView.setRect(downX, downY, upX, upY, drawOriginX, drawOriginY);
        drawLayout.removeAllViews();
        drawLayout.addView(drawView);
        try {
            windowManager.addView(drawLayout, fullScreenParams);
        } catch (Exception e) {
        }

        new Handler().postDelayed(() -> resetBubble(), 300);
    }

    private void speakText(View view) {
        // The voice is chosen from the label's displayed name, not from
        // LanguageHelper.selectedSource, so both must agree. QUEUE_FLUSH drops any utterance still
        // playing.
        tts.setLanguage(Locale.forLanguageTag(LanguageHelper.toGoogleCode(sourceLanguageText.getText().toString())));
        tts.speak(inputText.getText().toString(), TextToSpeech.QUEUE_FLUSH, null, "");
    }

    private void showKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(inputText, 0);
    }

    private void onInputClick(View view) {
        // The keyboard request is queued on inputText with a 50 ms delay instead of being made
        // inside the click callback.
        inputText.postDelayed(() -> showKeyboard(), 50);
    }

    private void copyInputText(View view) {
        ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("copy", inputText.getText())
                );
        Toast.makeText(ScreenShotService.this, getResources().getString(R.string.hint_copied), Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies the translation, confirms with a toast, and closes the keyboard that may have been
     * opened for editing.
     */
    private void copyMessageText(View view) {
        ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE))
                .setPrimaryClip(
                        ClipData.newPlainText("copy2",
                                messageText.getText())
                );
        Toast.makeText(ScreenShotService.this, getResources().getString(R.string.hint_copied), Toast.LENGTH_SHORT).show();
        LanguageHelper.hideKeyboard(messageText, ScreenShotService.this);
    }

    private void showAdsLoadingToast() {
        Toast.makeText(ScreenShotService.this, "Load ads...\n" +
                "If app is closed, please accept permission \"Start Pop-up In Background\" in Setting -> Permissions " +
                " or purchase  package \"Remove Ads\" to fix", Toast.LENGTH_SHORT).show();
    }

    /**
     * Debounced handler for input edits. Since the subject has no observeOn, it runs on RxJava's
     * computation scheduler. Empty text never translates and never sets searchActive. Example: OCR
     * loads "Hello" with searchActive false, so the emission only sets it true; the user then
     * types "Hello world" and that emission is joined and translated.
     */
    private void onSearchInput(String text) {
        Log.e("ScreenShotService", "search input: " + text);
        if (!text.isEmpty()) {
            if (searchActive) {
                text = LanguageHelper.joinWrappedLines(ScreenShotService.this, text);
                translateText(text);
            }
        }
        if (!text.isEmpty()) {
            searchActive = true;
        }
        Log.e("ScreenShotService", "initPublishSearch() -" + text + "-");
    }

    /**
     * Subscriber of hideSubject. The toast is posted to the main looper because debounce delivers
     * on a background scheduler. Only NEW_TASK is set here, not CLEAR_TASK, and the service stops
     * itself right after the launch.
     */
    private void openAdsOnSearch(String text) {
        new Handler(getMainLooper()).post(() -> showAdsLoadingToast());

        LanguageHelper.getSettings(ScreenShotService.this).putBoolean("isOpenAds", true);
        Log.e("ScreenShotService", "search input: " + text);
        Intent i = new Intent(ScreenShotService.this, HomeActivity.class);
        i.putExtra("openAds", 1);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        stopSelf();
    }

    private void saveInputHeight() {
        // Queued with Handler.post from onRecognized, so the height is read in a later main-thread
        // message and not inside the setText call.
        inputHeight = inputText.getHeight();
    }

    private void moveCursorToEnd() {
        inputText.setSelection(inputText.getText().length());
    }

    /**
     * Retranslation callback given to TranslationSpinnerController.
     */
    private void translateInputText() {
        translateText(LanguageHelper.joinWrappedLines(ScreenShotService.this, inputText.getText().toString()));
    }

    /**
     * Run through AsyncTask after the detected source language changes; publishes the new adapter
     * through the static LanguageHelper.screenCaptureAdapter.
     */
    private void initCaptureAdapter() {
        ScreenCaptureAdapter screenCaptureAdapter = new ScreenCaptureAdapter();
        screenCaptureAdapter.onCaptureStart(ScreenShotService.this);
        LanguageHelper.screenCaptureAdapter = screenCaptureAdapter;
    }

    /**
     * Search button handler. LanguageSwitcher swaps source and target, the panel returns to input
     * mode, and the current text is translated in the new direction.
     */
    private void onSearchClick(View view) {
        languageSwitcher.switchLanguages();
        showInputMode();
        translateText(LanguageHelper.joinWrappedLines(ScreenShotService.this, inputText.getText().toString()));
    }

    @Override
    public void onFailure(Throwable error, String fallbackLanguage) {
        // Distinguishes a missing connection from any other engine failure; the fallback language
        // argument is not used.
        if (!LanguageHelper.isNetworkConnected(this)) {
            messageText.setText(getResources().getString(R.string.no_internet_available));
        } else {
            messageText.setText(getResources().getString(R.string.hint_click_to_try_again));
        }
    }

    /**
     * Receives a detected language code and turns it into an English display name. Example:
     * "zh-TW" contains "zh" and becomes "Chinese - Simplified"; "my" displays as Burmese and
     * becomes "Myanmar". Names outside the three known lists change nothing.
     */
    @Override
    public void onLanguageDetected(String s) {
        Locale locale = new Locale(s);
        String language = locale.getDisplayLanguage(Locale.ENGLISH);
        if (s.contains("zh")) {
            language = "Chinese - Simplified";
        } else if (language.contains("Burmese")) {
            language = "Myanmar";
        }
        // Languages in otherScriptNames are adopted only when their stored source record has
        // status 0; any other status shows a download prompt and falls back to English.
        if (LanguageHelper.otherScriptNames.contains(language)) {
            LanguageSource currentSource = LanguageHelper.findSourceByName(ScreenShotService.this, language);
            if (currentSource != null) {
                if (currentSource.getStatus() == 0) {
                    Toast.makeText(this, "Language Source: " + language, Toast.LENGTH_SHORT).show();
                    // The global code, capture adapter, selection and label are all updated
                    // together, so later captures and translations use the detected language.
                    MainApplication.sourceLanguageCode = LanguageHelper.toIso3Code(language);


                    AsyncTask.execute(() -> {
                        initCaptureAdapter();
                    });
                    LanguageHelper.selectedSource = currentSource;
                    sourceLanguageText.setText(language);

                    LanguageDatabase db = new LanguageDatabase(ScreenShotService.this, "source.sqlite", null, 1);
                    // Two statements: the first clears every checked flag and the second sets
                    // exactly one. Doubling single quotes keeps a name with an apostrophe inside
                    // the SQL string literal.
                    db.execSQL("UPDATE source SET isChecked = 0");
                    db.execSQL("UPDATE source SET isChecked = 1 WHERE languageName = '" + LanguageHelper.selectedSource.getLanguageName().replace("'", "''") + "'");
                } else {


                    Toast.makeText(this, "Please download " + language + " and select it in Source Language", Toast.LENGTH_SHORT).show();
                    //select current source to English, not selected
                    LanguageHelper.selectedSource.setCheck(1);
                    LanguageHelper.selectedSource.setLanguageName("English");
                    sourceLanguageText.setText(R.string.english);

                    LanguageDatabase db = new LanguageDatabase(ScreenShotService.this, "source.sqlite", null, 1);
                    db.execSQL("UPDATE source SET isChecked = 0");
                    db.execSQL("UPDATE source SET isChecked = 1 WHERE languageName = '" + LanguageHelper.selectedSource.getLanguageName().replace("'", "''") + "'");

                }
            }

        } else if (LanguageHelper.sourceLanguageNames.contains(language) || (LanguageHelper.asianSourceNames.contains(language))) {
            // For languages in these lists the current selectedSource object is simply renamed and
            // persisted, with no status check and no adapter rebuild.
            Toast.makeText(this, "Language Source: " + language, Toast.LENGTH_SHORT).show();
            LanguageHelper.selectedSource.setCheck(1);
            LanguageHelper.selectedSource.setLanguageName(language);
            sourceLanguageText.setText(language);

            LanguageDatabase db = new LanguageDatabase(ScreenShotService.this, "source.sqlite", null, 1);
            db.execSQL("UPDATE source SET isChecked = 0");
            db.execSQL("UPDATE source SET isChecked = 1 WHERE languageName = '" + LanguageHelper.selectedSource.getLanguageName().replace("'", "''") + "'");

        }
    }

    /**
     * Shows the translation, applies the hide-source preference, and performs the one-shot panel
     * shift that onRecognized arms.
     */
    @Override
    public void onTranslated(String translation, String tokens) {
        messageText.setText(translation);

        if (hideSourceText) {
            inputText.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        } else {
            inputText.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
        }

        if (!moving) {
            int n = inputText.getLineCount();
            try {
                if (positionResult) {
                    if (pendingLayout) {
                        if (n > 1) {
                            if (!hideSourceText) {
                                // Example: panelParams.y 300 and inputHeight 120 give 420 when the
                                // source is shown, or 360 when it is hidden (half the height).
                                // With a single line, pendingLayout stays set until a later
                                // translation.
                                panelParams.y = panelParams.y + inputHeight;
                            } else {
                                panelParams.y = panelParams.y + inputHeight / 2;
                            }
                            pendingLayout = false;
                            windowManager.updateViewLayout(panelLayout, panelParams);
                        }
                    }
                }
            } catch (IllegalArgumentException e) {
                // updateViewLayout throws IllegalArgumentException when the panel is not attached;
                // clearing the flag drops the pending shift.
                pendingLayout = false;
            }
        }
    }

    /**
     * Zone test around the bottom-centre small icon: within 40 dp of the horizontal centre and
     * within 50 dp of the bottom. Example at density 3 on 1080 x 2340: inside means 420 < x < 660
     * and y > 2190. Dropping there while drawing cancels the rectangle and returns true.
     */
    public final boolean resetIfInside(int rawX, int rawY) {
        boolean rightOfZone = rawX >= screenWidth / 2 + LanguageHelper.dpToPx(40, ScreenShotService.this);
        boolean leftOfZone = rawX <= screenWidth / 2 - LanguageHelper.dpToPx(40, ScreenShotService.this);
        boolean aboveZone = rawY <= screenHeight - LanguageHelper.dpToPx(50, ScreenShotService.this);
        if (!(rightOfZone || leftOfZone || aboveZone)) {

            if (drawing) {
                try {
                    // The working coordinates are cleared before the removal; if removal throws,
                    // they stay cleared but false is returned, and onBubbleTouchUp then runs its
                    // close check.
                    drawing = false;
                    smallIcon.setImageResource(R.drawable.ic_restart);
                    leftX = 0;
                    rightX = 0;
                    topY = 0;
                    bottomY = 0;
                    drawStartX = 0;
                    drawStartY = 0;
                    touchX = 0;
                    touchY = 0;
                    windowManager.removeView(drawLayout);
                } catch (Exception e) {
                    return false;
                }
                try {
                    drawLayout.removeAllViews();
                    Toast.makeText(ScreenShotService.this, "Reset", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {

                }
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Stops the service when the bubble is dropped in the same bottom-centre zone. onBubbleTouchUp
     * calls it only when resetIfInside returned false, so a drop there while drawing cancels the
     * rectangle and a drop while not drawing closes the service.
     */
    public final void closeIfInside(int rawX, int rawY) {
        boolean xMiddle = rawX < screenWidth / 2 + LanguageHelper.dpToPx(40, ScreenShotService.this);
        boolean nearMiddleH = rawX > screenWidth / 2 - LanguageHelper.dpToPx(40, ScreenShotService.this);
        boolean yMiddle = rawY > screenHeight - LanguageHelper.dpToPx(50, ScreenShotService.this);

        if (xMiddle && nearMiddleH && yMiddle) {
            Toast.makeText(ScreenShotService.this, "Close", Toast.LENGTH_SHORT).show();
            stopSelf();
        }
    }

    /**
     * Shows the panel when the bubble is dropped within 40 dp of the horizontal centre and 50 dp
     * of the top, updating the counters like other panel shows. It runs on every touch-up, whether
     * or not a rectangle was just cancelled.
     */
    public final void addPanelIfInside(int rawX, int rawY) {
        boolean xLeft = rawX < screenWidth / 2 + LanguageHelper.dpToPx(40, this);
        boolean xRight = rawX > screenWidth / 2 - LanguageHelper.dpToPx(40, this);
        boolean yTop = rawY < LanguageHelper.dpToPx(50, this);
        if (xLeft && xRight && yTop) {
            try {
                windowManager.addView(panelLayout, panelParams);
            } catch (Exception e) {

            }
            PreferenceStore preferenceStore = LanguageHelper.getSettings(ScreenShotService.this);
            int usesAds = preferenceStore.getInt("ads");
            if (usesAds > 0) {
                preferenceStore.putInt("ads", usesAds - 1);
            }
            int countAds = preferenceStore.getInt("countShowAds");
            preferenceStore.putInt("countShowAds", countAds + 1);
        }
    }

    @SuppressLint("ResourceAsColor")
    public final void setupLayoutParams() {
        android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Setup LayoutParams for bubbleLayout
        bubbleLayout.removeView(bubbleIcon);
        // The icon is detached first and re-added below, so calling this again does not add a
        // child that already has a parent.
        bubbleIcon.setImageResource(R.drawable.bubble_shape);
        bubbleIcon.setLayoutParams(params);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bubbleLayout.setLayoutParams(linearParams);
        bubbleLayout.setOrientation(LinearLayout.VERTICAL);
        bubbleLayout.addView(bubbleIcon);

        smallIconLayout.removeView(smallIcon);
        smallIcon.setImageResource(R.drawable.ic_restart);
        smallIcon.setLayoutParams(params);
        LinearLayout.LayoutParams linearIconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        smallIconLayout.setLayoutParams(linearIconParams);
        smallIconLayout.setOrientation(LinearLayout.VERTICAL);
        smallIconLayout.addView(smallIcon);

        // Create LayoutParams for different layouts depending on Android version
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Before Android O overlays use TYPE_PHONE; from O on, TYPE_APPLICATION_OVERLAY is the
            // overlay type apps must use. Each branch builds the same four parameter sets.
            bubbleParams = new android.view.WindowManager.LayoutParams(
                    android.view.WindowManager.LayoutParams.WRAP_CONTENT,
                    android.view.WindowManager.LayoutParams.WRAP_CONTENT,
                    android.view.WindowManager.LayoutParams.TYPE_PHONE,
                    android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);

            // MATCH_PARENT with only FLAG_FULLSCREEN makes the overlay cover the screen and
            // receive touches, which is how a tap on drawLayout reaches setupDrawClick.
            fullScreenParams = new android.view.WindowManager.LayoutParams(
                    android.view.WindowManager.LayoutParams.MATCH_PARENT,
                    android.view.WindowManager.LayoutParams.MATCH_PARENT,
                    android.view.WindowManager.LayoutParams.TYPE_PHONE,
                    android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    PixelFormat.TRANSLUCENT);

            smallIconParams = new WindowManager.LayoutParams(
                    android.view.WindowManager.LayoutParams.WRAP_CONTENT,
                    android.view.WindowManager.LayoutParams.WRAP_CONTENT,
                    android.view.WindowManager.LayoutParams.TYPE_PHONE,
                    android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);

            // FLAG_NOT_TOUCH_MODAL passes touches outside the panel to the windows behind it,
            // while the panel stays focusable so inputText can take the keyboard.
            panelParams = new WindowManager.LayoutParams(
                    android.view.WindowManager.LayoutParams.WRAP_CONTENT,
                    android.view.WindowManager.LayoutParams.WRAP_CONTENT,
                    android.view.WindowManager.LayoutParams.TYPE_PHONE,
                    android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
        } else {
            bubbleParams = new android.view.WindowManager.LayoutParams(
                    android.view.WindowManager.LayoutParams.WRAP_CONTENT,
                    android.view.WindowManager.LayoutParams.WRAP_CONTENT,
                    android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);

            fullScreenParams = new android.view.WindowManager.LayoutParams(
                    android.view.WindowManager.LayoutParams.MATCH_PARENT,
                    android.view.WindowManager.LayoutParams.MATCH_PARENT,
                    android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    PixelFormat.TRANSLUCENT);

            smallIconParams = new WindowManager.LayoutParams(
                    android.view.WindowManager.LayoutParams.WRAP_CONTENT,
                    android.view.WindowManager.LayoutParams.WRAP_CONTENT,
                    android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);

            panelParams = new WindowManager.LayoutParams(
                    android.view.WindowManager.LayoutParams.WRAP_CONTENT,
                    android.view.WindowManager.LayoutParams.WRAP_CONTENT,
                    android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
        }
        // With CENTER gravity, x and y are offsets from the screen centre; snapBubbleToEdge and
        // onGetBitmapScreenshot rely on this when they use half the screen size.
        bubbleParams.gravity = Gravity.CENTER;
        smallIconParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        panelParams.gravity = Gravity.CENTER;

        // Needs windowManager, which initServices sets earlier in onStartCommand.
        windowManager.addView(bubbleLayout, bubbleParams);
    }

    public final void setupClickToShow() {
        // The one-element array is captured by the click lambda. Nothing in this class writes to
        // it, so each click shows the panel with an empty input.
        final String[] text = {""};

        clickLayout.setOnClickListener(view -> showResultPanel(text, view));
    }

    /**
     * Used when the translation preference selects sharing. It decrements "ads" first, so in a
     * single call ads 1 and count 6 become ads 0 and count 7, and the activity opens. The counter
     * is only incremented for users who are not logged-in valid members.
     */
    public final void showAdsIfDue(Context context) {
        PreferenceStore preferenceStore = LanguageHelper.getSettings(context);
        int usesAds = preferenceStore.getInt("ads");
        if (usesAds > 0) {
            preferenceStore.putInt("ads", usesAds - 1);
        }
        //increase countShowAds
        if (LanguageHelper.isLoggedIn() && LanguageHelper.isMemberValid()) {

        } else {
            int countAds = preferenceStore.getInt("countShowAds");
            preferenceStore.putInt("countShowAds", countAds + 1);
            if (preferenceStore.getInt("removeAds") == 0) {
                int countAds2 = preferenceStore.getInt("countShowAds");
                if (countAds2 % 7 == 0) {
                    int usesAds2 = preferenceStore.getInt("ads");
                    if (usesAds2 == 0) {
                        Intent i = new Intent(context, HomeActivity.class);
                        i.putExtra("openAds", 1);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(i);
                        stopSelf();
                    }
                }
            }
        }
    }

    /**
     * Double-tap handler. It redisplays the last committed rectangle and points the capturer at
     * it. Unlike onConfirmDraw, it does not schedule a reset, so the overlay stays until it is
     * tapped or the bubble is reset.
     */
    public final void showDrawView() {
        screenCapturer.setCropRect(downX, downY, upX, upY);
        moving = true;
        drawView.setRect(downX, downY, upX, upY, drawOriginX, drawOriginY);
        drawLayout.removeAllViews();
        drawLayout.addView(drawView);


        try {
            windowManager.addView(drawLayout, fullScreenParams);
        } catch (Exception e) {


        }

    }

    /**
     * Touch-down path of the bubble. It records where drawLayout sits on screen, detaches the
     * panel off the main thread, and shows the drop-zone icon only while LanguageHelper reports
     * the service as running.
     */
    public final void showBubbleAndPanel() {
        saveDrawOrigin();
        AsyncTask.execute(() -> dismissPanel());
        if (LanguageHelper.serviceRunning) {
            try {
                windowManager.addView(smallIconLayout, smallIconParams);
            } catch (Exception e) {
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void setupHandleTouch() {
        // Moves the panel by the finger's offset from where the gesture began. The start values
        // are captured on the first event seen while not initialized and cleared on ACTION_UP.
        // Returning false leaves the events to the handle's own handling as well.
        handleView.setOnTouchListener(new View.OnTouchListener() {
            private int startX;
            private int startY;
            private float startRawX;
            private float startRawY;
            private boolean initialized = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!initialized) {
                    startX = panelParams.x;
                    startY = panelParams.y;
                    startRawX = event.getRawX();
                    startRawY = event.getRawY();
                    initialized = true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        initialized = false;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        panelParams.x = (int) (startX + event.getRawX() - startRawX);
                        panelParams.y = (int) (startY + event.getRawY() - startRawY);
                        windowManager.updateViewLayout(panelLayout,
                                panelParams);
                        break;

                }
                return false;
            }
        });
    }

    /**
     * Bubble release handler. Order matters: the rectangle's left and bottom are saved before the
     * zone checks and the commit clear them, and the zone checks use the raw release point before
     * the bubble is snapped.
     */
    public final void onBubbleTouchUp(MotionEvent event) {

        layoutX = leftX;
        // When no rectangle was drawn these are 0, so a later screenshot places the panel from the
        // origin.
        layoutY = bottomY;
        bubbleIcon.setImageResource(R.drawable.bubble_shape);
        try {
            windowManager.removeView(smallIconLayout);
        } catch (Exception e) {
        }


        boolean isCloseRect = resetIfInside((int) event.getRawX(), (int) event.getRawY());
        Log.e("ScreenShotService", "iscoloseRect:" + isCloseRect + "--take:" + drawing);

        addPanelIfInside((int) event.getRawX(), (int) event.getRawY());

        if (!isCloseRect) {
            closeIfInside((int) event.getRawX(), (int) event.getRawY());

            if (drawing) {
                if (windowManager == null) {
                    windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                }
                //xử lý về tọa độ
                screenCapturer.setCropRect(leftX, topY, rightX, bottomY);

                // Commits the dragged rectangle as the one to capture and reuse, marking it as new
                // rather than reused.
                moving = false;
                downX = leftX;
                downY = topY;
                upX = rightX;
                upY = bottomY;
                leftX = 0;
                rightX = 0;
                topY = 0;
                bottomY = 0;
                drawStartX = 0;
                drawStartY = 0;
                touchX = 0;
                touchY = 0;
                drawing = false;
                smallIcon.setImageResource(R.drawable.ic_restart);
                try {
                    windowManager.removeView(drawLayout);
                } catch (Exception e) {


                }

                drawLayout.removeAllViews();

            }

        }
        // Runs on every release, so a bubble dragged off an edge is pulled back.
        snapBubbleToEdge();

    }

    /**
     * Resolves source and target codes and dispatches on the "translation" preference: 0 Google, 1
     * share, 3 Microsoft, 4 Baidu, and any other value, including 2, goes to MyMemory. Results
     * return through this class's TranslationCallback methods.
     */
    public final void translateText(String text) {

        String source, target;
        try {
            source = LanguageHelper.toGoogleCode(LanguageHelper.selectedSource.getLanguageName());
            target = LanguageHelper.toGoogleCode(LanguageHelper.selectedTarget.getLanguageName());
        } catch (NullPointerException ex) {
            LanguageHelper.loadSelectedSource(ScreenShotService.this);
            LanguageHelper.loadSelectedTarget(ScreenShotService.this);
            source = LanguageHelper.toGoogleCode(LanguageHelper.selectedSource.getLanguageName());
            target = LanguageHelper.toGoogleCode(LanguageHelper.selectedTarget.getLanguageName());
        }
        PreferenceStore preferenceStore = LanguageHelper.getSettings(this);
        int translation = preferenceStore.getInt("translation");
        if (translation == 0) {
            translator.translateGoogle(text, source, target);
        } else if (translation == 1) {
            // Sharing hands the text to another app, so the ad check runs first and the panel is
            // taken off screen.
            showAdsIfDue(ScreenShotService.this);
            translator.shareText(text, source, target);
            try {
                windowManager.removeView(panelLayout);
            } catch (Exception e) {
            }
        } else if (translation == 3) {
            translator.translateMicrosoft(text, source, target, true);
        } else if (translation == 4) {
            // Baidu receives the language names instead of the Google codes computed above.
            translator.translateBaidu(text, LanguageHelper.selectedSource.getLanguageName(), LanguageHelper.selectedTarget.getLanguageName(), true);
        } else {
            translator.translateMyMemory(text, source, target);
        }
    }

    /**
     * The first call reads the real display metrics and ignores the flag. Later calls reorder the
     * stored sizes: e.g. 1080 x 2340 with isLandscape true gives width 2340 and height 1080, and
     * with false gives width 1080 and height 2340.
     */
    public final void updateScreenSize(boolean isLandscape) {
        if (screenWidth == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            if (windowManager == null) {
                windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            }
            windowManager.getDefaultDisplay().getMetrics(dm);
            screenHeight = dm.heightPixels;
            screenWidth = dm.widthPixels;
        } else {
            // Both values are normalised to max and min first, so the result does not depend on
            // which orientation was stored before.
            int h = screenHeight;
            int w = screenWidth;
            screenWidth = Math.max(h, w);
            screenHeight = Math.min(h, w);
            if (isLandscape) {
                h = screenWidth;
                w = screenHeight;
            } else {
                h = screenHeight;
                w = screenWidth;
            }

            screenWidth = h;
            screenHeight = w;
        }
        Log.e("ScreenShotService", "w:" + screenWidth + " h:" + screenHeight);
    }

    public final void setupDrawClick() {
        // A tap anywhere on the full-screen overlay clears the rectangle and returns the bubble to
        // normal.
        drawLayout.setOnClickListener(view -> onRestartClick(view));
    }

    public void saveDrawOrigin() {
        // Uses its own buffer so it cannot overwrite the bubble position held in location.
        drawLayout.getLocationOnScreen(location2);
        drawOriginX = location2[0];
        drawOriginY = location2[1];
    }

    @SuppressLint({"ClickableViewAccessibility", "WrongConstant"})
    public final void setupClickListeners() {
        speakButton.setOnClickListener(view -> speakText(view));

        copyButton.setOnClickListener(view -> copyInputText(view));

        inputText.setOnClickListener(view -> onInputClick(view));

        messageText.setOnClickListener(view -> copyMessageText(view));
        toggleText.setOnClickListener(v -> toggleResultView(v));
        sourceLanguageText.setOnClickListener(view -> openTransparentOverlay(view));

        targetLanguageText.setOnClickListener(view -> openTransparentActivity(view));

        homeButton.setOnClickListener(view -> openHomeForAds(view));

        languageSwitcher = new LanguageSwitcher(ScreenShotService.this, sourceLanguageText, targetLanguageText, inputText, () -> openPurchaseScreen());

        searchButton.setOnClickListener(view -> onSearchClick(view));

        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires for programmatic setText calls too, which is why searchActive gates what
                // the debounced handler does.
                searchSubject.onNext(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        screenshotButton.setOnClickListener(view -> onConfirmDraw(view));
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void setupBubbleTouch() {
        // Bubble gestures: taps start or reuse a rectangle, and drags move the bubble and, while
        // drawing, stretch the rectangle.
        bubbleLayout.setOnTouchListener(new View.OnTouchListener() {
            private int startX;
            private int startY;
            private float startRawX;
            private float startRawY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // double tap disabled: a single tap starts drawing
                if (!doubleTapEnabled) {
                    // When a detector returns true the event skips the switch below. In single-tap
                    // mode that is the UP of a tap, so a tap starts drawing without running
                    // onBubbleTouchUp.
                    if (singleTapDetector.onTouchEvent(event)) {
                        return true;
                    }
                }
                // double tap enabled: wait for double tap or confirmed single tap
                if (doubleTapEnabled) {
                    if (doubleTapDetector.onTouchEvent(event)) {
                        return true;
                    }
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The start values are captured on DOWN so each MOVE can place the bubble
                        // at its start plus the finger's displacement.
                        startX = bubbleParams.x;
                        startY = bubbleParams.y;
                        startRawX = event.getRawX();
                        startRawY = event.getRawY();

                        showBubbleAndPanel();
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        onBubbleTouchUp(event);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        moveBubble(event, startX, startY, startRawX, startRawY);
                        break;
                }
                // Returning false keeps the event available to the view's own touch handling.
                return false;

            }
        });
    }

    public final void createViews() {
        // Create all layout-based views
        bubbleLayout = new LinearLayout(this);
        // Only the plain layouts and icons are created here; the result panel is inflated
        // separately in bindViews.
        smallIconLayout = new LinearLayout(this);
        drawLayout = new LinearLayout(this);
        clickLayout = new LinearLayout(this);

        bubbleIcon = new ImageView(this);
        new ImageView(this);
        smallIcon = new ImageView(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Clients that bind get a plain Binder with no service-specific methods.
        return new Binder();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (windowManager == null) {
            windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        }

        // A new capturer is built so its screen metrics match the new configuration.
        screenCapturer = new ScreenCapturer(ScreenShotService.this, windowManager);
        screenCapturer.updateScreenMetrics();

        // Called before updateMaxHeights so the scroll limits use the swapped height.
        updateScreenSize(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        updateMaxHeights();
        try {
            // With CENTER gravity, (0, 0) puts the bubble back at the middle of the rotated
            // screen.
            bubbleParams.x = 0;
            bubbleParams.y = 0;
            windowManager.updateViewLayout(bubbleLayout, bubbleParams);
        } catch (Exception e) {


        }
    }

    public final void snapBubbleToEdge() {

        // Determine right or left, where to move the icon (auto adjust)
        bubbleLayout.getLocationOnScreen(location);
        // The reference point is the bubble's horizontal centre and top edge. At most one axis is
        // corrected per call: left edge first, then right, then top. Example: screenWidth 1080
        // with the centre at x ≤ 0 sets x to -540, the left limit under centre gravity.
        touchX = location[0] + bubbleLayout.getWidth() / 2;
        touchY = location[1];
        // Move the icon
        if (touchX <= 0) {
            bubbleParams.x = screenWidth / 2 * (-1);
            try {
                windowManager.updateViewLayout(bubbleLayout, bubbleParams);
            } catch (Exception e) {


            }
        } else if (touchX >= screenWidth) {
            bubbleParams.x = screenWidth / 2;
            windowManager.updateViewLayout(bubbleLayout, bubbleParams);
        } else if (touchY <= 0) {
            bubbleParams.y = screenHeight / 2 * (-1);
            windowManager.updateViewLayout(bubbleLayout, bubbleParams);
        }
    }

    // Translate the typed input once typing pauses
    public final void setupSearchSubject() {

        // Each change restarts a 700 ms wait; only the text present after 700 ms without changes
        // reaches onSearchInput.
        searchSubject = PublishSubject.create();
        searchSubject.debounce(700, TimeUnit.MILLISECONDS)
                .subscribe(s -> onSearchInput(s));
    }

    @SuppressLint("InflateParams")
    public final void bindViews() {
        LayoutInflater inflater = LayoutInflater.from(ScreenShotService.this);
        // Inflated with a null parent; the panel gets its layout from panelParams when it is added
        // to the window manager.
        panelLayout = (LinearLayout) inflater.inflate(R.layout.layout_result, null);
        homeButton = panelLayout.findViewById(R.id.home);
        inputText = panelLayout.findViewById(R.id.input_text);
        messageText = panelLayout.findViewById(R.id.message_text);
        progressBar = panelLayout.findViewById(R.id.pb);
        toggleText = panelLayout.findViewById(R.id.toggle_text);
        resultText = panelLayout.findViewById(R.id.result_text);
        sourceScroll = panelLayout.findViewById(R.id.source_scroll);
        resultScroll = panelLayout.findViewById(R.id.result_scroll);
        phoneticScroll = panelLayout.findViewById(R.id.phonetic_scroll);

        // Must be bound before initServices, which passes it to TranslationSpinnerController.
        languageSpinner = panelLayout.findViewById(R.id.languageSpinner);
        handleView = panelLayout.findViewById(R.id.icon_move);
        sourceLanguageText = panelLayout.findViewById(R.id.source_language);
        targetLanguageText = panelLayout.findViewById(R.id.target_language);
        searchButton = panelLayout.findViewById(R.id.search);
        copyButton = panelLayout.findViewById(R.id.copy_button);
        speakButton = panelLayout.findViewById(R.id.speak_button);
        screenshotButton = panelLayout.findViewById(R.id.screenshot_button);
        loadingView = panelLayout.findViewById(R.id.loading_view);
        resultContainer = panelLayout.findViewById(R.id.result_container);
    }

    /**
     * Moves the bubble and, while an anchor exists, stretches the rectangle. Within 15 dp of the
     * left or right edge, or of the bottom, the raw finger position replaces the bubble point, and
     * values of 0 or less are clamped to 1.
     */
    public final void moveBubble(MotionEvent event, int startX, int startY, float startRawX, float startRawY) {
        bubbleLayout.getLocationOnScreen(location);
        touchX = location[0] + bubbleLayout.getWidth() / 2;
        touchY = location[1];
        if (event.getRawX() >= screenWidth - LanguageHelper.dpToPx(15, ScreenShotService.this)) {
            touchX = (int) event.getRawX();
        } else if (event.getRawX() <= LanguageHelper.dpToPx(15, ScreenShotService.this)) {
            touchX = (int) event.getRawX();
        }
        if (event.getRawY() >= screenHeight - LanguageHelper.dpToPx(15, ScreenShotService.this)) {
            touchY = (int) event.getRawY();
        }
        if (touchX <= 0) {
            touchX = 1;
        }
        if (touchY <= 0) {
            touchY = 1;
        }

        // The anchor is non-zero only after startDrawing, which clamps it to at least 1, so a
        // plain drag moves the bubble without drawing.
        if (drawStartX != 0 && drawStartY != 0) {
            if (drawStartX <= touchX) {
                // Normalises the corners whatever the drag direction. Example: anchor (300, 500)
                // and touch (120, 800) give left 120, right 300, top 500, bottom 800.
                leftX = drawStartX;
                rightX = touchX;
            } else {
                leftX = touchX;
                rightX = drawStartX;
            }
            if (drawStartY <= touchY) {
                topY = drawStartY;
                bottomY = touchY;
            } else {
                topY = touchY;
                bottomY = drawStartY;
            }
            drawView.setRect(leftX, topY, rightX, bottomY, drawOriginX, drawOriginY);
            drawLayout.removeAllViews();
            drawLayout.addView(drawView);
        }

        // The bubble follows the finger's displacement since ACTION_DOWN, independent of the
        // rectangle corrections above.
        bubbleParams.x = (int) (startX + (event.getRawX() - startRawX));
        bubbleParams.y = (int) (startY + (event.getRawY() - startRawY));
        //update bubble
        try {
            windowManager.updateViewLayout(bubbleLayout, bubbleParams);
        } catch (Exception e) {
        }
    }

    public final void setupHideSubject() {

        hideSubject = PublishSubject.create();
        // Several emissions within 500 ms collapse into one ad launch.
        hideSubject.debounce(500, TimeUnit.MILLISECONDS)
                .subscribe(s -> openAdsOnSearch(s));


    }

    /**
     * Creates the helpers and applies the stored settings. It needs the views from createViews and
     * bindViews, and sets windowManager for the later setup calls.
     */
    public final void initServices() {
        if (windowManager == null) {
            windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        }

        LanguageHelper.setupTouchHandlers(panelLayout, ScreenShotService.this);
        LanguageHelper.setupTouchHandlers(bubbleLayout, ScreenShotService.this);

        ocrHelper = new OcrRecognizer(ScreenShotService.this, ScreenShotService.this);
        translator = new TranslationEngine(ScreenShotService.this, ScreenShotService.this);

        if (tts == null) {
            // The TTS engine starts asynchronously; its listener sets the initial voice from the
            // selected source once the engine reports success.
            tts = new TextToSpeech(this, status -> {
                if (status == TextToSpeech.SUCCESS) {
                    try {
                        tts.setLanguage(new Locale(LanguageHelper.toGoogleCode(LanguageHelper.selectedSource.getLanguageName())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        singleTapDetector = new GestureDetector(this, new SingleTapListener());
        doubleTapDetector = new GestureDetector(this, new ScreenShotService.TapGestureListener());
        translationSpinner = new TranslationSpinnerController(ScreenShotService.this, languageSpinner,
                messageText, true, () -> translateInputText());
        translationSpinner.setUp();
        inputText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // setRawInputType changes only what the keyboard is told, so the keyboard shows a Done
        // action while the view keeps its own line handling.
        inputText.setRawInputType(InputType.TYPE_CLASS_TEXT);
        drawView = new Draw(ScreenShotService.this);
        screenCapturer = new ScreenCapturer(ScreenShotService.this, windowManager);

        LanguageHelper.attachAlphaTouch(homeButton);
        LanguageHelper.attachAlphaTouch(screenshotButton);
        LanguageHelper.attachAlphaTouch(speakButton);
        LanguageHelper.attachAlphaTouch(copyButton);
        LanguageHelper.attachAlphaTouch(searchButton);

        PreferenceStore preferenceStore = LanguageHelper.getSettings(ScreenShotService.this);
        doubleTapEnabled = preferenceStore.getBoolean("cbDoubleTap");
        hideSourceText = preferenceStore.getBoolean("cbHideSourceText");
        positionResult = preferenceStore.getBoolean("cbPositionResult");
        preferenceStore.getBoolean("cbOneLine");
        preferenceStore.getBoolean("cbLowerCase");
        preferenceStore.getBoolean("cbVerticalText");
        hideIcon = preferenceStore.getBoolean("cbHideIcon");
        textColor = preferenceStore.getInt("textColor");
        textSize = preferenceStore.getInt("textSize");
        resultWidth = preferenceStore.getInt("resultWidth");

        // The width preference is in tens of dp: e.g. 30 gives a 300 dp result container.
        resultContainer.setLayoutParams(new LinearLayout.LayoutParams((int) LanguageHelper.dpToPx(resultWidth * 10, ScreenShotService.this),
                LinearLayout.LayoutParams.WRAP_CONTENT));

        sourceLanguageText.setText(LanguageHelper.selectedSource.getLanguageName());
        targetLanguageText.setText(LanguageHelper.selectedTarget.getLanguageName());
        inputText.setTextSize(textSize);
        messageText.setTextSize(textSize);
        inputText.setTextColor(textColor);
        messageText.setTextColor(textColor);
        // Sets only the visibility of the layout; whether the small icon window is attached is
        // decided on touch events.
        if (hideIcon) {
            smallIconLayout.setVisibility(View.GONE);
        } else {
            smallIconLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRecognized(String s) {
        // The watcher fires here, but onGetBitmapScreenshot cleared searchActive, so the debounced
        // emission does not translate this text again.
        inputText.setText(s);
        progressBar.setVisibility(View.GONE);
        inputText.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        translateText(s);

        new Handler().post(() -> saveInputHeight());

        // With automatic source detection, an extra simple Google request is issued besides the
        // one from translateText above.
        if (LanguageHelper.selectedSource.getLanguageName().contains("Auto (All Languages)")) {
            translator.translateGoogleSimple(s, LanguageHelper.toGoogleCode(LanguageHelper.selectedSource.getLanguageName()),
                    LanguageHelper.toGoogleCode(LanguageHelper.selectedTarget.getLanguageName()));
        }
        // The cursor is placed at the end half a second after the text is set.
        new Handler().postDelayed(() -> moveCursorToEnd(), 500);

        // Arms the panel shift that the next onTranslated may apply.
        pendingLayout = true;
    }

    @Override
    public void onError(String s) {
        inputText.setText(s);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onException(Exception error, String text) {
        // An empty input means OCR found nothing, so the message asks the user to try again
        // instead of blaming the engine.
        if (inputText.getText().toString().isEmpty()) {
            messageText.setText(getResources().getString(R.string.no_text_try_again));
        } else {
            messageText.setText(getResources().getString(R.string.error_translation_tool));
        }
    }

    public final void showInputMode() {
        inputText.setVisibility(View.VISIBLE);
        resultText.setVisibility(View.GONE);
        toggleText.setTextColor(getResources().getColor(R.color.text_panel_blue));
    }

    @Override
    public void onMeansReceived(List<GooMean> means) {
    }

    /**
     * Called by the system every time a client explicitly starts the service by calling
     * {@link Context#startService}, providing the arguments it supplied and a
     * unique integer token representing the start request.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every call logs and returns START_NOT_STICKY; only the first call reaches the setup
        // below.
        super.onStartCommand(intent, flags, startId);
        Log.e("ScreenShotService", "screenshot service onStartCommand");
        // The order matters. The views are created and the panel is inflated before initServices,
        // which uses both. Screen size is read before updateMaxHeights. The window params exist
        // before the touch handlers that move windows. Only the first start command builds the
        // views; a later one keeps those on screen.
        if (bubbleLayout != null) {
            // START_NOT_STICKY: once the process is killed, the system does not restart the
            // service until another explicit start.
            return Service.START_NOT_STICKY;
        }
        createViews();
        bindViews();
        initServices();

        setupSearchSubject();
        setupHideSubject();
        // The first call reads the actual display metrics, so the false passed here has no effect.
        updateScreenSize(false);
        updateMaxHeights();
        setupLayoutParams();
        setupClickListeners();
        setupHandleTouch();
        setupClickToShow();
        setupBubbleTouch();
        setupDrawClick();
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        // Marks the service as running and announces it. The TRUE posted on EventBus is for other
        // subscribers, since this class handles only the three event types below.
        super.onCreate();

        Log.e("ScreenShotService", "screenshot service onCreate");
        LanguageHelper.serviceRunning = true;
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(Boolean.TRUE);
        Intent notificationIntent = new Intent(this, HomeActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(
                this, 0, notificationIntent, PendingIntent.FLAG_MUTABLE);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // On Android O and later a notification must name an existing channel, so the channel is
        // created before the builder uses it.
        String CHANNEL_ID2 = "channel_4";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel chan2 = new NotificationChannel(CHANNEL_ID2, getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(chan2);
        }


        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID2)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getResources().getString(R.string.service_running))
                .setPriority(Notification.PRIORITY_MIN)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setContentIntent(contentIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("channel_4"); // Channel ID
        }

        Notification notification = builder.build();
        // The same id is used in startForeground below, so the foreground service shows the single
        // notification posted here.
        notificationManager.notify(1114, notification);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android Q, a foreground service that captures the screen declares the media
            // projection type.
            startForeground(1114, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);

        } else {
            startForeground(1114, notification);

        }
    }

    @Override
    public void onDestroy() {
        // Tears down every overlay window, each in its own try because any of them may not be
        // attached, then clears the layouts, stops speech and announces the stop.
        super.onDestroy();
        Log.e("ScreenShotService", "screen shot service ondestroy");
        EventBus.getDefault().unregister(this);
        try {
            windowManager.removeView(drawLayout);
        } catch (Exception e) {

        }

        try {
            windowManager.removeView(panelLayout);
        } catch (Exception e) {


        }
        try {
            windowManager.removeView(smallIconLayout);
        } catch (Exception e) {


        }
        try {
            windowManager.removeView(clickLayout);
        } catch (Exception e) {


        }
        try {
            windowManager.removeView(bubbleLayout);
        } catch (Exception e) {


        }


        // Remove all previously added child views
        try {
            bubbleLayout.removeAllViews();
        } catch (Exception e) {


        }


        try {
            drawLayout.removeAllViews();
        } catch (Exception e) {


        }
        try {
            panelLayout.removeAllViews();
        } catch (Exception e) {


        }
        try {
            smallIconLayout.removeAllViews();
        } catch (Exception e) {


        }
        try {
            clickLayout.removeAllViews();
        } catch (Exception e) {


        }

        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        LanguageHelper.serviceRunning = false;
        EventBus.getDefault().post(Boolean.FALSE);
        // The other methods that need windowManager check it for null and fetch it again from the
        // system.
        windowManager = null;
    }

    /**
     * Delivered on the main thread. A captured bitmap moves the panel next to the new rectangle
     * when allowed, resets the panel to a processing state, starts OCR and updates the ad
     * counters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetBitmapScreenshot(MessageEventBus messageEvent) {

        if (messageEvent.getBitmap() != null) {
            if (!moving) {
                if (positionResult) {
                    // Converts the rectangle's left and bottom into centre-gravity offsets.
                    // Example at density 3 on 1080 x 2340: layoutX 100 gives 100 - 540 + 465 = 25,
                    // and layoutY 900 gives 900 - 1170 + 60 = -210.
                    layoutX = layoutX - screenWidth / 2 + (int) LanguageHelper.dpToPx(155, ScreenShotService.this);
                    layoutY = layoutY - screenHeight / 2 + (int) LanguageHelper.dpToPx(20, ScreenShotService.this);
                    panelParams.x = layoutX;
                    panelParams.y = layoutY;
                }
            }
            try {
                windowManager.addView(panelLayout, panelParams);
            } catch (Exception e) {


            }
            progressBar.setVisibility(View.VISIBLE);
            inputText.setText("");
            messageText.setText(R.string.processing_image);
            showInputMode();
            // Cleared before OCR text arrives so the resulting edit does not trigger a second
            // translation.
            searchActive = false;
            ocrHelper.recognize(messageEvent.getBitmap());
            PreferenceStore preferenceStore = LanguageHelper.getSettings(ScreenShotService.this);

            int ads = preferenceStore.getInt("ads");
            if (ads > 0) {
                preferenceStore = LanguageHelper.getSettings(ScreenShotService.this);
                ads -= 1;
                preferenceStore.putInt("ads", ads);
            }
            int countShowAds = LanguageHelper.getSettings(ScreenShotService.this).getInt("countShowAds");
            LanguageHelper.getSettings(ScreenShotService.this).putInt("countShowAds", countShowAds + 1);

            // Reset for each new capture, after the OCR request has started.
            translationSpinner.setUp();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideDialogLanguage(HideDialogLanguage messageEvent) {
        // Runs when the language dialog closes: the panel returns, the labels show the current
        // selections, and the text is translated again.
        try {
            windowManager.addView(panelLayout, panelParams);
        } catch (Exception e) {


        }
        sourceLanguageText.setText(LanguageHelper.selectedSource.getLanguageName());
        targetLanguageText.setText(LanguageHelper.selectedTarget.getLanguageName());
        showInputMode();
        translateText(LanguageHelper.joinWrappedLines(ScreenShotService.this, inputText.getText().toString()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSetting(UpdateSettings messageEvent) {

        PreferenceStore preferenceStore = LanguageHelper.getSettings(ScreenShotService.this);
        doubleTapEnabled = preferenceStore.getBoolean("cbDoubleTap");
        hideSourceText = preferenceStore.getBoolean("cbHideSourceText");
        positionResult = preferenceStore.getBoolean("cbPositionResult");
        preferenceStore.getBoolean("cbOneLine");
        preferenceStore.getBoolean("cbLowerCase");
        preferenceStore.getBoolean("cbVerticalText");
        hideIcon = preferenceStore.getBoolean("cbHideIcon");
        textColor = preferenceStore.getInt("textColor");
        textSize = preferenceStore.getInt("textSize");
        resultWidth = preferenceStore.getInt("resultWidth");


        inputText.setTextSize(textSize);
        messageText.setTextSize(textSize);
        inputText.setTextColor(textColor);
        messageText.setTextColor(textColor);
        if (hideIcon) {
            smallIconLayout.setVisibility(View.GONE);
        } else {
            smallIconLayout.setVisibility(View.VISIBLE);
        }
        resultContainer.setLayoutParams(new LinearLayout.LayoutParams((int) LanguageHelper.dpToPx(resultWidth * 10, ScreenShotService.this),
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public final void updateMaxHeights() {
        Log.e("ScreenShotService", "h:" + screenHeight + " w:" + screenWidth);
        // Each scroll area is capped at a quarter of the screen height: e.g. 2340 px gives 585 px.
        sourceScroll.setMaxHeight(screenHeight / 4);
        resultScroll.setMaxHeight(screenHeight / 4);
        phoneticScroll.setMaxHeight(screenHeight / 4);
    }

    /**
     * Link on one word of the read-only view. A click copies the word and opens the single-word
     * translation screen.
     */
    public class WordClickableSpan extends ClickableSpan {
        public String word;

        public WordClickableSpan(String word) {
            this.word = word;
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onClick(View view) {
            Log.e("mmm", "en:" + word);
            ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE))
                    .setPrimaryClip(ClipData.newPlainText("copy", word)
                    );
            Toast.makeText(ScreenShotService.this, getResources().getString(R.string.hint_copied), Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(ScreenShotService.this, WordTranslateScrollActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The lookup word and languages are handed over through static fields and must be set
            // before startActivity.
            LanguageHelper.lookupWord = word;
            LanguageHelper.lookupSourceLanguage = LanguageHelper.selectedSource.getLanguageName();
            LanguageHelper.lookupTargetLanguage = LanguageHelper.selectedTarget.getLanguageName();
            startActivity(intent);
        }
    }

    /**
     * The parameter shadows the messageText field; toggleResultView passes resultText. Adding a
     * space after each newline makes the next word split off on its own: "a\nb c" becomes "a\n",
     * "b", "c".
     */
    public final void setClickableWords(TextView messageText, String message) {
        message = message.replace("\n", "\n ");
        if (LanguageHelper.asianSourceNames.contains(LanguageHelper.selectedSource.getLanguageName())) {
            message = message.replace("", " ");
        }
        String[] words = message.split(" ");
        int index = 0;
        SpannableString spannableString = new SpannableString(message);
        for (int i = 0; i < words.length; i++) {

            String word = words[i];

            // Searching from the end of the previous word gives repeated words their own spans.
            // Example: "to go to" gets spans 0-2, 3-5 and 6-8. An empty token from two adjacent
            // spaces yields a zero-length span.
            int startIndex = message.indexOf(word, index);
            int endIndex = startIndex + word.length();
            ClickableSpan clickableSpan = new WordClickableSpan(word);
            spannableString.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            index = endIndex;
        }
        // Colours the whole text blue, not only the linked words.
        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        messageText.setTextSize(17);
        messageText.setText(spannableString);
        // ClickableSpan clicks are delivered only when the TextView uses LinkMovementMethod.
        messageText.setMovementMethod(LinkMovementMethod.getInstance());
        messageText.setHighlightColor(Color.TRANSPARENT); // Disable highlight color
    }

    /**
     * Detector listener used when double tap is off; onSingleTapUp fires on the UP of a tap
     * without waiting to rule out a double tap.
     */
    public class SingleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            // start drawing the capture rectangle
            startDrawing();
            return true;
        }
    }

    /**
     * Used when double tap is on. A double tap redisplays the last committed rectangle, and a
     * single tap is acted on only after the double-tap timeout confirms it.
     */
    public class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Log.e("ScreenShotService", "onDoubleTap");


            showDrawView();

            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Log.e("ScreenShotService", "onSingleTapConfirmed");
            startDrawing();
            return true;
        }
    }

    /**
     * Anchors the new rectangle at the bubble's top-centre point. Values of 0 or less are clamped
     * to 1 because moveBubble treats 0 as no anchor.
     */
    public final void startDrawing() {
        bubbleLayout.getLocationOnScreen(location3);
        drawStartX = location3[0] + bubbleLayout.getWidth() / 2;
        drawStartY = location3[1];

        if (drawStartX <= 0) {
            drawStartX = 1;
        }

        if (drawStartY <= 0) {
            drawStartY = 1;
        }
        drawing = true;
        try {
            // The overlay is added before the bubble is re-added, so the bubble window is added
            // last and stays above the full-screen overlay.
            windowManager.addView(drawLayout, fullScreenParams);
        } catch (Exception e) {
        }

        smallIcon.setImageResource(R.drawable.ic_check);
        try {
            windowManager.removeView(bubbleLayout);
        } catch (Exception e) {


        }
        try {
            windowManager.addView(bubbleLayout, bubbleParams);
        } catch (Exception e) {


        }

        bubbleIcon.setImageResource(R.drawable.ic_recta);
    }

    /**
     * Cancels any drawing and restores the icons. The committed rectangle in downX..upY is kept,
     * so onConfirmDraw and a double tap can still reuse it.
     */
    public final void resetBubble() {
        try {
            windowManager.removeView(smallIconLayout);
        } catch (Exception e) {


        }
        bubbleIcon.setImageResource(R.drawable.bubble_shape);
        try {
            windowManager.removeView(drawLayout);
        } catch (Exception e) {
        }
        drawLayout.removeAllViews();
        smallIcon.setImageResource(R.drawable.ic_restart);
        leftX = 0;
        rightX = 0;
        topY = 0;
        bottomY = 0;
        drawStartX = 0;
        drawStartY = 0;
        touchX = 0;
        touchY = 0;
        drawing = false;
    }
}
