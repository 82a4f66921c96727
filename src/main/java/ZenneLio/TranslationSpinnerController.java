/*
 * Fills a spinner with five fixed translation engines, restores the saved choice from settings and
 * stores each later choice by its list index. setUp attaches the adapter and listener before
 * calling setSelection. The selection callback that call triggers only marks start-up as done.
 * When a status view is given, the spinner background shows the chosen engine's icon and the
 * status text is updated. The optional listener is told once a user choice has been handled.
 */
package ZenneLio;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.util.LanguageHelper;

import com.valnotor.screentranslate.R;
import com.valnotor.screentranslate.translate.model.Translation;

import java.util.ArrayList;

public class TranslationSpinnerController {
  public Spinner spinner;
  public Context context;
  public TextView statusView;
  public Boolean compact;
  public OnDoneCallback listener;
  public TranslationSpinnerController(Context context, Spinner spinner, TextView statusView, boolean compact, OnDoneCallback listener) {
    this.context = context;
    this.spinner = spinner;
    this.statusView = statusView;
    this.compact = compact;
    this.listener = listener;
  }

  public void setUp() {
    // the first selection callback comes from setSelection below and is skipped
    final boolean[] initialSelectionDone = {false};
    // The saved setting is an index into this list, so reordering or inserting entries changes
    // which engine a stored value selects.
    ArrayList<Translation> translations = new ArrayList<>();
    translations.add(new Translation("Google Translate", R.mipmap.ic_google));
    translations.add(new Translation("Google App (offline)", R.mipmap.ic_google_app));
    translations.add(new Translation("MyDefault Translate", R.mipmap.ic_mymemory));
    translations.add(new Translation("Microsoft (Bing)", R.mipmap.ic_microsoft));
    translations.add(new Translation("Baidu Translate", R.mipmap.ic_baidu));

    spinner.setAdapter(new TranslationAdapter(context, translations, compact));
    spinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
      public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
        if (initialSelectionDone[0]){
          Translation selectedTranslation = (Translation)parent.getItemAtPosition(position);
          LanguageHelper.getSettings(context).putInt("translation", position);
          if(statusView!=null){
            spinner.setBackground(context.getResources().getDrawable(selectedTranslation.getTranslationImage()));
            statusView.setText("Translating...");
          }
          // Index 1 is the offline Google App entry. The user sees the move_icon_to_top hint as a
          // toast and in the status view, and onDone is posted 1000 ms later on a Handler bound to
          // the calling thread's looper instead of running at once.
          if (position == 1){
            Toast.makeText(context, context.getResources().getString(R.string.move_icon_to_top), Toast.LENGTH_SHORT).show();
            if (statusView!=null){
              statusView.setText(context.getResources().getString(R.string.move_icon_to_top));
            }
            new Handler().postDelayed(new Runnable() {
              @Override
              public void run() {
                if (listener!=null) listener.onDone();
              }
            }, 1000);

          }else if (listener!=null) listener.onDone();
        }
        // Set after the check, so only the callback that follows setUp's own setSelection is
        // ignored.
        initialSelectionDone[0] = true;
      }

      public void onNothingSelected(android.widget.AdapterView<?> parent) {
      }
    });

    int spinnerPosition = LanguageHelper.getSettings(context).getInt("translation");
    // A stored 5 has no entry in this five-item list, so it is rewritten to 4, the last entry,
    // both in settings and for this selection.
    if (spinnerPosition == 5) {
      LanguageHelper.getSettings(context).putInt("translation", 4);
      spinnerPosition = 4;
    }
    if(statusView!=null){
      // Reads the icon from the local list because the listener skips the first callback and would
      // not set the background itself.
      spinner.setBackground(context.getResources().getDrawable(translations.get(spinnerPosition).getTranslationImage()));
    }
    spinner.setSelection(spinnerPosition);
  }

  /**
   * Called with no arguments once a user's choice has been saved.
   */
  public interface OnDoneCallback{
    void onDone();
  }
}
