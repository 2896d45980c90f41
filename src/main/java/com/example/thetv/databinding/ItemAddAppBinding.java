/*
 * Wraps the item_add_app layout, whose LinearLayout root is its only bound view, so bind does no
 * ID lookups and only checks and casts the root.
 */
package com.example.thetv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.thetv.R;

public final class ItemAddAppBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemAddAppBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the root is added to it below only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_add_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddAppBinding bind(@NonNull View rootView) {
    // No child is looked up, so a null root is rejected here by name rather than failing at the
    // cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException; the layout needs no child views
    // at all.
    return new ItemAddAppBinding((LinearLayout) rootView);
  }
}
