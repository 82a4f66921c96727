/*
 * Binds the activity_subscription layout, a RelativeLayout root with many required children, to a
 * holder of typed fields. inflate creates the tree and calls bind. bind looks up fourteen ids in a
 * fixed order and passes the found views, plus the root, to the constructor. The first id it
 * cannot find is reported in a NullPointerException. Field names follow their roles in this class,
 * not the ids they hold, so check the lookup in bind before relying on a field.
 */
package com.valnotor.screentranslate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valnotor.screentranslate.R;

public final class ActivitySubscriptionBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    /**
     * Holds the ImageView found under id sub_close.
     */
    @NonNull
    public final ImageView iconImage;

    /**
     * Holds the ImageView under sub_lifetime_check. The next field, planLayout, holds the
     * sub_lifetime_plan layout.
     */
    @NonNull
    public final ImageView checkImage;

    @NonNull
    public final RelativeLayout planLayout;

    /**
     * Holds the ImageView under sub_month_check. optionLayout below holds the sub_month_plan
     * layout.
     */
    @NonNull
    public final ImageView badgeImage;

    @NonNull
    public final RelativeLayout optionLayout;

    /**
     * Holds the ImageView under sub_year_check. footerLayout below holds the sub_year_plan layout.
     */
    @NonNull
    public final ImageView arrowImage;

    @NonNull
    public final RelativeLayout footerLayout;

    /**
     * Holds the TextView under sub_pay. periodText below holds the one under sub_lifetime_price.
     */
    @NonNull
    public final TextView priceText;

    @NonNull
    public final TextView periodText;

    /**
     * Holds the TextView under sub_month_price. buttonText holds the one under sub_year_price.
     */
    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final TextView buttonText;

    /**
     * Takes sixteen views, root first. The argument order must match the call at the end of bind,
     * because many neighbouring parameters share a type, so swapping two of them would still
     * compile and silently cross the fields.
     */
    public ActivitySubscriptionBinding(@NonNull RelativeLayout rootView, @NonNull TextView titleText,
            @NonNull TextView subtitleText, @NonNull ImageView iconImage, @NonNull ImageView checkImage,
            @NonNull RelativeLayout planLayout, @NonNull ImageView badgeImage, @NonNull RelativeLayout optionLayout,
            @NonNull RelativeLayout detailLayout, @NonNull ImageView arrowImage, @NonNull RelativeLayout footerLayout,
            @NonNull TextView priceText, @NonNull TextView periodText, @NonNull TextView descriptionText,
            @NonNull RelativeLayout container, @NonNull TextView buttonText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.iconImage = iconImage;
        this.checkImage = checkImage;
        this.planLayout = planLayout;
        this.badgeImage = badgeImage;
        this.optionLayout = optionLayout;
        this.arrowImage = arrowImage;
        this.footerLayout = footerLayout;
        this.priceText = priceText;
        this.periodText = periodText;
        this.descriptionText = descriptionText;
        this.buttonText = buttonText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySubscriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached so that addView is the only attachment. attachToParent true with a
        // null parent throws here.
        View root = inflater.inflate(R.layout.activity_subscription, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySubscriptionBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        // id is set before each search, so the message names the earliest missing view in this
        // order. For example, if sub_close and sub_pay are both absent, sub_close is reported,
        // since it is searched third and sub_pay eleventh.
        missingId: {
            id = R.id.sub_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.sub_plan_name;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.sub_close;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.sub_lifetime_check;
            ImageView checkImage = ViewBindings.findChildViewById(rootView, id);
            if (checkImage == null) {
                break missingId;
            }

            id = R.id.sub_lifetime_plan;
            RelativeLayout planLayout = ViewBindings.findChildViewById(rootView, id);
            if (planLayout == null) {
                break missingId;
            }

            id = R.id.sub_month_check;
            ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }

            id = R.id.sub_month_plan;
            RelativeLayout optionLayout = ViewBindings.findChildViewById(rootView, id);
            if (optionLayout == null) {
                break missingId;
            }

            id = R.id.sub_detail;
            RelativeLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
            if (detailLayout == null) {
                break missingId;
            }

            id = R.id.sub_year_check;
            ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
            if (arrowImage == null) {
                break missingId;
            }

            id = R.id.sub_year_plan;
            RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = R.id.sub_pay;
            TextView priceText = ViewBindings.findChildViewById(rootView, id);
            if (priceText == null) {
                break missingId;
            }

            id = R.id.sub_lifetime_price;
            TextView periodText = ViewBindings.findChildViewById(rootView, id);
            if (periodText == null) {
                break missingId;
            }

            id = R.id.sub_month_price;
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            // This cast runs after thirteen lookups have succeeded but before sub_year_price is
            // checked. A root that is not a RelativeLayout therefore fails with a
            // ClassCastException even when sub_year_price is also missing.
            RelativeLayout container = (RelativeLayout) rootView;

            id = R.id.sub_year_price;
            TextView buttonText = ViewBindings.findChildViewById(rootView, id);
            if (buttonText == null) {
                break missingId;
            }

            return new ActivitySubscriptionBinding((RelativeLayout) rootView, titleText, subtitleText, iconImage,
                    checkImage, planLayout, badgeImage, optionLayout, detailLayout, arrowImage, footerLayout, priceText,
                    periodText, descriptionText, container, buttonText);
        }
        // Turns the numeric id left by the break into its full resource name for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
