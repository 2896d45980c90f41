/*
 * Binds the item_season_pill layout, a FrameLayout root holding a pill TextView. bind() reuses the
 * root as pillRoot and looks up only pillText by id. So pillRoot and getRoot() are the same
 * object, and pillText is the only view that can be reported missing.
 */
package com.example.thetv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.thetv.R;

public final class ItemSeasonPillBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout pillRoot;

  @NonNull
  public final TextView pillText;

  private ItemSeasonPillBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout pillRoot,
      @NonNull TextView pillText) {
    this.rootView = rootView;
    this.pillRoot = pillRoot;
    this.pillText = pillText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSeasonPillBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSeasonPillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the returned view as the pill root, and attaching afterwards requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_season_pill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSeasonPillBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast sits before the first id assignment, which compiles because every path to the
      // code after the block passes through the pillText lookup. A non-FrameLayout root fails here
      // with ClassCastException.
      FrameLayout pillRoot = (FrameLayout) rootView;

      id = R.id.pillText;
      TextView pillText = ViewBindings.findChildViewById(rootView, id);
      if (pillText == null) {
        break missingId;
      }

      return new ItemSeasonPillBinding((FrameLayout) rootView, pillRoot, pillText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
