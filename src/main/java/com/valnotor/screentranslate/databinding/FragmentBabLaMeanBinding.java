/*
 * Exposes a RelativeLayout through the ViewBinding contract; getRoot returns the public rootView
 * field, null until something assigns it.
 */
package com.valnotor.screentranslate.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentBabLaMeanBinding implements ViewBinding {
    @NonNull
    public RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
