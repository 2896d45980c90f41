/*
 * Holds typed references to the dialog_series_details layout: a FrameLayout root with backdrop,
 * poster and logo images, a LinearLayout card, title, subtitle, meta and overview text, close and
 * play text views, and season and episode lists. inflate creates the tree and delegates to bind,
 * which finds twelve children by ID before building the instance. The root is reachable both
 * through getRoot and through the public root field, which hold the same object.
 */
package com.example.thetv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.thetv.R;

public final class DialogSeriesDetailsBinding implements ViewBinding {
  /**
   * getRoot returns this; bind fills it with the view it was given, cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backdrop;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView btnPlay;

  /**
   * The card is a LinearLayout in this layout, and bind looks it up with that type, so the field
   * and the lookup must change together with the layout.
   */
  @NonNull
  public final LinearLayout dialogCard;

  @NonNull
  public final RecyclerView episodesRecycler;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView metaLine;

  @NonNull
  public final TextView overview;

  @NonNull
  public final ImageView poster;

  /**
   * Identical to rootView. It is taken by casting, not by ID lookup, so it never causes the
   * missing-view error.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final RecyclerView seasonsRecycler;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private DialogSeriesDetailsBinding(@NonNull FrameLayout rootView, @NonNull ImageView backdrop,
      @NonNull TextView btnClose, @NonNull TextView btnPlay, @NonNull LinearLayout dialogCard,
      @NonNull RecyclerView episodesRecycler, @NonNull ImageView logo, @NonNull TextView metaLine,
      @NonNull TextView overview, @NonNull ImageView poster, @NonNull FrameLayout root,
      @NonNull RecyclerView seasonsRecycler, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.backdrop = backdrop;
    this.btnClose = btnClose;
    this.btnPlay = btnPlay;
    this.dialogCard = dialogCard;
    this.episodesRecycler = episodesRecycler;
    this.logo = logo;
    this.metaLine = metaLine;
    this.overview = overview;
    this.poster = poster;
    this.root = root;
    this.seasonsRecycler = seasonsRecycler;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSeriesDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSeriesDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes bind receive the layout root; the parent only shapes its
    // layout params.
    View root = inflater.inflate(R.layout.dialog_series_details, parent, false);
    // Requesting attachment with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSeriesDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before every search, so after a break it still names the child that was not found;
    // backdrop is checked first, so a layout missing both backdrop and title reports backdrop.
    missingId: {
      id = R.id.backdrop;
      ImageView backdrop = ViewBindings.findChildViewById(rootView, id);
      if (backdrop == null) {
        break missingId;
      }

      id = R.id.btnClose;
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
      LinearLayout dialogCard = ViewBindings.findChildViewById(rootView, id);
      if (dialogCard == null) {
        break missingId;
      }

      id = R.id.episodesRecycler;
      RecyclerView episodesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (episodesRecycler == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.metaLine;
      TextView metaLine = ViewBindings.findChildViewById(rootView, id);
      if (metaLine == null) {
        break missingId;
      }

      id = R.id.overview;
      TextView overview = ViewBindings.findChildViewById(rootView, id);
      if (overview == null) {
        break missingId;
      }

      id = R.id.poster;
      ImageView poster = ViewBindings.findChildViewById(rootView, id);
      if (poster == null) {
        break missingId;
      }

      // The cast comes before the last three lookups, so a wrong root type throws
      // ClassCastException even when seasonsRecycler, subtitle or title are also absent.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.seasonsRecycler;
      RecyclerView seasonsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (seasonsRecycler == null) {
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

      // The root goes in twice, as rootView and as root.
      return new DialogSeriesDetailsBinding((FrameLayout) rootView, backdrop, btnClose, btnPlay,
          dialogCard, episodesRecycler, logo, metaLine, overview, poster, root, seasonsRecycler,
          subtitle, title);
    }
    // Converts the failing ID to a name such as com.example.thetv:id/metaLine for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
