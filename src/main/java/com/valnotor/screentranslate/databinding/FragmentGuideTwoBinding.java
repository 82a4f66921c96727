/*
 * Binds the fragment_guide_two layout: inflate builds the view tree, then bind checks that three
 * required child views exist and wraps the root LinearLayout. The lookups run in a fixed order
 * inside a labeled block, and the first missing view ends the block so its ID names the failure.
 */
package com.valnotor.screentranslate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valnotor.screentranslate.R;

public final class FragmentGuideTwoBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * Only rootView is stored; the three child views are taken as arguments but kept in no field.
     */
    public FragmentGuideTwoBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout layoutGuide2, @NonNull TextView txtDescGuide,
            @NonNull TextView txtTitleGuide) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentGuideTwoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached and adding the view by hand keeps the inflated view as root, not
        // the parent that inflate returns when attaching.
        View root = inflater.inflate(R.layout.fragment_guide_two, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return FragmentGuideTwoBinding.bind(root);
    }

    @NonNull
    public static FragmentGuideTwoBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the view is left detached and its layout params come from no container.
        return FragmentGuideTwoBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentGuideTwoBinding bind(@NonNull View rootView) {

        // id holds the last ID tried, so after a break it names the view that was not found.
        int id;
        missingId: {
            id = R.id.layout_guide;
            LinearLayout layoutGuide2 = ViewBindings.findChildViewById(rootView, id);
            if (layoutGuide2 == null) {
                break missingId;
            }

            id = R.id.txt_desc_guide2;
            TextView txtDescGuide = ViewBindings.findChildViewById(rootView, id);
            if (txtDescGuide == null) {
                break missingId;
            }

            id = R.id.txt_title_guide2;
            TextView txtTitleGuide = ViewBindings.findChildViewById(rootView, id);
            if (txtTitleGuide == null) {
                break missingId;
            }

            // The cast expects the layout root to be a LinearLayout; any other root type throws
            // ClassCastException.
            return new FragmentGuideTwoBinding((LinearLayout) rootView,
                    layoutGuide2, txtDescGuide, txtTitleGuide);
        }
        // getResourceName turns the numeric ID into its package:type/entry name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
