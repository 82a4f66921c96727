/*
 * Holds a LinearLayout root for getRoot. It has no inflate or bind, so getRoot returns null until
 * a caller assigns rootView.
 */
package com.valnotor.screentranslate.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityWordTranslateBinding implements ViewBinding {
    @NonNull
    public LinearLayout rootView;

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
};
