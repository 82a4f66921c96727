/*
 * Wraps a RelativeLayout root for ViewBinding; rootView has no initializer, so getRoot returns
 * null until a caller assigns it.
 */
package com.valnotor.screentranslate.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentLingeaMeanBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
