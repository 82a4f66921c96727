/*
 * Binds the activity_login layout, under a RelativeLayout root, to a holder of typed child views.
 * inflate creates the tree and calls bind. bind searches for six ids in a fixed order
 * (login_layout, login_logo, login_form, login_icon, login_title, login_tips) and either builds
 * the holder or throws a NullPointerException naming the first absent id.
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

public final class ActivityLoginBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final ImageView iconImage;

    /**
     * Holds the TextView found under id login_title.
     */
    @NonNull
    public final TextView usernameText;

    /**
     * Holds the TextView found under id login_tips.
     */
    @NonNull
    public final TextView passwordText;

    public ActivityLoginBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout contentLayout,
            @NonNull ImageView logoImage, @NonNull RelativeLayout formLayout, @NonNull ImageView iconImage,
            @NonNull TextView usernameText, @NonNull TextView passwordText) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.logoImage = logoImage;
        this.iconImage = iconImage;
        this.usernameText = usernameText;
        this.passwordText = passwordText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching, so that addView is the only attachment. A true flag requires
        // a non-null parent, or addView throws.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        // Because id is set before each search, the failure message names the earliest missing
        // view in search order. For example, if login_icon and login_tips are both absent, the
        // message names login_icon, which is searched fourth.
        missingId: {
            id = R.id.login_layout;
            RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.login_logo;
            ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }

            id = R.id.login_form;
            RelativeLayout formLayout = ViewBindings.findChildViewById(rootView, id);
            if (formLayout == null) {
                break missingId;
            }

            id = R.id.login_icon;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.login_title;
            TextView usernameText = ViewBindings.findChildViewById(rootView, id);
            if (usernameText == null) {
                break missingId;
            }

            id = R.id.login_tips;
            TextView passwordText = ViewBindings.findChildViewById(rootView, id);
            if (passwordText == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout only after all six lookups succeed, so a missing
            // child is reported before a root of the wrong type.
            return new ActivityLoginBinding((RelativeLayout) rootView, contentLayout, logoImage, formLayout, iconImage,
                    usernameText, passwordText);
        }
        // Builds the message from the full resource name of the id left in id, such as
        // com.valnotor.screentranslate:id/login_form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
