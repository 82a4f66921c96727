/*
 * Shows a full-screen dialog listing source languages, with a search box that narrows the list by
 * name prefix as the user types. show() loads the languages, binds them to a RecyclerView, and
 * wires the close button, keyboard-hiding taps and the text watcher. Each keystroke runs
 * filterLanguages, which rebuilds the adapter through updateList. The object is subscribed to the
 * default EventBus from construction until the dialog is dismissed. While subscribed, a
 * download-file event resets that language's status to 0 both in the source table and in the
 * loaded list.
 */
package dialog;

import app.util.LanguageHelper;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnotor.screentranslate.R;
import com.valnotor.screentranslate.dialog.language.LanguageSourceAdapter;
import com.valnotor.screentranslate.translate.model.HideDialogLanguage;
import com.valnotor.screentranslate.translate.model.LanguageSource;
import com.valnotor.screentranslate.translate.model.MessageEventBusDownloadFile;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import database.LanguageDatabase;

public class SourceLanguageDialog {

    public final Activity activity;
    public final boolean closeActivity;

    /**
     * Full language list loaded by show(); filtering builds separate lists from it and replaces it
     * only when it is null or empty.
     */
    public ArrayList<LanguageSource> sources;


    /**
     * Replaced by a new instance on every filter pass, so it always backs whatever list is
     * currently shown.
     */
    public LanguageSourceAdapter adapter;
    public RecyclerView recyclerView;

    /**
     * Registration lasts until the dialog's dismiss listener unregisters this object.
     */
    public SourceLanguageDialog(Activity activity, boolean closeActivity) {
        this.activity = activity;
        this.closeActivity = closeActivity;

        EventBus.getDefault().register(this);
    }

    /**
     * Tapping the dialog's background layout hides the soft keyboard; the clicked view argument is
     * not used.
     */
    private void onLayoutClick(android.widget.LinearLayout layout, View v) {
        LanguageHelper.hideKeyboard(layout, activity);
    }

    private void onTextClick(android.widget.TextView textView, View v) {
        LanguageHelper.hideKeyboard(textView, activity);
    }

    // Keeps the languages whose name begins with the typed text, ignoring case.
    public final void filterLanguages(String text) {
        ArrayList<LanguageSource> tmp = new ArrayList<>();
        int textLength = text.length();
        // If sources was never loaded or is empty, it is reloaded here, so filtering does not
        // depend on show() having filled it.
        if (sources == null || sources.size() == 0) {
            sources = LanguageHelper.loadSourceLanguagesSafe(activity);
        }
        for (int i = 0; i < sources.size(); i++) {
            // Names shorter than the typed text cannot start with it and are skipped, which also
            // keeps the substring call in range.
            if (sources.get(i).getLanguageName().length() >= textLength) {
                // The cut prefix is as long as the typed text, so contains acts as an equality
                // test: typing "en" keeps English (prefix "en") but drops Bengali (prefix "be").
                // Empty text keeps every language.
                if (sources.get(i).getLanguageName().toLowerCase().substring(0, textLength).contains(text.toLowerCase())) {
                    tmp.add(sources.get(i));
                }
            }
        }
        // The matches are the same LanguageSource objects held in sources, not copies.
        updateList(tmp);
    }

    /**
     * Shows the given list by installing a fresh adapter and layout manager; recyclerView must
     * already have been set by show().
     */
    public final void updateList(ArrayList<LanguageSource> tmp) {
        adapter = new LanguageSourceAdapter(activity, tmp);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        recyclerView.setNestedScrollingEnabled(false);
    }


    public void show() {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.source_language_dialog);
        dialog.setCancelable(true);

        recyclerView = dialog.findViewById(R.id.recyclerView);
        EditText editText = dialog.findViewById(R.id.translate_edit_source);

        // Closing, like the back button or an outside tap, dismisses the dialog. Dismissal posts
        // HideDialogLanguage and stops bus delivery for this object. With closeActivity set, the
        // host activity is finished as well.
        dialog.findViewById(R.id.source_dialog_btn_close).setOnClickListener(v -> dialog.dismiss());
        dialog.setOnDismissListener(d -> {
            if (closeActivity) {
                activity.finish();
            }
            EventBus.getDefault().post(new HideDialogLanguage());
            EventBus.getDefault().unregister(this);
        });

        // Reloads the full list on each show.
        sources = LanguageHelper.loadSourceLanguagesSafe(activity);
        adapter = new LanguageSourceAdapter(activity, sources);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        recyclerView.setNestedScrollingEnabled(false);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every text change and always starts from the full sources
                // list, so deleting characters widens the result again.
                filterLanguages(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        final LinearLayout rootLayout = dialog.findViewById(R.id.source_layout);
        rootLayout.setOnClickListener(v -> onLayoutClick(rootLayout, v));

        final TextView textView = dialog.findViewById(R.id.source_text);
        textView.setOnClickListener(v -> onTextClick(textView, v));

        // The window background and size (the whole screen) are set after show().
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorBackground);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    }

    /**
     * Delivered on the main thread, so the database write and the list update run there too.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void OnMessageEvent(MessageEventBusDownloadFile messageEventBusDownloadFile) {
        Log.e("abcc", "OnMessageEvent..... " + messageEventBusDownloadFile.getLanguageName());
        // Sets status to 0 for the downloaded language in the source table; single quotes in the
        // name are doubled, so a name such as N'Ko stays one SQL literal.
        LanguageDatabase languageDatabase = new LanguageDatabase(activity, "source.sqlite", null, 1);
        languageDatabase.execSQL("UPDATE source SET status = " + 0 + " WHERE languageName = '" + String.valueOf(messageEventBusDownloadFile.getLanguageName()).replace("'", "''") + "'");
        // The loaded list is updated by a case-insensitive name match. Filtered lists hold these
        // same objects, so the rows on screen change too.
        for (int i = 0; i < sources.size(); i++) {
            if (sources.get(i).getLanguageName().equalsIgnoreCase(messageEventBusDownloadFile.getLanguageName())) {
                sources.get(i).setStatus(0);
            }
        }

        // Notifies whichever adapter is current, filtered or full; it and sources must already
        // have been set by show().
        adapter.notifyDataSetChanged();

    }

}
