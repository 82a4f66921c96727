/*
 * Exposes a LinearLayout root through getRoot only. Without inflate or bind, rootView stays null
 * until a caller sets the public field.
 */
package com.valnotor.screentranslate.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityWordTranslateScrollBinding implements ViewBinding {
    @NonNull
    public LinearLayout rootView;

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
};
