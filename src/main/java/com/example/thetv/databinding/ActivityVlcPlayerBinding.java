/*
 * Wraps the inflated player screen layout and gives typed references to its video surface,
 * on-screen controls, progress views, scrims and info panel. As with the other bindings, both
 * inflate methods end in bind, which looks up each required view by ID and only then builds the
 * binding through the private constructor. One field, playerRoot, is not looked up at all but is
 * the root view itself, so rootView and playerRoot refer to the same FrameLayout. A missing view
 * aborts bind with a NullPointerException naming its ID, and no binding is returned.
 */
package com.example.thetv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.thetv.R;

import org.videolan.libvlc.util.VLCVideoLayout;

public final class ActivityVlcPlayerBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot; bind casts the passed view to FrameLayout, so the
   * layout's root element must be one.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout bottomBar;

  /**
   * Typed as plain View, so only View methods are reachable through it; osdScrim and topScrim are
   * typed the same way.
   */
  @NonNull
  public final View bottomScrim;

  @NonNull
  public final TextView btnAudio;

  @NonNull
  public final TextView btnFf;

  @NonNull
  public final TextView btnInfo;

  @NonNull
  public final TextView btnPlayPause;

  @NonNull
  public final TextView btnRew;

  @NonNull
  public final TextView btnSubs;

  @NonNull
  public final TextView btnTracks;

  @NonNull
  public final ProgressBar buffering;

  @NonNull
  public final ImageView infoFanart;

  @NonNull
  public final ImageView infoLogo;

  @NonNull
  public final FrameLayout infoPanel;

  @NonNull
  public final TextView infoPlot;

  @NonNull
  public final ImageView infoPoster;

  @NonNull
  public final TextView infoTitle;

  @NonNull
  public final LinearLayout osdButtonsRow;

  @NonNull
  public final TextView osdDuration;

  @NonNull
  public final ProgressBar osdProgress;

  @NonNull
  public final LinearLayout osdRoot;

  @NonNull
  public final View osdScrim;

  @NonNull
  public final TextView osdTime;

  @NonNull
  public final TextView osdTitle;

  /**
   * Same object as rootView: bind fills it by casting the root, not by an ID lookup.
   */
  @NonNull
  public final FrameLayout playerRoot;

  @NonNull
  public final View topScrim;

  /**
   * Typed as the libvlc video layout class, so the view found under vlc_video_layout must be of
   * that class or a subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final VLCVideoLayout vlcVideoLayout;

  /**
   * Called only from bind after all twenty-five lookups have succeeded, with the root passed
   * twice, as rootView and as playerRoot.
   */
  private ActivityVlcPlayerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout bottomBar,
      @NonNull View bottomScrim, @NonNull TextView btnAudio, @NonNull TextView btnFf,
      @NonNull TextView btnInfo, @NonNull TextView btnPlayPause, @NonNull TextView btnRew,
      @NonNull TextView btnSubs, @NonNull TextView btnTracks, @NonNull ProgressBar buffering,
      @NonNull ImageView infoFanart, @NonNull ImageView infoLogo, @NonNull FrameLayout infoPanel,
      @NonNull TextView infoPlot, @NonNull ImageView infoPoster, @NonNull TextView infoTitle,
      @NonNull LinearLayout osdButtonsRow, @NonNull TextView osdDuration,
      @NonNull ProgressBar osdProgress, @NonNull LinearLayout osdRoot, @NonNull View osdScrim,
      @NonNull TextView osdTime, @NonNull TextView osdTitle, @NonNull FrameLayout playerRoot,
      @NonNull View topScrim, @NonNull VLCVideoLayout vlcVideoLayout) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.bottomScrim = bottomScrim;
    this.btnAudio = btnAudio;
    this.btnFf = btnFf;
    this.btnInfo = btnInfo;
    this.btnPlayPause = btnPlayPause;
    this.btnRew = btnRew;
    this.btnSubs = btnSubs;
    this.btnTracks = btnTracks;
    this.buffering = buffering;
    this.infoFanart = infoFanart;
    this.infoLogo = infoLogo;
    this.infoPanel = infoPanel;
    this.infoPlot = infoPlot;
    this.infoPoster = infoPoster;
    this.infoTitle = infoTitle;
    this.osdButtonsRow = osdButtonsRow;
    this.osdDuration = osdDuration;
    this.osdProgress = osdProgress;
    this.osdRoot = osdRoot;
    this.osdScrim = osdScrim;
    this.osdTime = osdTime;
    this.osdTitle = osdTitle;
    this.playerRoot = playerRoot;
    this.topScrim = topScrim;
    this.vlcVideoLayout = vlcVideoLayout;
  }

  /**
   * Returns the FrameLayout handed to bind, the same object as playerRoot.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVlcPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVlcPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent is passed only so the root receives layout params
    // generated by it.
    View root = inflater.inflate(R.layout.activity_vlc_player, parent, false);
    // Attaching happens here instead, so a true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Performs twenty-five ID lookups below rootView in the alphabetical order of the field names,
   * with playerRoot taken from the root in its place in that order, then builds the binding.
   */
  @NonNull
  public static ActivityVlcPlayerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; its ID is then reported.
    int id;
    // id is updated before each lookup and keeps its value on a break; for example, if only
    // buffering is absent, the nine lookups before it succeed and id is R.id.buffering when the
    // block is left.
    missingId: {
      id = R.id.bottom_bar;
      // findChildViewById searches below the root, not the root itself, and its result is cast at
      // this assignment, so a view of the wrong class raises ClassCastException rather than the
      // missing-ID error.
      FrameLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.bottom_scrim;
      View bottomScrim = ViewBindings.findChildViewById(rootView, id);
      if (bottomScrim == null) {
        break missingId;
      }

      id = R.id.btn_audio;
      TextView btnAudio = ViewBindings.findChildViewById(rootView, id);
      if (btnAudio == null) {
        break missingId;
      }

      id = R.id.btn_ff;
      TextView btnFf = ViewBindings.findChildViewById(rootView, id);
      if (btnFf == null) {
        break missingId;
      }

      id = R.id.btn_info;
      TextView btnInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnInfo == null) {
        break missingId;
      }

      id = R.id.btn_play_pause;
      TextView btnPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.btn_rew;
      TextView btnRew = ViewBindings.findChildViewById(rootView, id);
      if (btnRew == null) {
        break missingId;
      }

      id = R.id.btn_subs;
      TextView btnSubs = ViewBindings.findChildViewById(rootView, id);
      if (btnSubs == null) {
        break missingId;
      }

      id = R.id.btn_tracks;
      TextView btnTracks = ViewBindings.findChildViewById(rootView, id);
      if (btnTracks == null) {
        break missingId;
      }

      id = R.id.buffering;
      ProgressBar buffering = ViewBindings.findChildViewById(rootView, id);
      if (buffering == null) {
        break missingId;
      }

      id = R.id.info_fanart;
      ImageView infoFanart = ViewBindings.findChildViewById(rootView, id);
      if (infoFanart == null) {
        break missingId;
      }

      id = R.id.info_logo;
      ImageView infoLogo = ViewBindings.findChildViewById(rootView, id);
      if (infoLogo == null) {
        break missingId;
      }

      id = R.id.info_panel;
      FrameLayout infoPanel = ViewBindings.findChildViewById(rootView, id);
      if (infoPanel == null) {
        break missingId;
      }

      id = R.id.info_plot;
      TextView infoPlot = ViewBindings.findChildViewById(rootView, id);
      if (infoPlot == null) {
        break missingId;
      }

      id = R.id.info_poster;
      ImageView infoPoster = ViewBindings.findChildViewById(rootView, id);
      if (infoPoster == null) {
        break missingId;
      }

      id = R.id.info_title;
      TextView infoTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoTitle == null) {
        break missingId;
      }

      id = R.id.osd_buttons_row;
      LinearLayout osdButtonsRow = ViewBindings.findChildViewById(rootView, id);
      if (osdButtonsRow == null) {
        break missingId;
      }

      id = R.id.osd_duration;
      TextView osdDuration = ViewBindings.findChildViewById(rootView, id);
      if (osdDuration == null) {
        break missingId;
      }

      id = R.id.osd_progress;
      ProgressBar osdProgress = ViewBindings.findChildViewById(rootView, id);
      if (osdProgress == null) {
        break missingId;
      }

      id = R.id.osd_root;
      LinearLayout osdRoot = ViewBindings.findChildViewById(rootView, id);
      if (osdRoot == null) {
        break missingId;
      }

      id = R.id.osd_scrim;
      View osdScrim = ViewBindings.findChildViewById(rootView, id);
      if (osdScrim == null) {
        break missingId;
      }

      id = R.id.osd_time;
      TextView osdTime = ViewBindings.findChildViewById(rootView, id);
      if (osdTime == null) {
        break missingId;
      }

      id = R.id.osd_title;
      TextView osdTitle = ViewBindings.findChildViewById(rootView, id);
      if (osdTitle == null) {
        break missingId;
      }

      // The root itself, taken by cast because the lookups search only below it; as this cast sits
      // in field order before topScrim and vlcVideoLayout, a root that is not a FrameLayout throws
      // ClassCastException here even if those later views are also missing.
      FrameLayout playerRoot = (FrameLayout) rootView;

      id = R.id.top_scrim;
      View topScrim = ViewBindings.findChildViewById(rootView, id);
      if (topScrim == null) {
        break missingId;
      }

      id = R.id.vlc_video_layout;
      VLCVideoLayout vlcVideoLayout = ViewBindings.findChildViewById(rootView, id);
      if (vlcVideoLayout == null) {
        break missingId;
      }

      // The root is cast once more for the rootView argument, which is how rootView and playerRoot
      // end up as the same object.
      return new ActivityVlcPlayerBinding((FrameLayout) rootView, bottomBar, bottomScrim, btnAudio,
          btnFf, btnInfo, btnPlayPause, btnRew, btnSubs, btnTracks, buffering, infoFanart,
          infoLogo, infoPanel, infoPlot, infoPoster, infoTitle, osdButtonsRow, osdDuration,
          osdProgress, osdRoot, osdScrim, osdTime, osdTitle, playerRoot, topScrim, vlcVideoLayout);
    }
    // Reached only through a break; the numeric ID is turned into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps bind from ever returning a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
