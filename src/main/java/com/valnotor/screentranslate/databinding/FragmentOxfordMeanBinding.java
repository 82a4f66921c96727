/*
 * Exposes the root view of a layout through the ViewBinding contract by returning the public root
 * field.
 */
package com.valnotor.screentranslate.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentOxfordMeanBinding implements ViewBinding {
  @NonNull
  public RelativeLayout root;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }
}
