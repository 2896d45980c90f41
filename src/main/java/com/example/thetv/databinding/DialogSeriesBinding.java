/*
 * Binds the dialog_series layout, whose FrameLayout root holds poster, fanart and logo images,
 * title, subtitle and plot text, close and play text views, and season and episode lists with
 * their labels. inflate builds the view tree and passes it to bind, which can also wrap a tree
 * inflated elsewhere. bind resolves thirteen children by ID and then builds the instance. The root
 * is exposed twice: as rootView through getRoot and as the public root field, both referring to
 * the same object.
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

public final class DialogSeriesBinding implements ViewBinding {
  /**
   * Backs getRoot; filled with the view bind received, cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * btnClose and btnPlay are TextView fields, and bind looks them up as TextView, so a change to
   * their view type in the layout must be matched in both the field and the lookup.
   */
  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView btnPlay;

  /**
   * The card is a FrameLayout here, a separate child inside the root FrameLayout.
   */
  @NonNull
  public final FrameLayout dialogCard;

  @NonNull
  public final TextView episodesLabel;

  @NonNull
  public final RecyclerView episodesRecycler;

  @NonNull
  public final ImageView fanart;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView plot;

  @NonNull
  public final ImageView poster;

  /**
   * Same object as rootView. It is not looked up by ID, so it can never be the view reported as
   * missing.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextView seasonsLabel;

  @NonNull
  public final RecyclerView seasonsRecycler;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private DialogSeriesBinding(@NonNull FrameLayout rootView, @NonNull TextView btnClose,
      @NonNull TextView btnPlay, @NonNull FrameLayout dialogCard, @NonNull TextView episodesLabel,
      @NonNull RecyclerView episodesRecycler, @NonNull ImageView fanart, @NonNull ImageView logo,
      @NonNull TextView plot, @NonNull ImageView poster, @NonNull FrameLayout root,
      @NonNull TextView seasonsLabel, @NonNull RecyclerView seasonsRecycler,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnPlay = btnPlay;
    this.dialogCard = dialogCard;
    this.episodesLabel = episodesLabel;
    this.episodesRecycler = episodesRecycler;
    this.fanart = fanart;
    this.logo = logo;
    this.plot = plot;
    this.poster = poster;
    this.root = root;
    this.seasonsLabel = seasonsLabel;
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
  public static DialogSeriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSeriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; bind must receive the inflated root, which it casts
    // to FrameLayout.
    View root = inflater.inflate(R.layout.dialog_series, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSeriesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order shown, btnClose first and title last, and id keeps the value of the
    // failing step, so only the first absent child is reported even when several are missing.
    missingId: {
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
      FrameLayout dialogCard = ViewBindings.findChildViewById(rootView, id);
      if (dialogCard == null) {
        break missingId;
      }

      id = R.id.episodesLabel;
      TextView episodesLabel = ViewBindings.findChildViewById(rootView, id);
      if (episodesLabel == null) {
        break missingId;
      }

      id = R.id.episodesRecycler;
      RecyclerView episodesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (episodesRecycler == null) {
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

      // This cast sits between the lookups, so a root that is not a FrameLayout throws
      // ClassCastException before seasonsLabel, seasonsRecycler, subtitle and title are searched
      // for.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.seasonsLabel;
      TextView seasonsLabel = ViewBindings.findChildViewById(rootView, id);
      if (seasonsLabel == null) {
        break missingId;
      }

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

      // The root is passed twice, once as rootView and once as root.
      return new DialogSeriesBinding((FrameLayout) rootView, btnClose, btnPlay, dialogCard,
          episodesLabel, episodesRecycler, fanart, logo, plot, poster, root, seasonsLabel,
          seasonsRecycler, subtitle, title);
    }
    // The name comes out in the form com.example.thetv:id/seasonsLabel, naming the first absent
    // child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
