/*
 * Binds the item_episode_row layout, a LinearLayout row with a still image, a title, a subtitle
 * and a plot. inflate() creates the view tree, and bind() fetches the four children by id,
 * throwing on the first absent one. The row root is exposed twice, as getRoot() and as epRoot,
 * which are the same object.
 */
package com.example.thetv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.thetv.R;

public final class ItemEpisodeRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView epPlot;

  @NonNull
  public final LinearLayout epRoot;

  @NonNull
  public final ImageView epStill;

  @NonNull
  public final TextView epSubtitle;

  @NonNull
  public final TextView epTitle;

  private ItemEpisodeRowBinding(@NonNull LinearLayout rootView, @NonNull TextView epPlot,
      @NonNull LinearLayout epRoot, @NonNull ImageView epStill, @NonNull TextView epSubtitle,
      @NonNull TextView epTitle) {
    this.rootView = rootView;
    this.epPlot = epPlot;
    this.epRoot = epRoot;
    this.epStill = epStill;
    this.epSubtitle = epSubtitle;
    this.epTitle = epTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEpisodeRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEpisodeRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so bind receives it instead of parent. Attaching, when
    // asked, needs a non-null parent.
    View root = inflater.inflate(R.layout.item_episode_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEpisodeRowBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is plot, still, subtitle, then title, and id keeps the last id tried, so the
    // exception names the first one missing.
    missingId: {
      id = R.id.epPlot;
      TextView epPlot = ViewBindings.findChildViewById(rootView, id);
      if (epPlot == null) {
        break missingId;
      }

      // epRoot is the root itself, not a child lookup, so it can never be reported missing. The
      // cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout epRoot = (LinearLayout) rootView;

      id = R.id.epStill;
      ImageView epStill = ViewBindings.findChildViewById(rootView, id);
      if (epStill == null) {
        break missingId;
      }

      id = R.id.epSubtitle;
      TextView epSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (epSubtitle == null) {
        break missingId;
      }

      id = R.id.epTitle;
      TextView epTitle = ViewBindings.findChildViewById(rootView, id);
      if (epTitle == null) {
        break missingId;
      }

      // epRoot and the first argument are the same view, so changes made through either reference
      // act on one LinearLayout.
      return new ItemEpisodeRowBinding((LinearLayout) rootView, epPlot, epRoot, epStill, epSubtitle,
          epTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
