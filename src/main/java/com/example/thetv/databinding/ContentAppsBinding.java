/*
 * Wraps a layout whose root is itself the list view, so binding is only a null check and a cast,
 * with no ID lookups.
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

public final class ContentAppsBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerApps;

  private ContentAppsBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView recyclerApps) {
    this.rootView = rootView;
    this.recyclerApps = recyclerApps;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentAppsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentAppsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_apps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentAppsBinding bind(@NonNull View rootView) {
    // With no lookup to trip over a null root, this explicit check supplies the null failure,
    // naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No search is made: the root is the list, and a root of any other class throws
    // ClassCastException here.
    RecyclerView recyclerApps = (RecyclerView) rootView;

    // rootView and recyclerApps are one and the same object.
    return new ContentAppsBinding((RecyclerView) rootView, recyclerApps);
  }
}
