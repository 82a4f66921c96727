/*
 * Keeps the activity, and on each show() call builds and shows a new alert with the About title,
 * its text and an OK button that only closes it.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.valnotor.screentranslate.R;

/**
 * The About box of the word screen.
 */
public class AboutDialog {
    public final Activity activity;

    public AboutDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.mine_about)
                .setMessage(R.string.about_text)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
