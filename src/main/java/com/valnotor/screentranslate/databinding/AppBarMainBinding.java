/*
 * Binds the app bar view tree, rooted at a CoordinatorLayout, to a holder with a floating action
 * button and a toolbar. It has no inflate, only bind, which ActivityMainBinding calls on the child
 * it finds. bind checks the action button first and the toolbar, found by a numeric id, second,
 * and throws a NullPointerException naming the first missing id.
 */
package com.valnotor.screentranslate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valnotor.screentranslate.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class AppBarMainBinding implements ViewBinding {
    @NonNull
    public final CoordinatorLayout rootView;

    @NonNull
    public final FloatingActionButton actionButton;

    @NonNull
    public final Toolbar toolbar;

    public AppBarMainBinding(@NonNull CoordinatorLayout rootView, @NonNull FloatingActionButton actionButton,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AppBarMainBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        missingId: {
            id = R.id.action_button;
            FloatingActionButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = 2131231392;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root is cast only after both children are found, so a missing child is reported
            // before a root of the wrong type.
            return new AppBarMainBinding((CoordinatorLayout) rootView, actionButton, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
