/*
 * Swaps the chosen source and target languages, after checks. It writes the new pair to two SQLite
 * tables, to static fields in LanguageHelper and MainApplication, and to the two label views.
 * switchLanguages reads the current pair from LanguageHelper's cached selections or from storage.
 * It then picks one branch by testing the new source name against several LanguageHelper name
 * lists. Refusals show a toast, sometimes mirrored into the optional EditText. The listener is
 * called only when an Asian-language swap is refused because the user is neither a valid member
 * nor has remaining uses.
 */
package language;

import android.content.Context;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valnotor.screentranslate.MainApplication;
import com.valnotor.screentranslate.R;
import com.valnotor.screentranslate.translate.model.LanguageSource;
import com.valnotor.screentranslate.translate.model.LanguageTarget;

import app.util.LanguageHelper;
import database.LanguageDatabase;
import BriveRo.ScreenCaptureAdapter;

import java.util.ArrayList;

public class LanguageSwitcher {
    public Context mContext;
    public TextView textSource, textTarget;
    public EditText editTextView;
    /**
     * Invoked from switchLanguages only in the refused Asian-language case, with no view or
     * database change made first.
     */
    public SwitchLanguageListener mSwitchLanguageBackgroundListener;

    public LanguageSwitcher(Context context,
                             TextView sourceTextView,
                             TextView targetTextView,
                             EditText editTextView,
                             SwitchLanguageListener switchLanguageBackgroundListener) {
        mContext = context;
        textSource = sourceTextView;
        textTarget = targetTextView;
        this.editTextView = editTextView;
        mSwitchLanguageBackgroundListener = switchLanguageBackgroundListener;
    }

