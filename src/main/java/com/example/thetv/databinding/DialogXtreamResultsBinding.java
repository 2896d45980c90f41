/*
 * Holds typed references to the ten views of the dialog_xtream_results layout, whose root is a
 * FrameLayout. inflate builds the view tree from that layout and hands it to bind. bind looks up
 * each child by ID in a fixed order and either returns a fully populated instance or throws on the
 * first ID it cannot find. Callers may also call bind directly on a tree they inflated themselves.
 * Every field is final and set once in the private constructor, so an instance never refers to
 * part of a layout.
 */
package com.example.thetv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.thetv.R;

public final class DialogXtreamResultsBinding implements ViewBinding {
  /**
   * Root of the inflated tree, reached through getRoot as the ViewBinding interface requires; the
   * public fields are all views beneath it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView btnPlay;

  @NonNull
  public final FrameLayout dialogCard;

  @NonNull
  public final ImageView fanart;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView plot;

  @NonNull
  public final ImageView poster;

  @NonNull
  public final RecyclerView resultsRecycler;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private DialogXtreamResultsBinding(@NonNull FrameLayout rootView, @NonNull TextView btnClose,
      @NonNull TextView btnPlay, @NonNull FrameLayout dialogCard, @NonNull ImageView fanart,
      @NonNull ImageView logo, @NonNull TextView plot, @NonNull ImageView poster,
      @NonNull RecyclerView resultsRecycler, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnPlay = btnPlay;
    this.dialogCard = dialogCard;
    this.fanart = fanart;
    this.logo = logo;
    this.plot = plot;
    this.poster = poster;
    this.resultsRecycler = resultsRecycler;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container and is returned detached.
   */
  @NonNull
  public static DialogXtreamResultsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogXtreamResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build layout params that fit it; attaching is
    // done separately below, so attachToParent true with a null parent throws NullPointerException
    // from addView.
    View root = inflater.inflate(R.layout.dialog_xtream_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ViewBindings.findChildViewById searches the root's descendants but never the root itself, and
   * returns null when the root is not a ViewGroup, so such a root fails at the first lookup,
   * btnClose.
   */
  @NonNull
  public static DialogXtreamResultsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out so its resource name can be reported.
    int id;
    // id always holds the last ID tried, so after a break it names the missing view: if poster is
    // absent, btnClose through plot are found, id is R.id.poster and the message names that
    // resource.
    missingId: {
      id = R.id.btnClose;
      // The generic result is cast to the variable's type on assignment, so a view with this ID
      // but another class throws ClassCastException instead of breaking out.
      TextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnPlay;
      TextView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.dialogCard;
      FrameLayout dialogCard = ViewBindings.findChildViewById(rootView, id);
      if (dialogCard == null) {
        break missingId;
      }

      id = R.id.fanart;
      ImageView fanart = ViewBindings.findChildViewById(rootView, id);
      if (fanart == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.plot;
      TextView plot = ViewBindings.findChildViewById(rootView, id);
      if (plot == null) {
        break missingId;
      }

      id = R.id.poster;
      ImageView poster = ViewBindings.findChildViewById(rootView, id);
      if (poster == null) {
        break missingId;
      }

      id = R.id.resultsRecycler;
      RecyclerView resultsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (resultsRecycler == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; the root's type is checked nowhere earlier, so
      // a root that is not a FrameLayout throws ClassCastException here.
      return new DialogXtreamResultsBinding((FrameLayout) rootView, btnClose, btnPlay, dialogCard,
          fanart, logo, plot, poster, resultsRecycler, subtitle, title);
    }
    // getResourceName turns the int ID into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
