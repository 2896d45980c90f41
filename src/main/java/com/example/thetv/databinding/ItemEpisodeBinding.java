/*
 * Binds the item_episode layout, a LinearLayout holding an episode title and a plot text view.
 * inflate() builds the view tree, and bind() resolves the plot, then the title, by id, throwing
 * with the resource name of the first one that is absent.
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

public final class ItemEpisodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView episodePlot;

  @NonNull
  public final TextView episodeTitle;

  private ItemEpisodeBinding(@NonNull LinearLayout rootView, @NonNull TextView episodePlot,
      @NonNull TextView episodeTitle) {
    this.rootView = rootView;
    this.episodePlot = episodePlot;
    this.episodeTitle = episodeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the result is this layout's root. When attachToParent is set, the
    // root is added to parent here, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_episode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEpisodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.episodePlot;
      TextView episodePlot = ViewBindings.findChildViewById(rootView, id);
      if (episodePlot == null) {
        break missingId;
      }

      id = R.id.episodeTitle;
      TextView episodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (episodeTitle == null) {
        break missingId;
      }

      return new ItemEpisodeBinding((LinearLayout) rootView, episodePlot, episodeTitle);
    }
    // Reached only through a break, with id holding the lookup that returned null. getResourceName
    // turns it into text of the form package:id/episodeTitle for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
