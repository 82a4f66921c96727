/*
 * Binds the fragment_guide_three layout: inflate builds the view tree, then bind looks up four
 * required child views and wraps the root LinearLayout. The lookups run in a fixed order inside a
 * labeled block; the first missing view ends the block, and its ID is reported in a
 * NullPointerException. Of the children, only the image view is kept, as imageView2.
 */
package com.valnotor.screentranslate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valnotor.screentranslate.R;

public final class FragmentGuideThreeBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * Set from the guide_3 ImageView found during bind, so it is non-null whenever bind succeeds.
     */
    @NonNull
    public final ImageView imageView2;

    /**
     * Only rootView and the image are stored; the layout and the two text views are taken as
     * arguments but kept in no field.
     */
    public FragmentGuideThreeBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout layoutGuide3, @NonNull TextView txtDescGuide,
            @NonNull TextView txtTitleGuide, @NonNull ImageView guideImage) {
        this.rootView = rootView;
        this.imageView2 = guideImage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentGuideThreeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached and adding the view by hand keeps the inflated view as root, not
        // the parent that inflate returns when attaching.
        View root = inflater.inflate(R.layout.fragment_guide_three, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return FragmentGuideThreeBinding.bind(root);
    }

    @NonNull
    public static FragmentGuideThreeBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the view is left detached and its layout params come from no container.
        return FragmentGuideThreeBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentGuideThreeBinding bind(@NonNull View rootView) {

        // id holds the last ID tried, so after a break it names the view that was not found.
        int id;
        missingId: {
            id = R.id.layout_guide;
            LinearLayout layoutGuide3 = ViewBindings.findChildViewById(rootView, id);
            if (layoutGuide3 == null) {
                break missingId;
            }

            id = R.id.txt_desc_guide3;
            TextView txtDescGuide = ViewBindings.findChildViewById(rootView, id);
            if (txtDescGuide == null) {
                break missingId;
            }

            id = R.id.txt_title_guide3;
            TextView txtTitleGuide = ViewBindings.findChildViewById(rootView, id);
            if (txtTitleGuide == null) {
                break missingId;
            }

            // Checked last, so a layout missing both a text view and the image reports the text
            // view ID.
            id = R.id.guide_3;
            ImageView guideImage = ViewBindings.findChildViewById(rootView, id);
            if (guideImage == null) {
                break missingId;
            }

            // The cast expects the layout root to be a LinearLayout; any other root type throws
            // ClassCastException.
            return new FragmentGuideThreeBinding((LinearLayout) rootView,
                    layoutGuide3, txtDescGuide, txtTitleGuide, guideImage);
        }
        // getResourceName turns the numeric ID into its package:type/entry name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
