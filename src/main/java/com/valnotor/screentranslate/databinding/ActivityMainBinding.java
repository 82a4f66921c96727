/*
 * Binds the main layout, inflated from a numeric layout id, to a holder for a DrawerLayout root, a
 * nested AppBarMainBinding and a NavigationView. bind first finds the app bar child and hands it
 * to AppBarMainBinding.bind for its inner views, then finds the navigation view. An id missing
 * here ends in a NullPointerException naming it.
 */
package com.valnotor.screentranslate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valnotor.screentranslate.R;

import com.google.android.material.navigation.NavigationView;

public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    public final DrawerLayout rootView;

    @NonNull
    public final AppBarMainBinding appBar;

    /**
     * Set from the same cast root as rootView, so drawer and rootView refer to one object.
     */
    @NonNull
    public final DrawerLayout drawer;

    @NonNull
    public final NavigationView navigationView;

    public ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull AppBarMainBinding appBar,
            @NonNull DrawerLayout drawer, @NonNull NavigationView navigationView) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.drawer = drawer;
        this.navigationView = navigationView;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(2131427359, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        missingId: {
            id = 2131230841;
            View appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            // The nested bind throws its own NullPointerException when a view inside the app bar
            // is missing. That failure escapes directly, not through the missingId message below.
            AppBarMainBinding bindingAppBar = AppBarMainBinding.bind(appBar);

            DrawerLayout drawer = (DrawerLayout) rootView;

            id = R.id.bottom_navigation;
            // findChildViewById takes its type from this assignment, so a child of another class
            // under this id fails with a ClassCastException.
            NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
            if (navigationView == null) {
                break missingId;
            }

            return new ActivityMainBinding((DrawerLayout) rootView, bindingAppBar, drawer, navigationView);
        }
        // Reached only by a break, with id still holding the id that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
