/*
 * Binds the drawer_epg_categories layout: a LinearLayout root holding a RecyclerView and a
 * TextView title. inflate creates the tree and passes it to bind. bind looks up both children by
 * ID and throws NullPointerException naming the first one absent. The fields are final, so one
 * instance always refers to the same two views.
 */
package com.example.thetv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.thetv.R;

public final class DrawerEpgCategoriesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerCategoriesDrawer;

  @NonNull
  public final TextView titleCategories;

  private DrawerEpgCategoriesBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerCategoriesDrawer, @NonNull TextView titleCategories) {
    this.rootView = rootView;
    this.recyclerCategoriesDrawer = recyclerCategoriesDrawer;
    this.titleCategories = titleCategories;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerEpgCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerEpgCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, as the one-argument inflate passes, the root comes back detached
    // and the caller must add it to a container; true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.drawer_epg_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerEpgCategoriesBinding bind(@NonNull View rootView) {
    // Any missing view breaks out so its resource name can be reported.
    int id;
    missingId: {
      // The recycler is looked up first, so a layout lacking both views reports
      // recycler_categories_drawer.
      id = R.id.recycler_categories_drawer;
      RecyclerView recyclerCategoriesDrawer = ViewBindings.findChildViewById(rootView, id);
      if (recyclerCategoriesDrawer == null) {
        break missingId;
      }

      id = R.id.title_categories;
      TextView titleCategories = ViewBindings.findChildViewById(rootView, id);
      if (titleCategories == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a root other than a LinearLayout throws
      // ClassCastException here, after both children were found.
      return new DrawerEpgCategoriesBinding((LinearLayout) rootView, recyclerCategoriesDrawer,
          titleCategories);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
