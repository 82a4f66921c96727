/*
 * Shows a full-screen dialog listing target languages, with a search box that narrows the list by
 * name prefix on each keystroke. show() loads the list and wires the close button, dismissal
 * handling, the text watcher and keyboard-hiding taps. It then binds the list to a RecyclerView
 * before showing the window. filterLanguages builds the matching sublist, and updateList swaps in
 * a new adapter for it. Dismissal posts HideDialogLanguage and unregisters from the default
 * EventBus. When closeActivity is set, dismissal also finishes the host activity.
 */
package dialog;

import app.util.LanguageHelper;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnotor.screentranslate.R;
import com.valnotor.screentranslate.dialog.language.LanguageTargetAdapter;
import com.valnotor.screentranslate.translate.model.HideDialogLanguage;
import com.valnotor.screentranslate.translate.model.LanguageTarget;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class TargetLanguageDialog {

    public final Activity activity;
    public final boolean closeActivity;

    public LanguageTargetAdapter adapter;
    /**
     * Starts as an empty list rather than null; filterLanguages treats empty as not loaded and
     * fetches the list itself.
     */
    public ArrayList<LanguageTarget> targets = new ArrayList<>();
    public RecyclerView recyclerView;


    public TargetLanguageDialog(Activity activity, boolean closeActivity) {
        this.activity = activity;
        this.closeActivity = closeActivity;
    }

    /**
     * Background taps hide the soft keyboard; the clicked view is ignored.
     */
    private void onLayoutClick(android.widget.LinearLayout layout, View v) {
        LanguageHelper.hideKeyboard(layout, activity);
    }

    private void onTextClick(android.widget.TextView textView, View v) {
        LanguageHelper.hideKeyboard(textView, activity);
    }

    // Keeps the languages whose name begins with the typed text, ignoring case.
    public final void filterLanguages(String text) {
        ArrayList<LanguageTarget> tmp = new ArrayList<>();
        int textLength = text.length();
        // A null or empty list is loaded on demand before filtering.
        if(targets == null || targets .size() == 0 )
            targets = LanguageHelper.loadTargetLanguagesSafe(activity);
        for (int i=0; i< targets.size(); i++) {
            // Shorter names are skipped, which also keeps the substring call below within the
            // name's length.
            if (targets.get(i).getLanguageName().length() >= textLength){
                // With the prefix cut to the typed length, contains acts as equality: "fr" keeps
                // French but drops Afrikaans, whose prefix is "af". Empty input keeps every
                // language.
                if (targets.get(i).getLanguageName().toLowerCase().substring(0, textLength).contains(text.toLowerCase()))
                {
                    tmp.add(targets.get(i));
                }
            }
        }
        updateList(tmp);
    }

    /**
     * Builds a new adapter over the given list each time; needs the recyclerView assigned in
     * show().
     */
    public final void updateList(ArrayList<LanguageTarget> tmp) {
        adapter = new LanguageTargetAdapter(activity, tmp);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        recyclerView.setNestedScrollingEnabled(false);
    }


    public void show() {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.target_language_dialog);
        dialog.setCancelable(true);

        // Loaded before the views are bound, so the adapter set up below sees the full list.
        targets = LanguageHelper.loadTargetLanguagesSafe(activity);


        recyclerView = dialog.findViewById(R.id.recyclerViewTarget);
        dialog.findViewById(R.id.target_dialog_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Closing, like the back button or an outside tap, dismisses the dialog.
        dialog.setOnDismissListener(d -> {
            if (closeActivity) {
                activity.finish();
            }

            // Posted on every dismissal, whether it came from the close button, back or an outside
            // tap.
            EventBus.getDefault().post(new HideDialogLanguage());
            EventBus.getDefault().unregister(this);
        });

        EditText editText = dialog.findViewById(R.id.translate_edit_source);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change refilters the whole targets list and replaces the adapter.
                filterLanguages(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        final LinearLayout rootLayout = dialog.findViewById(R.id.target_layout);
        rootLayout.setOnClickListener(v -> onLayoutClick(rootLayout, v));

        final TextView textView = dialog.findViewById(R.id.source_text);
        textView.setOnClickListener(v -> onTextClick(textView, v));

        // Starts with the unfiltered list; later text changes replace this adapter through
        // updateList.
        adapter = new LanguageTargetAdapter(activity, targets);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        recyclerView.setNestedScrollingEnabled(false);

        // Background and size (the whole screen) are applied after show().
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorBackground);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }


}
