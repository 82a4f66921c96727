/*
 * Binds the views of the fragment_home layout to typed fields so callers can reach them without
 * repeated id lookups. inflate builds the view tree from R.layout.fragment_home and hands its root
 * to bind. bind looks up each required child id in a fixed order and stops at the first one that
 * is absent, reporting it by resource name; otherwise it passes every found view to the
 * constructor. The constructor stores views in public final fields, and getRoot returns the
 * NestedScrollView at the top of the tree.
 */
package com.valnotor.screentranslate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valnotor.screentranslate.R;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Top of the inflated tree. bind casts the view it is given to this type, so the layout root
   * must be a NestedScrollView or the cast throws ClassCastException.
   */
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView fifthIcon;

  @NonNull
  public final LinearLayout fifthRowLayout;

  @NonNull
  public final CheckBox fifthCheckBox;

  @NonNull
  public final TextView firstCaption;

  @NonNull
  public final LinearLayout firstRowLayout;

  @NonNull
  public final CheckBox firstCheckBox;

  @NonNull
  public final TextView fourthCaption;

  @NonNull
  public final LinearLayout fourthRowLayout;

  @NonNull
  public final CheckBox fourthCheckBox;

  @NonNull
  public final TextView secondCaption;

  @NonNull
  public final LinearLayout secondRowLayout;

  @NonNull
  public final CheckBox secondCheckBox;

  @NonNull
  public final CheckBox sixthCheckBox;

  @NonNull
  public final ImageView thirdIcon;

  @NonNull
  public final LinearLayout thirdRowLayout;

  @NonNull
  public final CheckBox thirdCheckBox;

  @NonNull
  public final Spinner languageSpinner;

  @NonNull
  public final ImageView fourthIcon;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final ImageView sixthIcon;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView thirdCaption;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CheckBox seventhCheckBox;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final ImageView logoImage;

  /**
   * Holds the LinearLayout that bind finds under R.id.menu_layout; the constructor receives it as
   * menuLayout and stores it under this name.
   */
  @NonNull
  public final LinearLayout optionsLayout;

  /**
   * Parameter order must match the argument order in bind's return statement exactly. Many
   * neighbouring parameters share a type, such as the seven CheckBoxes and the interleaved row
   * layouts, so a swap would still compile but would bind the wrong view to a field.
   */
  public FragmentHomeBinding(@NonNull NestedScrollView rootView, @NonNull LinearLayout menuLayout,
      @NonNull ImageView menuIcon, @NonNull TextView menuTitle, @NonNull RecyclerView menuList,
      @NonNull ImageView logoImage, @NonNull LinearLayout contentLayout,
      @NonNull RecyclerView recyclerView, @NonNull TextView headerText,
      @NonNull CheckBox firstCheckBox, @NonNull CheckBox secondCheckBox,
      @NonNull CheckBox thirdCheckBox, @NonNull CheckBox fourthCheckBox,
      @NonNull CheckBox fifthCheckBox, @NonNull CheckBox sixthCheckBox,
      @NonNull CheckBox seventhCheckBox, @NonNull TextView firstLabel,
      @NonNull TextView secondLabel, @NonNull LinearLayout firstRowLayout,
      @NonNull LinearLayout sixthRowLayout, @NonNull LinearLayout secondRowLayout,
      @NonNull LinearLayout seventhRowLayout, @NonNull LinearLayout eighthRowLayout,
      @NonNull LinearLayout thirdRowLayout, @NonNull LinearLayout fourthRowLayout,
      @NonNull LinearLayout ninthRowLayout, @NonNull ImageView firstIcon,
      @NonNull ImageView secondIcon, @NonNull ImageView thirdIcon, @NonNull ImageView fourthIcon,
      @NonNull ImageView fifthIcon, @NonNull ImageView sixthIcon,
      @NonNull LinearLayout fifthRowLayout, @NonNull TextView firstCaption,
      @NonNull TextView secondCaption, @NonNull TextView thirdCaption,
      @NonNull TextView fourthCaption, @NonNull View divider, @NonNull Spinner languageSpinner,
      @NonNull TextView footerText, @NonNull TextView footerSubtitle) {
    // Assignments follow field declaration order rather than parameter order; being final, each
    // field is set once here and never changes afterwards.
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.fifthIcon = fifthIcon;
    this.fifthRowLayout = fifthRowLayout;
    this.fifthCheckBox = fifthCheckBox;
    this.firstCaption = firstCaption;
    this.firstRowLayout = firstRowLayout;
    this.firstCheckBox = firstCheckBox;
    this.fourthCaption = fourthCaption;
    this.fourthRowLayout = fourthRowLayout;
    this.fourthCheckBox = fourthCheckBox;
    this.secondCaption = secondCaption;
    this.secondRowLayout = secondRowLayout;
    this.secondCheckBox = secondCheckBox;
    this.sixthCheckBox = sixthCheckBox;
    this.thirdIcon = thirdIcon;
    this.thirdRowLayout = thirdRowLayout;
    this.thirdCheckBox = thirdCheckBox;
    this.languageSpinner = languageSpinner;
    this.fourthIcon = fourthIcon;
    this.headerText = headerText;
    this.secondIcon = secondIcon;
    this.sixthIcon = sixthIcon;
    this.divider = divider;
    this.thirdCaption = thirdCaption;
    this.firstIcon = firstIcon;
    this.footerText = footerText;
    this.recyclerView = recyclerView;
    this.seventhCheckBox = seventhCheckBox;
    this.secondLabel = secondLabel;
    this.firstLabel = firstLabel;
    this.logoImage = logoImage;
    this.optionsLayout = menuLayout;
  }

  /**
   * Satisfies ViewBinding by returning the stored root; no lookup or validation happens here.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called
   * directly on it.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root, and parent only supplies layout
    // parameters. With true, inflate would return the parent instead, and bind would then be
    // handed the wrong view to cast and search.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Validates an already inflated tree. It throws NullPointerException naming the first missing
   * id. It throws ClassCastException if rootView is not a NestedScrollView or if a found view is
   * not of the type its local variable declares.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by resource name.
    int id;
    // Any break jumps out of this block to the throw below, leaving id set to the lookup that
    // failed. The return inside the block is reached only when every lookup succeeds.
    missingId: {
      id = R.id.menu_layout;
      // findChildViewById returns null rather than throwing when no descendant of rootView has the
      // id, which is what each null check depends on.
      LinearLayout menuLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }

      id = R.id.menu_icon;
      ImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.menu_title;
      TextView menuTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuTitle == null) {
        break missingId;
      }

      id = R.id.menu_list;
      RecyclerView menuList = ViewBindings.findChildViewById(rootView, id);
      if (menuList == null) {
        break missingId;
      }

      id = R.id.logo_image;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.first_checkBox;
      CheckBox firstCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (firstCheckBox == null) {
        break missingId;
      }

      id = R.id.second_checkBox;
      CheckBox secondCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (secondCheckBox == null) {
        break missingId;
      }

      // Worked case: if the layout lacked third_checkBox, the first two checkbox lookups would
      // pass and id would be left at R.id.third_checkBox. The message would then end with that
      // id's full resource name in package:id/entry form.
      id = R.id.third_checkBox;
      CheckBox thirdCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (thirdCheckBox == null) {
        break missingId;
      }

      id = R.id.fourth_checkBox;
      CheckBox fourthCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (fourthCheckBox == null) {
        break missingId;
      }

      id = R.id.fifth_checkBox;
      CheckBox fifthCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (fifthCheckBox == null) {
        break missingId;
      }

      id = R.id.sixth_checkBox;
      CheckBox sixthCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (sixthCheckBox == null) {
        break missingId;
      }

      id = R.id.seventh_checkBox;
      CheckBox seventhCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (seventhCheckBox == null) {
        break missingId;
      }

      id = R.id.first_label;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = R.id.second_label;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = R.id.first_row_layout;
      LinearLayout firstRowLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstRowLayout == null) {
        break missingId;
      }

      // Row layouts are looked up in this interleaved order: first, sixth, second, seventh, and so
      // on. The order only decides which id is reported when several are missing, since bind stops
      // at the first failure.
      id = R.id.sixth_row_layout;
      LinearLayout sixthRowLayout = ViewBindings.findChildViewById(rootView, id);
      if (sixthRowLayout == null) {
        break missingId;
      }

      id = R.id.second_row_layout;
      LinearLayout secondRowLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondRowLayout == null) {
        break missingId;
      }

      id = R.id.seventh_row_layout;
      LinearLayout seventhRowLayout = ViewBindings.findChildViewById(rootView, id);
      if (seventhRowLayout == null) {
        break missingId;
      }

      id = R.id.eighth_row_layout;
      LinearLayout eighthRowLayout = ViewBindings.findChildViewById(rootView, id);
      if (eighthRowLayout == null) {
        break missingId;
      }

      id = R.id.third_row_layout;
      LinearLayout thirdRowLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdRowLayout == null) {
        break missingId;
      }

      id = R.id.fourth_row_layout;
      LinearLayout fourthRowLayout = ViewBindings.findChildViewById(rootView, id);
      if (fourthRowLayout == null) {
        break missingId;
      }

      id = R.id.ninth_row_layout;
      LinearLayout ninthRowLayout = ViewBindings.findChildViewById(rootView, id);
      if (ninthRowLayout == null) {
        break missingId;
      }

      id = R.id.first_icon;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.second_icon;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.third_icon;
      ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = R.id.fourth_icon;
      ImageView fourthIcon = ViewBindings.findChildViewById(rootView, id);
      if (fourthIcon == null) {
        break missingId;
      }

      id = R.id.fifth_icon;
      ImageView fifthIcon = ViewBindings.findChildViewById(rootView, id);
      if (fifthIcon == null) {
        break missingId;
      }

      id = R.id.sixth_icon;
      ImageView sixthIcon = ViewBindings.findChildViewById(rootView, id);
      if (sixthIcon == null) {
        break missingId;
      }

      // fifth_row_layout is checked after the six icons rather than with the other rows, so if
      // both it and an icon are missing, the icon's id is the one reported.
      id = R.id.fifth_row_layout;
      LinearLayout fifthRowLayout = ViewBindings.findChildViewById(rootView, id);
      if (fifthRowLayout == null) {
        break missingId;
      }

      id = R.id.first_caption;
      TextView firstCaption = ViewBindings.findChildViewById(rootView, id);
      if (firstCaption == null) {
        break missingId;
      }

      id = R.id.second_caption;
      TextView secondCaption = ViewBindings.findChildViewById(rootView, id);
      if (secondCaption == null) {
        break missingId;
      }

      id = R.id.third_caption;
      TextView thirdCaption = ViewBindings.findChildViewById(rootView, id);
      if (thirdCaption == null) {
        break missingId;
      }

      id = R.id.fourth_caption;
      TextView fourthCaption = ViewBindings.findChildViewById(rootView, id);
      if (fourthCaption == null) {
        break missingId;
      }

      // Typed as plain View, so any widget class under R.id.divider is accepted; the only failure
      // here is absence.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.language_spinner;
      Spinner languageSpinner = ViewBindings.findChildViewById(rootView, id);
      if (languageSpinner == null) {
        break missingId;
      }

      id = R.id.footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.footer_subtitle;
      TextView footerSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (footerSubtitle == null) {
        break missingId;
      }

      // Reached only after every lookup found a view. The cast throws ClassCastException if bind
      // is handed a view that is not a NestedScrollView, for example a parent returned by an
      // attaching inflate.
      return new FragmentHomeBinding((NestedScrollView) rootView, menuLayout, menuIcon, menuTitle,
          menuList, logoImage, contentLayout, recyclerView, headerText, firstCheckBox,
          secondCheckBox, thirdCheckBox, fourthCheckBox, fifthCheckBox, sixthCheckBox,
          seventhCheckBox, firstLabel, secondLabel, firstRowLayout, sixthRowLayout,
          secondRowLayout, seventhRowLayout, eighthRowLayout, thirdRowLayout, fourthRowLayout,
          ninthRowLayout, firstIcon, secondIcon, thirdIcon, fourthIcon, fifthIcon, sixthIcon,
          fifthRowLayout, firstCaption, secondCaption, thirdCaption, fourthCaption, divider,
          languageSpinner, footerText, footerSubtitle);
    }
    // Turns the id left by the failed lookup into a readable name. If the id is unknown to these
    // Resources, getResourceName throws NotFoundException instead of the NullPointerException
    // below.
    String missingId = rootView.getResources().getResourceName(id);
    // The fixed prefix plus the resource name gives callers the exact view that the layout is
    // missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
