/*
 * Binds item_app_header, a layout made of a single TextView, so the root and rowTitle are the same
 * view and bind only checks it for null and casts it.
 */
package com.example.thetv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.thetv.R;

public final class ItemAppHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView rowTitle;

  private ItemAppHeaderBinding(@NonNull TextView rootView, @NonNull TextView rowTitle) {
    this.rootView = rootView;
    this.rowTitle = rowTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_app_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppHeaderBinding bind(@NonNull View rootView) {
    // No lookup runs here, so this explicit check is what rejects a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rowTitle is the root itself, not a child, since findChildViewById never returns the root; a
    // root that is not a TextView throws ClassCastException here.
    TextView rowTitle = (TextView) rootView;

    // Both constructor arguments are the same TextView, so getRoot and rowTitle return one object.
    return new ItemAppHeaderBinding((TextView) rootView, rowTitle);
  }
}
