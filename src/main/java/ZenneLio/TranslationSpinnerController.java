package ZenneLio;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.util.LanguageHelper;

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
    final boolean[] firstTime = {false};
    ArrayList<Translation> isGoogle = new ArrayList<>();
    isGoogle.add(new Translation("Google Translate", 2131558411));
    isGoogle.add(new Translation("Google App (offline)", 2131558412));
    isGoogle.add(new Translation("MyDefault Translate", 2131558431));
    isGoogle.add(new Translation("Microsoft (Bing)", 2131558405));
    isGoogle.add(new Translation("Baidu Translate", 2131558403));

    spinner.setAdapter(new TranslationAdapter(context, isGoogle, compact));
    spinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
      public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
        // Only selections after the initial one store the position and notify the listener.
        if (firstTime[0]){
          Translation selectedTranslation = (Translation)parent.getItemAtPosition(position);
          // The list index is what gets saved, so reordering the entries changes the meaning of
          // stored settings.
          LanguageHelper.getSettings(context).putInt("translation", position);
          if(statusView!=null){
            spinner.setBackground(context.getResources().getDrawable(selectedTranslation.getTranslationImage()));
            statusView.setText("Translating...");
          }
          // For position 1, the notice is shown first and onDone fires one second later. Every
          // other position notifies at once.
          if (position == 1){
            Toast.makeText(context, context.getResources().getString(2131755151), Toast.LENGTH_SHORT).show();
            if (statusView!=null){
              statusView.setText(context.getResources().getString(2131755151));
            }
            // A Handler with no looper argument posts to the current thread's looper. This
            // callback runs on that thread, so the delayed run does too.
            new Handler().postDelayed(new Runnable() {
              @Override
              public void run() {
                if (listener!=null) listener.onDone();
              }
            }, 1000);

          }else if (listener!=null) listener.onDone();
        }
        firstTime[0] = true;
      }

      public void onNothingSelected(android.widget.AdapterView<?> parent) {
      }
    });

    int spinnerPosition = LanguageHelper.getSettings(context).getInt("translation");
    // A stored 5 is past the five entries (indices 0 to 4). It is rewritten to 4 so that get() and
    // setSelection stay in range.
    if (spinnerPosition == 5) {
      LanguageHelper.getSettings(context).putInt("translation", 4);
      spinnerPosition = 4;
    }
    if(statusView!=null){
      spinner.setBackground(context.getResources().getDrawable(isGoogle.get(spinnerPosition).getTranslationImage()));
    }
    // This selection produces the first callback, which is skipped.
    spinner.setSelection(spinnerPosition);
  }

  public interface OnDoneCallback{
    void onDone();
  }
}
