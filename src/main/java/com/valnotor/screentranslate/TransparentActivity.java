package com.valnotor.screentranslate;

import android.app.Activity;
import android.os.Bundle;

import dialog.SourceLanguageDialog;
import dialog.TargetLanguageDialog;

/**
 * Translucent host that lets the floating panel show a language picker over other apps:
 * "intVariableName" 0 is the source picker, 1 the target picker. Closing the picker finishes it.
 */
public class TransparentActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getIntExtra("intVariableName", 0) == 0) {
            new SourceLanguageDialog(this, true).show();
        } else {
            new TargetLanguageDialog(this, true).show();
        }
    }
}
