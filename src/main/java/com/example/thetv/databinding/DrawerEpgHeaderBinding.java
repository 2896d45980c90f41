/*
 * Binds the drawer_epg_header layout, a LinearLayout with a title TextView and a RecyclerView.
 * inflate builds the tree and calls bind. bind finds drawerTitle, then the recycler, and throws
 * NullPointerException naming whichever is missing first. The recycler has the same ID,
 * recycler_categories_drawer, that the categories drawer binding looks up.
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

public final class DrawerEpgHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView drawerTitle;

  @NonNull
  public final RecyclerView recyclerCategoriesDrawer;

  private DrawerEpgHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView drawerTitle,
      @NonNull RecyclerView recyclerCategoriesDrawer) {
    this.rootView = rootView;
    this.drawerTitle = drawerTitle;
    this.recyclerCategoriesDrawer = recyclerCategoriesDrawer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerEpgHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerEpgHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; the root joins the parent through the addView
    // below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.drawer_epg_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerEpgHeaderBinding bind(@NonNull View rootView) {
    // Any missing view breaks out so its resource name can be reported.
    int id;
    missingId: {
      // drawerTitle is checked first; if both views are absent, the message names drawerTitle.
      id = R.id.drawerTitle;
      TextView drawerTitle = ViewBindings.findChildViewById(rootView, id);
      if (drawerTitle == null) {
        break missingId;
      }

      id = R.id.recycler_categories_drawer;
      RecyclerView recyclerCategoriesDrawer = ViewBindings.findChildViewById(rootView, id);
      if (recyclerCategoriesDrawer == null) {
        break missingId;
      }

      // Reached only when both children exist; a root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new DrawerEpgHeaderBinding((LinearLayout) rootView, drawerTitle,
          recyclerCategoriesDrawer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
