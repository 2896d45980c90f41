/*
 * Binds the fragment_epg_grid layout, whose root is a DrawerLayout, to sixteen typed fields. These
 * cover a category button, a navigation view, an info panel, a live player with overlay and
 * placeholder, a now line, a progress bar and two RecyclerViews. inflate builds the tree and hands
 * it to bind. bind resolves each child by ID in declaration order and throws NullPointerException
 * naming the first ID it cannot find. The root is exposed twice, through getRoot and the drawer
 * field, and both give the same object.
 */
package com.example.thetv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.thetv.R;
import com.google.android.material.navigation.NavigationView;

public final class FragmentEpgGridBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Button btnCategory;

  /**
   * The same object as rootView; bind casts the root instead of looking it up, because
   * findChildViewById never returns the root itself.
   */
  @NonNull
  public final DrawerLayout drawer;

  @NonNull
  public final ConstraintLayout epgRoot;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final TextView infoChannelTitle;

  @NonNull
  public final ImageView infoLogo;

  @NonNull
  public final TextView infoProgramDescription;

  @NonNull
  public final TextView infoProgramTitle;

  @NonNull
  public final ImageView liveOverlay;

  /**
   * Typed as plain View, so only View methods are reachable through this field without a cast;
   * nowLine is typed the same way.
   */
  @NonNull
  public final View livePlaceholder;

  @NonNull
  public final PlayerView livePlayerView;

  @NonNull
  public final NavigationView nav;

  @NonNull
  public final View nowLine;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RecyclerView timebar;

  private FragmentEpgGridBinding(@NonNull DrawerLayout rootView, @NonNull Button btnCategory,
      @NonNull DrawerLayout drawer, @NonNull ConstraintLayout epgRoot,
      @NonNull Guideline guidelineRight, @NonNull TextView infoChannelTitle,
      @NonNull ImageView infoLogo, @NonNull TextView infoProgramDescription,
      @NonNull TextView infoProgramTitle, @NonNull ImageView liveOverlay,
      @NonNull View livePlaceholder, @NonNull PlayerView livePlayerView,
      @NonNull NavigationView nav, @NonNull View nowLine, @NonNull ProgressBar progress,
      @NonNull RecyclerView recycler, @NonNull RecyclerView timebar) {
    this.rootView = rootView;
    this.btnCategory = btnCategory;
    this.drawer = drawer;
    this.epgRoot = epgRoot;
    this.guidelineRight = guidelineRight;
    this.infoChannelTitle = infoChannelTitle;
    this.infoLogo = infoLogo;
    this.infoProgramDescription = infoProgramDescription;
    this.infoProgramTitle = infoProgramTitle;
    this.liveOverlay = liveOverlay;
    this.livePlaceholder = livePlaceholder;
    this.livePlayerView = livePlayerView;
    this.nav = nav;
    this.nowLine = nowLine;
    this.progress = progress;
    this.recycler = recycler;
    this.timebar = timebar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEpgGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEpgGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachment happens below, and attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_epg_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEpgGridBinding bind(@NonNull View rootView) {
    // Any missing view breaks out so its resource name can be reported.
    int id;
    missingId: {
      // btnCategory is looked up before the root is cast, so a root that is not a ViewGroup at all
      // reports btnCategory as missing rather than throwing ClassCastException.
      id = R.id.btnCategory;
      // The generic result is cast on assignment, so a view with this ID but not a Button throws
      // ClassCastException instead of breaking out.
      Button btnCategory = ViewBindings.findChildViewById(rootView, id);
      if (btnCategory == null) {
        break missingId;
      }

      // Runs only after btnCategory is found: a ViewGroup root that is not a DrawerLayout throws
      // ClassCastException here, before any later ID is checked.
      DrawerLayout drawer = (DrawerLayout) rootView;

      // From here on each view is found or the block exits; for example, if nav is missing, every
      // view up to livePlayerView is found, id is R.id.nav and the message names that resource.
      id = R.id.epg_root;
      ConstraintLayout epgRoot = ViewBindings.findChildViewById(rootView, id);
      if (epgRoot == null) {
        break missingId;
      }

      id = R.id.guideline_right;
      Guideline guidelineRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineRight == null) {
        break missingId;
      }

      id = R.id.infoChannelTitle;
      TextView infoChannelTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoChannelTitle == null) {
        break missingId;
      }

      id = R.id.infoLogo;
      ImageView infoLogo = ViewBindings.findChildViewById(rootView, id);
      if (infoLogo == null) {
        break missingId;
      }

      id = R.id.infoProgramDescription;
      TextView infoProgramDescription = ViewBindings.findChildViewById(rootView, id);
      if (infoProgramDescription == null) {
        break missingId;
      }

      id = R.id.infoProgramTitle;
      TextView infoProgramTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoProgramTitle == null) {
        break missingId;
      }

      id = R.id.liveOverlay;
      ImageView liveOverlay = ViewBindings.findChildViewById(rootView, id);
      if (liveOverlay == null) {
        break missingId;
      }

      id = R.id.livePlaceholder;
      View livePlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (livePlaceholder == null) {
        break missingId;
      }

      id = R.id.livePlayerView;
      PlayerView livePlayerView = ViewBindings.findChildViewById(rootView, id);
      if (livePlayerView == null) {
        break missingId;
      }

      id = R.id.nav;
      NavigationView nav = ViewBindings.findChildViewById(rootView, id);
      if (nav == null) {
        break missingId;
      }

      id = R.id.nowLine;
      View nowLine = ViewBindings.findChildViewById(rootView, id);
      if (nowLine == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.timebar;
      RecyclerView timebar = ViewBindings.findChildViewById(rootView, id);
      if (timebar == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as drawer; both are the same DrawerLayout
      // already cast above.
      return new FragmentEpgGridBinding((DrawerLayout) rootView, btnCategory, drawer, epgRoot,
          guidelineRight, infoChannelTitle, infoLogo, infoProgramDescription, infoProgramTitle,
          liveOverlay, livePlaceholder, livePlayerView, nav, nowLine, progress, recycler, timebar);
    }
    // id still holds the ID whose lookup failed, and getResourceName turns it into the
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
