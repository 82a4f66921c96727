/*
 * Binds the activity_home layout, whose root must be a ConstraintLayout, to a holder exposing a
 * floating action button and a bottom navigation view. inflate creates the tree and delegates to
 * bind. bind casts the root, finds both children by id in a fixed order and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.valnotor.screentranslate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valnotor.screentranslate.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityHomeBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FloatingActionButton actionButton;

    @NonNull
    public final BottomNavigationView bottomNavigation;

    public ActivityHomeBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout constraintlayout,
            @NonNull FloatingActionButton actionButton, @NonNull BottomNavigationView bottomNavigation) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.bottomNavigation = bottomNavigation;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The view is created unattached, so the addView below is the only attachment.
        // attachToParent true with a null parent therefore throws a NullPointerException.
        View root = inflater.inflate(R.layout.activity_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHomeBinding bind(@NonNull View rootView) {
        // The cast runs before any lookup, so a root of another type fails with a
        // ClassCastException rather than the missing-view message.
        ConstraintLayout constraintlayout = (ConstraintLayout) rootView;

        // Breaks out with the id of the first missing child view.
        int id;
        // id is reassigned before each search, so after a break it names the missing child.
        // Because action_button is checked before bottom_navigation, when both are absent the
        // message names action_button.
        missingId: {
            id = R.id.action_button;
            FloatingActionButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.bottom_navigation;
            BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
            if (bottomNavigation == null) {
                break missingId;
            }

            return new ActivityHomeBinding((ConstraintLayout) rootView, constraintlayout, actionButton,
                    bottomNavigation);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
