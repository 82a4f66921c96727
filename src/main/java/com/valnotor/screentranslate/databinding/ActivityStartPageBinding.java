/*
 * Wraps the activity_start_page layout, whose root must be a RelativeLayout, in a holder that
 * exposes only that root. Unlike the other bindings, bind searches for no children, so it can fail
 * only on a null or wrongly typed root.
 */
package com.valnotor.screentranslate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valnotor.screentranslate.R;

public final class ActivityStartPageBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    public ActivityStartPageBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rootLayout) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityStartPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStartPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_start_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityStartPageBinding bind(@NonNull View rootView) {
        // The explicit check gives a NullPointerException with the message rootView when a caller
        // passes null despite the annotation.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // rootLayout and the stored root are the same object, cast once here.
        RelativeLayout rootLayout = (RelativeLayout) rootView;
        return new ActivityStartPageBinding((RelativeLayout) rootView, rootLayout);
    }
}
