/*
 * Drives the source and target language pickers through HomeActivity's home tab, and the language
 * switcher the floating panel uses. Pickers are opened by clicking the home captions, filtered
 * through the dialog's edit box, and read back from the rows laid out on screen. Each selection is
 * checked on screen and again after LanguageHelper's cached choice is cleared, so it must come
 * from storage. The swap tests set the pair directly and read the outcome from the captions, the
 * input text, toasts and the refusal count.
 */
package com.valnotor.screentranslate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valnotor.screentranslate.home.HomeFragment;
import com.valnotor.screentranslate.me.SubscriptionActivity;
import com.valnotor.screentranslate.translate.model.LanguageSource;
import com.valnotor.screentranslate.translate.model.LanguageTarget;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util.LanguageHelper;
import database.LanguageDatabase;
import language.LanguageSwitcher;
import prefs.SharedPrefs;

public class LanguagePickerTest extends AppTestCase {
    Application app;
    HomeFragment home;
    TextView source, target;
    EditText input;
    /**
     * Counts calls of the refusal callback given to LanguageSwitcher. It is not reset between
     * swaps within one test.
     */
    int refusals;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        source = new TextView(app);
        target = new TextView(app);
        input = new EditText(app);
    }

    HomeFragment openHome() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The cast assumes that the fragment shown first in the nav host is HomeFragment.
        return home = (HomeFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Opens a picker from its home caption; the dialog shown. */
    Dialog open(TextView caption) {
        caption.performClick();
        idle(100);
        return ShadowDialog.getLatestDialog();
    }

    static RecyclerView list(Dialog d) {
        RecyclerView list = d.findViewById(R.id.recyclerView);
        // The source and target dialogs use different RecyclerView ids; whichever one is present
        // is returned.
        return list != null ? list : d.findViewById(R.id.recyclerViewTarget);
    }

    /** Types into the filter; the names listed then. */
    static List<String> filter(Dialog d, String text) {
        ((EditText) d.findViewById(R.id.translate_edit_source)).setText(text);
        idle(100);
        List<String> names = new ArrayList<>();
        RecyclerView list = list(d);
        // Only laid-out children are read, so the list holds the rows on screen, not the adapter's
        // full count. The first child of each row is its name.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) ((ViewGroup) list.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return names;
    }

    static View row(Dialog d, int position) {
        // The row must be laid out; a position off screen has no holder here.
        return list(d).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void sourcePickerFiltersSelectsAndUpdatesTheHomeCaption() {
        Dialog d = open(openHome().binding.firstCaption);
        assertEquals(LanguageHelper.loadSourceLanguagesSafe(app).size(), list(d).getAdapter().getItemCount());
        // "CH" matching both Chinese names shows that the filter ignores case. Row 1 is then the
        // Traditional entry.
        assertEquals(List.of("Chinese - Simplified", "Chinese - Traditional"), filter(d, "CH"));
        row(d, 1).performClick();
        d.findViewById(R.id.source_dialog_btn_close).performClick();
        idle(100);
        assertFalse(d.isShowing());
        assertEquals("Chinese - Traditional", home.binding.firstCaption.getText().toString());
        // Clearing the cache makes loadSelectedSource read the stored choice, which proves it was
        // saved and not only held in memory.
        LanguageHelper.selectedSource = null;
        assertEquals("Chinese - Traditional", LanguageHelper.loadSelectedSource(app).getLanguageName());
    }

    @Test
    public void targetPickerFiltersSelectsAndUpdatesTheHomeCaption() {
        Dialog d = open(openHome().binding.secondCaption);
        assertEquals(LanguageHelper.loadTargetLanguagesSafe(app).size(), list(d).getAdapter().getItemCount());
        // The mixed case "fR" lists French before Frisian, and row 0 picks French.
        assertEquals(List.of("French", "Frisian"), filter(d, "fR"));
        row(d, 0).performClick();
        d.findViewById(R.id.target_dialog_btn_close).performClick();
        idle(100);
        assertFalse(d.isShowing());
        assertEquals("French", home.binding.secondCaption.getText().toString());
        LanguageHelper.selectedTarget = null;
        assertEquals("French", LanguageHelper.loadSelectedTarget(app).getLanguageName());
    }

    @Test
    public void filtersKeepNamePrefixesOnly() {
        Dialog source = open(openHome().binding.firstCaption);
        // "an" appears inside names but starts none, and text running on past a full name matches
        // nothing. So only the start of a name is matched.
        assertEquals(List.of(), filter(source, "an"));
        assertEquals(List.of(), filter(source, "Haitian Creole and more"));
        filter(source, "");
        assertEquals(LanguageHelper.loadSourceLanguagesSafe(app).size(), list(source).getAdapter().getItemCount());
        // The target filter follows the same rule.
        assertEquals(List.of(), filter(open(home.binding.secondCaption), "ese"));
    }

    @Test
    public void downloadingAModelSavesItAndMarksTheRowDownloaded() {
        Dialog d = open(openHome().binding.firstCaption);
        assertEquals(List.of("Russian"), filter(d, "rus"));
        // Russian starts without a model, so its row shows the download icon.
        View download = row(d, 0).findViewById(R.id.download_icon);
        assertEquals(View.VISIBLE, download.getVisibility());
        download.performClick();
        // The progress dialog is the latest dialog right after the click. waitFor runs the looper
        // until the background download closes it.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitFor(() -> !progress.isShowing());
        assertEquals(app.getString(R.string.lang_model_download_success), ShadowToast.getTextOfLatestToast());
        File saved = new File(app.getCacheDir(), "ScreenTranslate1102/tessdata/rus.traineddata");
        // The saved model is compared by length with rus.traineddata in the first entry under
        // /usr/share/tesseract-ocr.
        assertEquals(new File(new File("/usr/share/tesseract-ocr").listFiles()[0], "tessdata/rus.traineddata").length(), saved.length());
        idle(100);
        assertEquals(View.GONE, row(d, 0).findViewById(R.id.download_icon).getVisibility());
        // After rebinding, the row hides its icon, and Russian's status reads 0.
        assertEquals(0, LanguageHelper.findSourceByName(app, "Russian").getStatus());

        assertEquals(List.of("Greek"), filter(d, "gre"));
        // A second download that ends with the error toast instead of a saved model.
        row(d, 0).findViewById(R.id.download_icon).performClick();
        ProgressDialog failing = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> !failing.isShowing());
        assertEquals(app.getString(R.string.lang_model_download_error), ShadowToast.getTextOfLatestToast());
        assertEquals(-1, LanguageHelper.findSourceByName(app, "Greek").getStatus());
    }

    @Test
    public void aLanguageToBuyOpensThePurchaseScreen() {
        Dialog d = open(openHome().binding.firstCaption);
        assertEquals(List.of("Japanese"), filter(d, "jap"));
        // Earlier starts are cleared so that the next started activity is the one this tap causes.
        shadowOf(app).clearNextStartedActivities();
        row(d, 0).findViewById(R.id.buy_button).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("openPurchase", 0));
        // Building HomeActivity from that intent follows openPurchase to the premium screen, and
        // that screen in turn starts SubscriptionActivity.
        Robolectric.buildActivity(HomeActivity.class, intent).setup();
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Swaps the pair with a switcher as the floating panel builds it; the captions after. */
    String swap(String from, String to) {
        // Both language lists are loaded first, so their tables are seeded before the switcher
        // looks the names up.
        LanguageHelper.loadSourceLanguagesSafe(app);
        LanguageHelper.loadTargetLanguagesSafe(app);
        LanguageHelper.selectedSource = new LanguageSource(from, 0, 1);
        LanguageHelper.selectedTarget = new LanguageTarget(to, 1);
        source.setText(from);
        target.setText(to);
        // The input is cleared so that any message from this swap can be read from it alone.
        input.setText("");
        new LanguageSwitcher(app, source, target, input, () -> refusals++).switchLanguages();
        return source.getText() + " > " + target.getText();
    }

    @Test
    public void swappingExchangesTheLanguagesUnlessTheTargetWouldBeAutoOrTheSame() {
        // An allowed swap exchanges the captions and stores both choices, as the reload after
        // clearing the cache shows.
        assertEquals("French > German", swap("German", "French"));
        LanguageHelper.selectedSource = null;
        LanguageHelper.selectedTarget = null;
        assertEquals("French", LanguageHelper.loadSelectedSource(app).getLanguageName());
        assertEquals("German", LanguageHelper.loadSelectedTarget(app).getLanguageName());

        // An Auto source may not become the target. The captions stay as they were and the input
        // gets the auto-not-available text.
        assertEquals("Auto (Latin Characters) > French", swap("Auto (Latin Characters)", "French"));
        assertEquals(app.getString(R.string.translate_auto_not_available), input.getText().toString());
        // Equal languages stay in place and a toast is shown; the stored source still reads
        // French.
        assertEquals("French > French", swap("French", "French"));
        assertEquals(app.getString(R.string.translate_not_same), ShadowToast.getTextOfLatestToast());
        assertEquals("French", LanguageHelper.loadSelectedSource(app).getLanguageName());
    }

    @Test
    public void swappingToOtherScriptsNeedsTheModelAndToAsianSourcesUsesOrMembership() {
        assertEquals("English > Russian", swap("English", "Russian"));
        assertEquals("Please download Russian in Source Language first", input.getText().toString());
        // Setting Russian's status to 0 in source.sqlite, as a finished download does, lets the
        // same swap go through.
        new LanguageDatabase(app, "source.sqlite", null, 1).getWritableDatabase()
                .execSQL("UPDATE source SET status = 0 WHERE languageName = ?", new Object[]{"Russian"});
        assertEquals("Russian > English", swap("English", "Russian"));

        // With no uses set and no session, the swap to Japanese is refused through the callback,
        // which counts it once.
        assertEquals("English > Japanese", swap("English", "Japanese"));
        assertEquals(1, refusals);
        LanguageHelper.getSettings(app).putInt("use", 3);
        // With the "use" setting at 3, the swap passes and the toast reports 3 uses left.
        assertEquals("Japanese > English", swap("English", "Japanese"));
        assertEquals("You have 3 uses of special languages left", ShadowToast.getTextOfLatestToast());
        LanguageHelper.getSettings(app).putInt("use", 0);
        // A session with an openid, memberStatus 1 and a far expiry date lets the swap pass even
        // with uses at 0.
        SharedPrefs.put("openid", "o-member");
        SharedPrefs.put("memberStatus", 1);
        SharedPrefs.put("expireTime", "2999-01-01 00:00:00");
        assertEquals("Japanese > English", swap("English", "Japanese"));
        assertEquals(app.getString(R.string.misc_tap_to_change), ShadowToast.getTextOfLatestToast());

        // An unsupported source gets a message in the input rather than the refusal callback, so
        // the count stays 1.
        assertEquals("English > Amharic", swap("English", "Amharic"));
        assertEquals("This source language is not supported: Amharic", input.getText().toString());
        assertEquals(1, refusals);
    }
}
