/*
 * Binds the fragment_me layout. inflate builds the views from the layout, and bind then looks up
 * each required child by id, failing on the first one that is missing, before wrapping the found
 * views in an instance. The constructor receives every view that bind found but keeps only the
 * root and nine children as public fields. getRoot returns the top scroll view, which must be a
 * NestedScrollView for the cast in bind to succeed.
 */
package com.valnotor.screentranslate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import com.valnotor.screentranslate.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valnotor.screentranslate.widget.weeks.AchievementWeeks;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Instances are fixed holders: every field is final and is assigned once, by the constructor.
 */
public final class FragmentMeBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, also returned by getRoot.
   */
  @NonNull
  public final NestedScrollView root;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ShapeableImageView avatarImage;

  @NonNull
  public final LinearLayout profileLayout;

  @NonNull
  public final LinearLayout settingsLayout;

  @NonNull
  public final LinearLayout logoutLayout;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView upgradeText;

  @NonNull
  public final AchievementWeeks weeksView;

  /**
   * Takes all twenty-one views in the order bind finds them but stores only ten; the other eleven
   * must exist for bind to succeed, yet they are not kept.
   */
  public FragmentMeBinding(@NonNull NestedScrollView rootView, @NonNull TextView headerText,
      @NonNull RelativeLayout layoutHeader, @NonNull TextView nameText,
      @NonNull LinearLayout layoutInfo, @NonNull LinearLayout layoutLvl,
      @NonNull LinearLayout layoutGo, @NonNull TextView versionText,
      @NonNull LinearLayout addAccount, @NonNull Guideline guideLine,
      @NonNull ShapeableImageView avatarImage, @NonNull LinearLayout profileLayout,
      @NonNull LinearLayout settingsLayout, @NonNull LinearLayout supportLayout,
      @NonNull LinearLayout logoutLayout, @NonNull TextView title, @NonNull TextView statusText,
      @NonNull TextView transNum, @NonNull TextView upgradeText, @NonNull TextView tvResetWeek,
      @NonNull AchievementWeeks weeksView) {
    this.root = rootView;
    this.headerText = headerText;
    this.nameText = nameText;
    this.avatarImage = avatarImage;
    this.profileLayout = profileLayout;
    this.settingsLayout = settingsLayout;
    this.logoutLayout = logoutLayout;
    this.statusText = statusText;
    this.upgradeText = upgradeText;
    this.weeksView = weeksView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return root;
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is then used directly to add
   * the root.
   */
  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout's own root rather than
    // parent, while parent can still supply layout params; attaching is then done by hand.
    View root = inflater.inflate(R.layout.fragment_me, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The binding is built from the inflated root in both cases, so attaching never changes which
    // views are found.
    return bind(root);
  }

  /**
   * Looks up twenty children in a fixed order, and the first null result ends the search, so only
   * one missing id is reported even when several are absent.
   */
  @NonNull
  public static FragmentMeBinding bind(@NonNull View rootView) {
    // Leaving the block means the view with the current id was not found.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the id of the view
      // that was not found.
      id = R.id.header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.layout_header;
      RelativeLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.layout_info;
      LinearLayout layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }

      id = R.id.layout_lvl;
      LinearLayout layoutLvl = ViewBindings.findChildViewById(rootView, id);
      if (layoutLvl == null) {
        break missingId;
      }

      id = R.id.layout_go;
      LinearLayout layoutGo = ViewBindings.findChildViewById(rootView, id);
      if (layoutGo == null) {
        break missingId;
      }

      id = R.id.version_text;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      id = R.id.add_account;
      LinearLayout addAccount = ViewBindings.findChildViewById(rootView, id);
      if (addAccount == null) {
        break missingId;
      }

      id = R.id.guide_line;
      Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.avatar_image;
      ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.profile_layout;
      LinearLayout profileLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileLayout == null) {
        break missingId;
      }

      id = R.id.settings_layout;
      LinearLayout settingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsLayout == null) {
        break missingId;
      }

      id = R.id.support_layout;
      LinearLayout supportLayout = ViewBindings.findChildViewById(rootView, id);
      if (supportLayout == null) {
        break missingId;
      }

      id = R.id.logout_layout;
      LinearLayout logoutLayout = ViewBindings.findChildViewById(rootView, id);
      if (logoutLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.trans_num;
      TextView transNum = ViewBindings.findChildViewById(rootView, id);
      if (transNum == null) {
        break missingId;
      }

      id = R.id.upgrade_text;
      TextView upgradeText = ViewBindings.findChildViewById(rootView, id);
      if (upgradeText == null) {
        break missingId;
      }

      id = R.id.tv_reset_week;
      TextView tvResetWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvResetWeek == null) {
        break missingId;
      }

      id = R.id.weeks_view;
      AchievementWeeks weeksView = ViewBindings.findChildViewById(rootView, id);
      if (weeksView == null) {
        break missingId;
      }

      // The root passed in must itself be a NestedScrollView, or this cast throws
      // ClassCastException even though every child was found.
      return new FragmentMeBinding((NestedScrollView) rootView, headerText, layoutHeader, nameText,
          layoutInfo, layoutLvl, layoutGo, versionText, addAccount, guideLine, avatarImage,
          profileLayout, settingsLayout, supportLayout, logoutLayout, title, statusText, transNum,
          upgradeText, tvResetWeek, weeksView);
    }
    // For example, if header_text is found but layout_header is not, id equals R.id.layout_header
    // here, and the message ends with that resource's full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
