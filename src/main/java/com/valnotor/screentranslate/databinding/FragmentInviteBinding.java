/*
 * Binds the fragment_invite layout. inflate builds the tree from R.layout.fragment_invite and
 * passes its root to bind, which checks in a fixed order that every required child view is present
 * and throws on the first missing one. When all are found, bind hands them to the constructor,
 * which stores the root NestedScrollView and the invite Button as fields; getRoot returns that
 * root.
 */
package com.valnotor.screentranslate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valnotor.screentranslate.R;

public final class FragmentInviteBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final Button inviteButton;

  /**
   * Parameter order must match the argument order in bind's return statement. The neighbouring
   * ImageView and TextView parameters share types, so a swap would still compile but would pass
   * the wrong view.
   */
  public FragmentInviteBinding(@NonNull NestedScrollView rootView, @NonNull Button inviteButton,
      @NonNull ImageView firstIcon, @NonNull ImageView secondIcon, @NonNull ImageView thirdIcon,
      @NonNull ImageView fourthIcon, @NonNull View divider, @NonNull TextView firstCaption,
      @NonNull TextView secondCaption, @NonNull TextView thirdCaption,
      @NonNull TextView fourthCaption, @NonNull TextView fifthCaption,
      @NonNull TextView sixthCaption) {
    this.rootView = rootView;
    this.inviteButton = inviteButton;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root, so bind never receives the parent.
    // Attaching happens next, and if attachToParent is true while parent is null, parent.addView
    // throws.
    View root = inflater.inflate(R.layout.fragment_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInviteBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by resource name.
    int id;
    // A break leaves id at the failed lookup and skips to the throw after the block. Most lookups
    // here use literal integer ids, which the report below passes to getResourceName just like
    // symbolic ones.
    missingId: {
      id = 2131230861;
      Button inviteButton = ViewBindings.findChildViewById(rootView, id);
      if (inviteButton == null) {
        break missingId;
      }

      id = 2131231031;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = 2131231042;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = 2131231043;
      ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = 2131231044;
      ImageView fourthIcon = ViewBindings.findChildViewById(rootView, id);
      if (fourthIcon == null) {
        break missingId;
      }

      id = 2131231084;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131231404;
      TextView firstCaption = ViewBindings.findChildViewById(rootView, id);
      if (firstCaption == null) {
        break missingId;
      }

      id = 2131231405;
      TextView secondCaption = ViewBindings.findChildViewById(rootView, id);
      if (secondCaption == null) {
        break missingId;
      }

      // This lookup uses the symbolic R.id.upgrade_text; the view found is passed on as the
      // constructor's thirdCaption.
      id = R.id.upgrade_text;
      TextView thirdCaption = ViewBindings.findChildViewById(rootView, id);
      if (thirdCaption == null) {
        break missingId;
      }

      id = 2131231431;
      TextView fourthCaption = ViewBindings.findChildViewById(rootView, id);
      if (fourthCaption == null) {
        break missingId;
      }

      id = 2131231432;
      TextView fifthCaption = ViewBindings.findChildViewById(rootView, id);
      if (fifthCaption == null) {
        break missingId;
      }

      id = 2131231433;
      TextView sixthCaption = ViewBindings.findChildViewById(rootView, id);
      if (sixthCaption == null) {
        break missingId;
      }

      // Reached only when every lookup found a view; the cast requires rootView to be a
      // NestedScrollView and throws ClassCastException otherwise.
      return new FragmentInviteBinding((NestedScrollView) rootView, inviteButton, firstIcon,
          secondIcon, thirdIcon, fourthIcon, divider, firstCaption, secondCaption, thirdCaption,
          fourthCaption, fifthCaption, sixthCaption);
    }
    // Resolves the failed id to its resource name for the message; an id unknown to these
    // Resources makes getResourceName throw NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
