/*
 * Implements ViewBinding over a LinearLayout root; getRoot simply returns the public rootView
 * field, null unless something has assigned it.
 */
package com.valnotor.screentranslate.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CustomLvLanguageTargetBinding implements ViewBinding {
    @NonNull
    public LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
