/*
 * Exposes a ConstraintLayout through the ViewBinding contract; getRoot returns rootView as set,
 * null until something assigns the public field.
 */
package com.valnotor.screentranslate.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ContentMainBinding implements ViewBinding {
    @NonNull
    public ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
