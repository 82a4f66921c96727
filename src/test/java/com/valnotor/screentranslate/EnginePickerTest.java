/*
 * Checks the translation-engine spinner controller against a bare activity. A pick must be stored
 * under the "translation" setting, reach the listener and appear in the status text. A stored
 * value out of range must be pulled back into range. Each test builds the picker through
 * setUpPicker, which lays out the spinner and status view, lets the first selection settle and
 * then zeroes the listener count.
 */
package com.valnotor.screentranslate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import ZenneLio.TranslationSpinnerController;
import app.util.LanguageHelper;

public class EnginePickerTest extends AppTestCase {
    /**
     * JUnit creates a new instance for each test, so every test gets its own activity, spinner and
     * count.
     */
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    Spinner spinner = new Spinner(activity);
    TextView status = new TextView(activity);
    int done;

    void setUpPicker() {
        LinearLayout layout = new LinearLayout(activity);
        layout.addView(spinner);
        layout.addView(status);
        activity.setContentView(layout);
        new TranslationSpinnerController(activity, spinner, status, false, () -> done++).setUp();
        idle(100);
        done = 0; // Robolectric's Spinner reports a selection twice: at setSelection and at layout
    }

    int stored() {
        return LanguageHelper.getSettings(activity).getInt("translation");
    }

    @Test
    public void pickedEngineIsStoredAndTheListenerFires() {
        setUpPicker();
        spinner.setSelection(3);
        idle(100);
        assertEquals(3, stored());
        assertTrue(done > 0);
        assertEquals("Microsoft (Bing)", ((TextView) spinner.getSelectedView().findViewById(R.id.settingValue)).getText());
        assertEquals("Translating...", status.getText());
    }

    @Test
    public void storedChoiceOutOfRangeBecomesBaiduAndTheGoogleAppNoticeComesFirst() {
        // A stored 5 matches no spinner row. setUp moves the selection to position 4 and writes 4
        // back.
        LanguageHelper.getSettings(activity).putInt("translation", 5);
        setUpPicker();
        assertEquals(4, spinner.getSelectedItemPosition());
        assertEquals(4, stored());

        // Position 1 first shows the notice, both as a toast and in the status text. The listener
        // and the store only follow after another second.
        spinner.setSelection(1);
        idle(100);
        String notice = activity.getString(R.string.move_icon_to_top);
        assertEquals(notice, ShadowToast.getTextOfLatestToast());
        assertEquals(notice, status.getText());
        assertEquals(0, done);
        idle(1000);
        assertTrue(done > 0);
        assertEquals(1, stored());
    }
}
