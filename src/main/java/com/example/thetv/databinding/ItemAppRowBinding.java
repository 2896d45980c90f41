/*
 * Binds item_app_row, a layout whose only view is a RecyclerView, so the root doubles as
 * recyclerMain and bind does no ID lookups.
 */
package com.example.thetv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.thetv.R;

public final class ItemAppRowBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerMain;

  private ItemAppRowBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView recyclerMain) {
    this.rootView = rootView;
    this.recyclerMain = recyclerMain;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_app_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppRowBinding bind(@NonNull View rootView) {
    // With no lookups, this check is what turns a null root into a NullPointerException naming
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is used directly because findChildViewById searches only descendants; a root that
    // is not a RecyclerView throws ClassCastException.
    RecyclerView recyclerMain = (RecyclerView) rootView;

    // Passes the same RecyclerView twice, so getRoot and recyclerMain always return one object.
    return new ItemAppRowBinding((RecyclerView) rootView, recyclerMain);
  }
}