    public void switchLanguages() {
        // Both helpers are built anew on every call. The source and target tables live in separate
        // database files.
        LanguageDatabase sourceDatabase = new LanguageDatabase(mContext, "source.sqlite", null, 1);
        LanguageDatabase targetDatabase = new LanguageDatabase(mContext, "target.sqlite", null, 1);

        String textS;
        String textT;

        // The swap is done by naming: textS is the new source (the old target) and textT is the
        // new target (the old source). The cached selections are used only when both are set;
        // otherwise both are loaded from storage.
        if (LanguageHelper.selectedSource != null && LanguageHelper.selectedTarget != null) {

            textS = LanguageHelper.selectedTarget.getLanguageName();
            textT = LanguageHelper.selectedSource.getLanguageName();

        } else {

            textS = LanguageHelper.loadSelectedTarget(mContext).getLanguageName();
            textT = LanguageHelper.loadSelectedSource(mContext).getLanguageName();
        }

        // textT holds the old source. A name containing "Auto" marks auto-detection, which cannot
        // become a target, so the swap is refused.
        boolean isAuto = textT.contains("Auto");

        if (isAuto) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.translate_auto_not_available), Toast.LENGTH_SHORT).show();
            if (editTextView != null) {
                editTextView.setText(mContext.getResources().getString(R.string.translate_auto_not_available));
            }
        } else if (textS.equalsIgnoreCase(textT)) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.translate_not_same), Toast.LENGTH_SHORT).show();
        } else if (LanguageHelper.sourceLanguageNames.contains(textS)) {

            textTarget.setText(textT);
            textSource.setText(textS);

            // Clearing every flag first leaves only rows named textS checked. sqlEscapeString
            // wraps the name in quotes and doubles inner quotes, turning O'Hara into 'O''Hara'.
            sourceDatabase.execSQL("UPDATE source SET isChecked = 0");
            sourceDatabase.execSQL("UPDATE source SET isChecked = 1 WHERE languageName = " + DatabaseUtils.sqlEscapeString(textS));
            // This must run after the UPDATEs above, because the code is derived from the row that
            // storage now reports as selected.
            MainApplication.sourceLanguageCode = LanguageHelper.toIso3Code(LanguageHelper.loadSelectedSource(mContext).getLanguageName());
            LanguageHelper.selectedSource = new LanguageSource(textS, 0, 1);

            targetDatabase.execSQL("UPDATE target SET status = 0");
            targetDatabase.execSQL("UPDATE target SET status = 1 WHERE languageName = " + DatabaseUtils.sqlEscapeString(textT));
            LanguageHelper.selectedTarget = new LanguageTarget(textT, 1);


        } else if (LanguageHelper.otherScriptNames.contains(textS)) {
            // The swap is allowed only if some stored source whose name contains textS has status
            // 0. The loop does not stop at the first match, so the labels may be set more than
            // once.
            ArrayList<LanguageSource> languageSources = LanguageHelper.loadSourceLanguagesSafe(mContext);
            boolean isSameScript = false;
            for (int i = 0; i < languageSources.size(); i++) {
                if (languageSources.get(i).getLanguageName().contains(textS) && languageSources.get(i).getStatus() == 0) {
                    textTarget.setText(textT);
                    textSource.setText(textS);
                    isSameScript = true;
                }
            }
            if (isSameScript) {
                if (LanguageHelper.complexScriptNames.contains(textS)) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.misc_add_language_font_postscript), Toast.LENGTH_SHORT).show();
                }

                sourceDatabase.execSQL("UPDATE source SET isChecked = 0");
                sourceDatabase.execSQL("UPDATE source SET isChecked = 1 WHERE languageName = " + DatabaseUtils.sqlEscapeString(textS));
                MainApplication.sourceLanguageCode = LanguageHelper.toIso3Code(LanguageHelper.loadSelectedSource(mContext).getLanguageName());
                // The capture adapter is built on a background thread and then published to
                // LanguageHelper. The method returns without waiting, so screenCaptureAdapter may
                // still hold the previous adapter just afterwards.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        ScreenCaptureAdapter captureAdapter = new ScreenCaptureAdapter();
                        captureAdapter.onCaptureStart(mContext);
                        LanguageHelper.screenCaptureAdapter = captureAdapter;
                    }
                });
                LanguageHelper.selectedSource = new LanguageSource(textS, 0, 1);

                targetDatabase.execSQL("UPDATE target SET status = 0");
                targetDatabase.execSQL("UPDATE target SET status = 1 WHERE languageName = " + DatabaseUtils.sqlEscapeString(textT));
                LanguageHelper.selectedTarget = new LanguageTarget(textT, 1);
            } else {
                // Shown when no stored source entry matched with status 0. Nothing is written in
                // this case.
                String message = mContext.getResources().getString(R.string.translate_language_add) + " " + textS + " " + mContext.getResources().getString(R.string.translate_device_support_not);
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                if (editTextView != null) {
                    editTextView.setText(message);
                }
            }
        } else if (LanguageHelper.asianSourceNames.contains(textS)) {
            // The remaining-use count comes from the settings key "use". A value of 0 or less
            // blocks non-members.
            int currentShot = LanguageHelper.getSettings(mContext).getInt("use");
            // members, or users with remaining uses, may switch
            if ((LanguageHelper.isLoggedIn() && LanguageHelper.isMemberValid()) || currentShot > 0) {

                textTarget.setText(textT);
                textSource.setText(textS);
                LanguageHelper.loadSourceLanguagesSafe(mContext);

                sourceDatabase.execSQL("UPDATE source SET isChecked = 0");
                sourceDatabase.execSQL("UPDATE source SET isChecked = 1 WHERE languageName = " + DatabaseUtils.sqlEscapeString(textS));
                MainApplication.sourceLanguageCode = LanguageHelper.toIso3Code(LanguageHelper.loadSelectedSource(mContext).getLanguageName());

                LanguageHelper.selectedSource = new LanguageSource(textS, 0, 1);

                targetDatabase.execSQL("UPDATE target SET status = 0");
                targetDatabase.execSQL("UPDATE target SET status = 1 WHERE languageName = " + DatabaseUtils.sqlEscapeString(textT));
                LanguageHelper.selectedTarget = new LanguageTarget(textT, 1);

                // Members get a hint toast. Others see the count read before the switch, so with 3
                // uses the toast reads the out-of-screen text, then 3, then the screenshot title.
                // The count is not lowered here.
                if (LanguageHelper.isLoggedIn() && LanguageHelper.isMemberValid()) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.misc_tap_to_change), Toast.LENGTH_SHORT).show();
                } else {
                    String string = mContext.getResources().getString(R.string.misc_out_of_screen) + " " + currentShot + " " + mContext.getResources().getString(R.string.screenshot_title);
                    Toast.makeText(mContext, string, Toast.LENGTH_SHORT).show();
                }
            } else {
                // The switch is refused: labels, tables and cached selections stay as they were,
                // and the decision is left to the listener.
                mSwitchLanguageBackgroundListener.onDone();
            }
        } else {
            // Reached when the new source name is in none of the lists, so it is reported and not
            // switched.
            String message = mContext.getResources().getString(R.string.translate_language_auto) + " " + textS;
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            if (editTextView != null) {
                editTextView.setText(message);
            }
        }
    }


    /**
     * Callback that lets the caller react when a paid-language swap is refused.
     */
    public interface SwitchLanguageListener {
        void onDone();
    }
}
