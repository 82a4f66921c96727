/*
 * Holds app-wide static state and the language logic around it. Language choices live in two
 * SQLite tables, source and target. The seed methods fill them from the comma-separated name lists
 * below, and the load methods read them back. The Safe loaders seed a table when reading it fails,
 * and loadSelectedSource/loadSelectedTarget use them to pick the flagged row and cache it in
 * selectedSource/selectedTarget. Display names become language codes through toGoogleCode and
 * toIso3Code, which setAppLanguage and seedTargetTable depend on. The rest are small UI helpers
 * for touch feedback, keyboard hiding, web progress, OCR line joining and dp conversion.
 */
package app.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.projection.MediaProjectionManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.valnotor.screentranslate.translate.model.LanguageSource;
import com.valnotor.screentranslate.translate.model.LanguageTarget;

import database.LanguageDatabase;
import BriveRo.ScreenCaptureAdapter;
import prefs.SharedPrefs;

import com.neovisionaries.i18n.LanguageAlpha3Code;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class LanguageHelper {
    /**
     * Static fields like this one are shared process-wide and are only set here where noted, so
     * other code reads and writes them directly.
     */
    public static Intent launchIntent = null;
    public static boolean serviceRunning = false;
    public static MediaProjectionManager projectionManager = null;
    public static ScreenCaptureAdapter screenCaptureAdapter = null;
    /**
     * Set by loadSelectedSource and loadSelectedTarget each time they run, so these stay null
     * until one of them has been called.
     */
    public static LanguageSource selectedSource = null;
    public static LanguageTarget selectedTarget = null;
    /**
     * Each list is a single string that the seed methods cut with split(", "), so entries must
     * stay separated by exactly a comma and one space.
     */
    public static String allTargetNames = "Afrikaans, Albanian, Amharic, Arabic, Armenian, Azerbaijani, Basque, Belarusian, Bengali, Bosnian, Bulgarian, Catalan, Cebuano, Chinese - Simplified, Chinese - Traditional, Corsican, Croatian, Czech, Danish, Dutch, English, Esperanto, Estonian, Filipino, Finnish, French, Frisian, Galician, Georgian, German, Greek, Gujarati, Haitian Creole, Hausa, Hawaiian, Hebrew, Hindi, Hmong, Hungarian, Icelandic, Igbo, Indonesian, Irish, Italian, Japanese, Javanese, Kannada, Kazakh, Khmer, Korean, Kurdish, Kyrgyz, Lao, Latin, Latvian, Lithuanian, Luxembourgish, Macedonian, Malagasy, Malay, Malayalam, Maltese, Maori, Marathi, Mongolian, Myanmar, Nepali, Norwegian, Nyanja, Pashto, Persian, Polish, Portuguese, Punjabi, Romanian, Russian, Samoan, Scots Gaelic, Serbian, Sesotho, Shona, Sindhi, Sinhala, Slovak, Slovenian, Somali, Spanish, Sundanese, Swahili, Swedish, Tagalog, Tajik, Tamil, Telugu, Thai, Turkish, Ukrainian, Urdu, Uzbek, Vietnamese, Welsh, Xhosa, Yiddish, Yoruba, Zulu";
    public static String sourceLanguageNames = "English, Afrikaans, Albanian, Auto (Latin Characters), Azerbaijani, Basque, Bosnian, Catalan, Cebuano, Croatian, Czech, Danish, Dutch, Esperanto, Estonian, Filipino, Finnish, French, Galician, German, Haitian Creole, Hausa, Hungarian, Indonesian, Irish, Italian, Javanese, Kurdish, Latin, Latvian, Lithuanian, Luxembourgish, Malagasy, Malay, Maltese, Maori, Norwegian, Polish, Portuguese, Romanian, Samoan, Scots Gaelic, Shona, Slovak, Slovenian, Somali, Spanish, Swahili, Swedish, Turkish, Uzbek, Welsh, Xhosa, Zulu";
    public static String latinSourceNames = "Afrikaans, Albanian, Auto (Latin Characters), Azerbaijani, Basque, Bosnian, Catalan, Cebuano, Croatian, Czech, Danish, Dutch, Esperanto, Estonian, Filipino, Finnish, French, Galician, German, Haitian Creole, Hausa, Hungarian, Indonesian, Irish, Italian, Javanese, Kurdish, Latin, Latvian, Lithuanian, Luxembourgish, Malagasy, Malay, Maltese, Maori, Norwegian, Polish, Portuguese, Romanian, Samoan, Scots Gaelic, Shona, Slovak, Slovenian, Somali, Spanish, Swahili, Swedish, Turkish, Uzbek, Welsh, Xhosa, Zulu";
    public static String otherScriptNames = "Bulgarian, Georgian, Greek, Gujarati, Hebrew, Icelandic, Kannada, Kazakh, Khmer, Kyrgyz, Lao, Macedonian, Pashto, Russian, Serbian, Sinhala, Tajik, Telugu, Ukrainian, Vietnamese, Yiddish";
    public static String complexScriptNames = "Kannada, Khmer, Lao, Pashto, Sinhala, Telugu";
    public static String asianSourceNames = "Auto (All Languages), Arabic, Bengali, Chinese - Simplified, Chinese - Traditional, Hindi, Japanese, Korean, Nepali, Persian, Tamil, Thai";
    public static String asianSourceNamesNoAuto = "Auto (All Languages), Bengali, Hindi, Nepali, Persian, Tamil, Thai";
    public static int pagerHeight = 0;
    public static PreferenceStore settingsStore = null;
    public static String lookupSourceLanguage;
    public static String lookupWord;
    public static String lookupTargetLanguage;
    public static int projectionResultCode = 0;
    public static int pagerWidth = 0;

    /**
     * Reads every row of source.sqlite in table order and maps columns 1 to 3 (languageName,
     * status, isChecked, as created by seedSourceTable) into LanguageSource objects. If the table
     * is missing, rawQuery throws, and loadSourceLanguagesSafe handles that case.
     */
    public static ArrayList<LanguageSource> loadSourceLanguages(Context context) {
        LanguageDatabase objLanguageSrc = new LanguageDatabase(context, "source.sqlite", null, 1);
        ArrayList<LanguageSource> sourceArray = new ArrayList();
        // The cursor and database are closed only after the loop, so an exception while reading
        // leaves both open.
        Cursor cursor = objLanguageSrc.rawQuery("SELECT * FROM source");
        LanguageSource objLanguage;
        while(cursor.moveToNext()) {
            int id = cursor.getInt(0);
            objLanguage = new LanguageSource(cursor.getString(1), cursor.getInt(2), cursor.getInt(3));
            sourceArray.add(objLanguage);
        }
        cursor.close();
        objLanguageSrc.close();
        return sourceArray;
    }

    /**
     * Same pattern as loadSourceLanguages, but for target.sqlite, which has only the name and
     * status columns (1 and 2).
     */
    public static ArrayList<LanguageTarget> loadTargetLanguages(Context context) {
        ArrayList<LanguageTarget> targetArray = new ArrayList();
        LanguageDatabase objLanguageDb = new LanguageDatabase(context, "target.sqlite", null, 1);
        Cursor cursor = objLanguageDb.rawQuery("SELECT * FROM target");
        LanguageTarget objLanguage;
        while(cursor.moveToNext()) {
            int id = cursor.getInt(0);
            objLanguage = new LanguageTarget(cursor.getString(1), cursor.getInt(2));
            targetArray.add(objLanguage);
        }
        cursor.close();
        objLanguageDb.close();
        return targetArray;
    }

    /**
     * Matches by substring, and the first branch that matches wins, so order matters. For example,
     * "Scots Gaelic" yields "gd", and both "Auto (Latin Characters)" and "Auto (All Languages)"
     * yield "auto". Names not special-cased go to the nv-i18n lookup, and a name it cannot resolve
     * gives "".
     */
    public static String toGoogleCode(String languageName) {
        String languageCode = "";
        if (languageName.contains("Chinese - Simplified")) {
            languageCode = "zh";
        } else if (languageName.contains("Chinese - Traditional")) {
            languageCode = "zh-TW";
        } else if (languageName.contains("Greek")) {
            languageCode = "el";
        } else if (languageName.contains("Hawaiian")) {
            languageCode = "haw";
        } else if (languageName.contains("Khmer")) {
            languageCode = "km";
        } else if (languageName.contains("Kyrgyz")) {
            languageCode = "ky";
        } else if (languageName.contains("Maori")) {
            languageCode = "mi";
        } else if (languageName.contains("Pashto")) {
            languageCode = "ps";
        } else if (languageName.contains("Scots")) {
            languageCode = "gd";
        } else if (languageName.contains("Slovenian")) {
            languageCode = "sl";
        } else if (languageName.contains("Haitian Creole")) {
            languageCode = "ht";
        } else if (languageName.contains("Filipino")) {
            languageCode = "fil";
        } else if (languageName.contains("Cebuano")) {
            languageCode = "ceb";
        } else if (languageName.contains("Frisian")) {
            languageCode = "fy";
        } else if (languageName.contains("Hmong")) {
            languageCode = "hmn";
        } else if (languageName.contains("Javanese")) {
            languageCode = "jw";
        } else if (languageName.contains("Myanmar")) {
            languageCode = "my";
        } else if (languageName.contains("Punjabi")) {
            languageCode = "pa";
        } else if (languageName.contains("Sesotho")) {
            languageCode = "st";
        } else if (languageName.contains("Auto")) {
            languageCode = "auto";
        } else {
            // findByName may return several codes, and only the first one's two-letter code is
            // used.
            List<LanguageAlpha3Code> items = LanguageAlpha3Code.findByName(languageName);
            if (items.size() != 0) {
                languageCode = items.get(0).getAlpha2().toString();
            }
        }
        return languageCode;
    }

    /**
     * Like toGoogleCode, but returns three-letter terminology codes, plus "chi_tra" for
     * Traditional Chinese. seedTargetTable compares this result with Locale.getISO3Language(), so
     * for example "Greek" gives "ell", the same code a Greek device locale reports.
     */
    public static String toIso3Code(String languageName) {
        String languageCode = "";
        if (languageName.contains("Chinese - Simplified")) {
            languageCode = "zho";
        } else if (languageName.contains("Chinese - Traditional")) {
            languageCode = "chi_tra";
        } else if (languageName.contains("Greek")) {
            languageCode = "ell";
        } else if (languageName.contains("Khmer")) {
            languageCode = "khm";
        } else if (languageName.contains("Kyrgyz")) {
            languageCode = "kir";
        } else if (languageName.contains("Pashto")) {
            languageCode = "pus";
        } else {
            List<LanguageAlpha3Code> items = LanguageAlpha3Code.findByName(languageName);
            if (items.size() != 0) {
                languageCode = items.get(0).getAlpha3T().toString();
            }
        }
        return languageCode;
    }

    /**
     * Defaults to English when no row is flagged. The loop does not break, so if several rows have
     * check 1, the last one wins.
     */
    public static LanguageSource loadSelectedSource(Context context) {
        ArrayList<LanguageSource> sourceArray = loadSourceLanguagesSafe(context);
        LanguageSource langSource = new LanguageSource("English", 0, 1);
        for(int i = 0; i < sourceArray.size(); ++i) {
            if (sourceArray.get(i).getCheck() == 1) {
                langSource = sourceArray.get(i);
            }
        }
        selectedSource = langSource;
        return langSource;
    }

    /**
     * Returns the first row whose languageName matches exactly, or null when nothing matches.
     */
    public static LanguageSource findSourceByName(Context context, String name) {
        LanguageSource objLanguage = null;
        LanguageDatabase objLanguageDb = new LanguageDatabase(context, "source.sqlite", null, 1);
        // Quotes are doubled so the name stays inside the SQL string literal
        String escapedName = String.valueOf(name).replace("'", "''");
        Cursor cursor = objLanguageDb.rawQuery("SELECT * FROM source WHERE " + "languageName" + " = '" + escapedName + "'");
        if (cursor.moveToFirst()) {
            int id = cursor.getInt(0);
            objLanguage = new LanguageSource(cursor.getString(1), cursor.getInt(2), cursor.getInt(3));
        }
        cursor.close();
        objLanguageDb.close();
        return objLanguage;
    }

    /**
     * Same scan as loadSelectedSource over the target rows, using status == 1. The last flagged
     * row wins, and Simplified Chinese is used when none is flagged.
     */
    public static LanguageTarget loadSelectedTarget(Context context) {
        ArrayList<LanguageTarget> targetArray = loadTargetLanguagesSafe(context);
        LanguageTarget langTarget = new LanguageTarget("Chinese - Simplified", 1);

        for(int i = 0; i < targetArray.size(); ++i) {
            if (targetArray.get(i).getStatus() == 1) {
                langTarget = targetArray.get(i);
            }
        }
        selectedTarget = langTarget;
        return langTarget;
    }

    /**
     * Creates the store lazily on the first call, using that call's context. Later calls return
     * the same instance whatever context they pass.
     */
    public static PreferenceStore getSettings(Context context) {
        if (settingsStore == null) {
            settingsStore = new PreferenceStore(context);
        }
        return settingsStore;
    }

    public static void ignore(String string) {
        // No-op.
    }

    /**
     * A null view is ignored. Otherwise the soft keyboard attached to the view's window is hidden.
     */
    public static void hideKeyboard(View v, Context context) {
        if (v != null) {
            InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Fills source.sqlite: Latin-script names get second constructor value 0, other-script names
     * -1, and the Asian list 1, each with check 0. Rows are appended without clearing the table,
     * so this is meant to run against an absent or empty table.
     */
    public static void seedSourceTable(Context context) {
        LanguageDatabase objLanguageSrc = new LanguageDatabase(context, "source.sqlite", null, 1);
        objLanguageSrc.execSQL("CREATE TABLE IF NOT EXISTS source(id INTEGER PRIMARY KEY AUTOINCREMENT, languageName VARCHAR(40), status INTEGER, isChecked INTEGER)");
        ArrayList<LanguageSource> sourceArray = new ArrayList();
        String[] latinLangArray = latinSourceNames.split(", ");

        int i;
        String source;
        for(i = 0; i < latinLangArray.length; ++i) {
            source = latinLangArray[i];
            sourceArray.add(new LanguageSource(source, 0, 0));
        }

        String[] otherScriptArray = otherScriptNames.split(", ");

        for(i = 0; i < otherScriptArray.length; ++i) {
            source = otherScriptArray[i];
            sourceArray.add(new LanguageSource(source, -1, 0));
        }

        // This list also contains "Auto (All Languages)", which after sorting lands between
        // "Arabic" and "Auto (Latin Characters)", because String.compareTo orders by character
        // code.
        String[] asianLangArray = asianSourceNames.split(", ");

        for(i = 0; i < asianLangArray.length; ++i) {
            source = asianLangArray[i];
            sourceArray.add(new LanguageSource(source, 1, 0));
        }

        sortByName(sourceArray);
        // English is inserted after sorting so it becomes the first row with check 1, which is the
        // selection loadSelectedSource finds on a fresh table.
        sourceArray.add(0, new LanguageSource("English", 0, 1));

        // Rows go in list order, so the autoincrement ids follow the sorted order with English as
        // id 1.
        for(i = 0; i < sourceArray.size(); ++i) {
            objLanguageSrc.execSQL("INSERT INTO source VALUES(null,'" + sourceArray.get(i).getLanguageName() + "','" + sourceArray.get(i).getStatus() + "','" + sourceArray.get(i).getCheck() + "')");
        }
    }

    /**
     * Fills target.sqlite with every name in allTargetNames. A name gets status 1 when its
     * toIso3Code result equals the default locale's ISO3 language, so a Greek device flags
     * "Greek". Locale.setDefault in setAppLanguage changes that default, so the seeded choice
     * depends on whether setAppLanguage ran first.
     */
    public static void seedTargetTable(Context context) {
        LanguageDatabase objLanguageDb = new LanguageDatabase(context, "target.sqlite", null, 1);
        objLanguageDb.execSQL("CREATE TABLE IF NOT EXISTS target(id INTEGER PRIMARY KEY AUTOINCREMENT, languageName VARCHAR(40), status INTEGER)");
        ArrayList<LanguageTarget> targetArray = new ArrayList();
        String[] langArray = allTargetNames.split(", ");

        String lang;
        boolean matched = false;
        for(String value : langArray) {
            lang = value;
            if (!Locale.getDefault().getISO3Language().equals(toIso3Code(lang)) && !"Chi".equals(toIso3Code(lang))) {
                targetArray.add(new LanguageTarget(lang, 0));
            } else {
                targetArray.add(new LanguageTarget(lang, 1));
                matched = true;
            }
        }

        // When no name matched the locale, the first entry (Afrikaans) is flagged, so
        // loadSelectedTarget always finds a row with status 1 after seeding.
        if (!matched) {
            LanguageTarget langTarget = targetArray.get(0);
            langTarget.setStatus(1);
        }

        for(int i = 0; i < targetArray.size(); ++i) {
            objLanguageDb.execSQL("INSERT INTO target VALUES(null,'" + targetArray.get(i).getLanguageName() + "','" + targetArray.get(i).getStatus() + "')");
        }
    }

    /**
     * A login counts as present when the stored "openid" string is non-empty.
     */
    public static Boolean isLoggedIn() {
        return !TextUtils.isEmpty(SharedPrefs.getString("openid", ""));
    }

    /**
     * A memberStatus of 0 always means not a member. Otherwise membership holds while the current
     * time is at or before expireTime, parsed with the pattern given.
     */
    public static Boolean isMemberValid() {
        if (SharedPrefs.getInt("memberStatus", 0) == 0) {
            return false;
        } else {
            String expireTime = SharedPrefs.getString("expireTime", "");
            return TimeUtils.now() <= TimeUtils.parseTime("yyyy-MM-dd HH:mm:ss", expireTime);
        }
    }

    /**
     * Counts a network that is still connecting as connected, and returns false when there is no
     * active network.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetInfo != null && activeNetInfo.isConnectedOrConnecting();
    }

    /**
     * Replaces any WebChromeClient already set on the view, and mirrors page load progress (0 to
     * 100) into the bar.
     */
    public static void bindWebProgress(WebView webView, final ProgressBar progressBar) {
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Reaching 100 hides the bar. Nothing in this method makes it visible again for a
                // later load.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                }

                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * Dims the view to half opacity while pressed and restores it on release or cancel. EditText
     * views are left alone.
     */
    public static void attachAlphaTouch(final View v) {
        if (!(v instanceof EditText)) {
            v.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v2, MotionEvent event) {
                    switch(event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            v.setAlpha(0.5F);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            v.setAlpha(1.0F);
                            v.invalidate();
                    }

                    // Returning false leaves the event unconsumed, so the view's own click and
                    // press handling still runs.
                    return false;
                }
            });
        }
    }

    /**
     * Same press feedback as attachAlphaTouch, but scales the view by the given factor instead of
     * changing its alpha.
     */
    @SuppressLint({"ClickableViewAccessibility"})
    public static void attachScaleTouch(final View v, final float scale) {
        if (!(v instanceof EditText)) {
            v.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent event) {
                    switch(event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            v.setScaleX(scale);
                            v.setScaleY(scale);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            v.setScaleX(1.0F);
                            v.setScaleY(1.0F);
                            v.invalidate();
                    }

                    return false;
                }
            });
        }
    }

    /**
     * Walks the view tree recursively. Every non-EditText view gets a touch listener that hides
     * the keyboard, and clickable leaf views get alpha feedback.
     */
    public static void setupTouchHandlers(View v, final Context context) {
        if (!(v instanceof EditText)) {
            v.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    LanguageHelper.hideKeyboard(v, context);
                    return false;
                }
            });
        }

        if (v instanceof ViewGroup) {
            for(int i = 0; i < ((ViewGroup)v).getChildCount(); ++i) {
                View innerView = ((ViewGroup)v).getChildAt(i);
                setupTouchHandlers(innerView, context);
            }
        } else if (v.isClickable()) {
            attachAlphaTouch(v);
        }

    }

    /**
     * Sorts in place with case-sensitive String.compareTo, so upper-case initials sort before
     * lower-case ones.
     */
    public static void sortByName(ArrayList<LanguageSource> array) {
        Collections.sort(array, new Comparator<LanguageSource>() {
            public int compare(LanguageSource lhs, LanguageSource rhs) {
                return lhs.getLanguageName().compareTo(rhs.getLanguageName());
            }
        });
    }

    /**
     * Turns a display name into a locale, makes it the JVM default, and applies it to the context.
     * On API 24 and above the caller must use the returned context, because the passed one is not
     * changed.
     */
    public static Context setAppLanguage(Context context, String languageName) {
        // Names shorter than two characters, including the empty string, leave the locale
        // untouched.
        if (languageName.length() < 2) {
            return context;
        } else {
            Log.e("multi", "languageName:" + languageName + "code:" + toGoogleCode(languageName));
            String languageCode = toGoogleCode(languageName);
            // These two overrides replace the toGoogleCode results ("jw" for Javanese, and the
            // library's code for Indonesian) with the codes used to build the Locale. "in" is the
            // older code Java's Locale uses for Indonesian.
            if (languageName.equals("Javanese")) {
                languageCode = "jv";
            }

            if (languageName.equals("Indonesian")) {
                languageCode = "in";
            }

            Locale locale = new Locale(languageCode);
            // Changing the JVM default also affects later calls such as seedTargetTable's
            // Locale.getDefault().
            Locale.setDefault(locale);
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? wrapContextWithLocale(context, locale) : updateLocaleLegacy(context, locale);
        }
    }

    /**
     * Sets the locale on the resources' Configuration object and builds a new context from it. The
     * original context's resources are not updated by createConfigurationContext.
     */
    @TargetApi(24)
    public static Context wrapContextWithLocale(Context context, Locale locale) {
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    /**
     * Pre-API-24 path: writes the deprecated locale field and pushes the configuration into the
     * existing resources, so the same context is returned.
     */
    @SuppressWarnings("deprecation")
    public static Context updateLocaleLegacy(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }

    // Joins OCR lines: a line starting with an upper-case Latin letter keeps its line break,
    // any other line is appended with a space. With "cbOneLine" set, every line is joined.
    public static String joinWrappedLines(Context context, String lines) {
        // Emptying upperNew when this setting is on means no first character can match it below,
        // so every line is joined with a space.
        boolean joinAllLines = LanguageHelper.getSettings(context).getBoolean("cbOneLine");
        String newLine = "";
        String upperNew = "QWERTYUIOPASDFGHJKLZXCVBNM";
        String[] newLines = null;
        if (joinAllLines) {
            upperNew = "";
        }

        if (lines == null) {
            return "";
        } else {
            // Example with the setting off: "Hello\nworld\n\nNext" splits into four parts and
            // joins to "Hello world\nNext". The empty part is skipped, "world" is appended after a
            // space, and "Next" keeps its break.
            newLines = lines.split("\n");
            if (newLines.length > 0) {
                newLine = newLines[0];
            }

            if (newLines.length > 1) {
                for(int i = 1; i < newLines.length; ++i) {
                    if (newLines[i].length() > 0) {
                        // Only the first character of the line is tested, and lower-case letters,
                        // digits and non-Latin letters all count as continuations.
                        if (upperNew.contains(newLines[i].substring(0, 1))) {
                            newLine = newLine + "\n" + newLines[i];
                        } else {
                            newLine = newLine + " " + newLines[i];
                        }
                    }
                }
            }

            return newLine;
        }
    }

    /**
     * Uses the 160-dpi baseline. At a densityDpi of 480, 16 dp gives 16 × 3 = 48 px.
     */
    public static float dpToPx(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * ((float)metrics.densityDpi / 160.0F);
    }

    /**
     * Any exception from the first read, such as a missing table, causes the table to be seeded
     * and read once more. An exception on that second read propagates to the caller.
     */
    public static ArrayList<LanguageSource> loadSourceLanguagesSafe(Context context) {
        ArrayList<LanguageSource> sourceArray = null;

        try {
            sourceArray = loadSourceLanguages(context);
        } catch (Exception e) {
            Log.e("error", "error....." + e.getMessage());
            seedSourceTable(context);
            sourceArray = loadSourceLanguages(context);
        }

        return sourceArray;
    }

    /**
     * Same recover-by-seeding pattern as loadSourceLanguagesSafe, applied to target.sqlite.
     */
    public static ArrayList<LanguageTarget> loadTargetLanguagesSafe(Context context) {
        ArrayList<LanguageTarget> targetArray = null;

        try {
            targetArray = loadTargetLanguages(context);
        } catch (Exception e) {
            Log.e("error", "error....." + e.getMessage());
            seedTargetTable(context);
            targetArray = loadTargetLanguages(context);
        }

        return targetArray;
    }
}
