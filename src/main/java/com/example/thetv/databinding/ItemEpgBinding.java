/*
 * Binds the item_epg layout, a LinearLayout root with description, time and title text views.
 * inflate() builds the tree and hands its root to bind(), which looks up the three children in a
 * fixed order and throws if any is missing, so a returned binding always holds all three views.
 */
package com.example.thetv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.thetv.R;

public final class ItemEpgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView epgDescription;

  @NonNull
  public final TextView epgTime;

  @NonNull
  public final TextView epgTitle;

  private ItemEpgBinding(@NonNull LinearLayout rootView, @NonNull TextView epgDescription,
      @NonNull TextView epgTime, @NonNull TextView epgTitle) {
    this.rootView = rootView;
    this.epgDescription = epgDescription;
    this.epgTime = epgTime;
    this.epgTitle = epgTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEpgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEpgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching so the returned view is this layout's root. Parent only lends
    // layout params, and the attach below requires a non-null parent.
    View root = inflater.inflate(R.layout.item_epg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEpgBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run description, then time, then title, and the first null stops the block with id
    // still set. So if epg_time is absent, the message names it even when epg_title is absent too.
    missingId: {
      id = R.id.epg_description;
      TextView epgDescription = ViewBindings.findChildViewById(rootView, id);
      if (epgDescription == null) {
        break missingId;
      }

      id = R.id.epg_time;
      TextView epgTime = ViewBindings.findChildViewById(rootView, id);
      if (epgTime == null) {
        break missingId;
      }

      id = R.id.epg_title;
      TextView epgTitle = ViewBindings.findChildViewById(rootView, id);
      if (epgTitle == null) {
        break missingId;
      }

      return new ItemEpgBinding((LinearLayout) rootView, epgDescription, epgTime, epgTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
