/*
 * Wraps the inflated main screen layout and gives typed references to its app bar, toolbar, menu
 * texts, background images, scroll view, fragment container and four nested bindings. Callers
 * either inflate the layout through one of the two inflate methods or pass an already inflated
 * tree to bind. Both paths end in bind, which resolves every required view by ID before the
 * private constructor stores them. If a required view is absent, no binding is created and a
 * NullPointerException names the first missing ID in lookup order. All fields are final, so the
 * references stay fixed for the binding's lifetime.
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
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.thetv.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * The layout's root, reached only through getRoot; bind casts the passed view to
   * CoordinatorLayout, so the layout's root element must be one.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageView appsBackgroundImage;

  /**
   * Holds a binding built from the view with ID apps_content rather than the raw view, so that
   * included layout's children are reached through this object.
   */
  @NonNull
  public final ContentAppsBinding appsContent;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * Built by ContentMainBinding.bind from the view with ID content; like appsContent, heroCard and
   * liveContent, it exists only if that nested bind succeeded.
   */
  @NonNull
  public final ContentMainBinding content;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ItemHeroCardBinding heroCard;

  @NonNull
  public final ContentLiveBinding liveContent;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ImageView mainBackgroundImage;

  @NonNull
  public final TextView menuApps;

  @NonNull
  public final LinearLayout menuContainer;

  @NonNull
  public final TextView menuHome;

  @NonNull
  public final TextView menuLive;

  @NonNull
  public final TextView menuMovies;

  @NonNull
  public final TextView menuSeries;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ImageView searchButton;

  @NonNull
  public final ImageView settingsButton;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no argument arrives here
   * as null.
   */
  private ActivityMainBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull ImageView appsBackgroundImage, @NonNull ContentAppsBinding appsContent,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull ContentMainBinding content,
      @NonNull FrameLayout fragmentContainer, @NonNull ItemHeroCardBinding heroCard,
      @NonNull ContentLiveBinding liveContent, @NonNull ImageView logo,
      @NonNull ImageView mainBackgroundImage, @NonNull TextView menuApps,
      @NonNull LinearLayout menuContainer, @NonNull TextView menuHome, @NonNull TextView menuLive,
      @NonNull TextView menuMovies, @NonNull TextView menuSeries,
      @NonNull NestedScrollView nestedScrollView, @NonNull ImageView searchButton,
      @NonNull ImageView settingsButton, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.appsBackgroundImage = appsBackgroundImage;
    this.appsContent = appsContent;
    this.collapsingToolbar = collapsingToolbar;
    this.content = content;
    this.fragmentContainer = fragmentContainer;
    this.heroCard = heroCard;
    this.liveContent = liveContent;
    this.logo = logo;
    this.mainBackgroundImage = mainBackgroundImage;
    this.menuApps = menuApps;
    this.menuContainer = menuContainer;
    this.menuHome = menuHome;
    this.menuLive = menuLive;
    this.menuMovies = menuMovies;
    this.menuSeries = menuSeries;
    this.nestedScrollView = nestedScrollView;
    this.searchButton = searchButton;
    this.settingsButton = settingsButton;
    this.toolbar = toolbar;
  }

  /**
   * Returns the same CoordinatorLayout on every call, the view that was handed to bind.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params generated from a parent and is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true; parent is still
    // passed so the root gets layout params generated by that parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // Attaching is done here by hand instead, which means a true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up twenty views below rootView in the alphabetical order of the field names, binding the
   * included layouts as it reaches them; the root is cast and the binding built only once all
   * twenty are found.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; its ID is then reported.
    int id;
    // id is reassigned before each lookup, so at a break it still holds the failing ID; for
    // example, if only menu_home is absent, the twelve lookups before it succeed and id is
    // R.id.menu_home when control leaves the block.
    missingId: {
      id = R.id.appbar;
      // findChildViewById searches the root's descendants, not the root itself; its generic return
      // is cast at this assignment, so a view of the wrong class raises ClassCastException instead
      // of the missing-ID error.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.apps_background_image;
      ImageView appsBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (appsBackgroundImage == null) {
        break missingId;
      }

      id = R.id.apps_content;
      // Included layouts are fetched as plain Views and then wrapped by their own binding class.
      View appsContent = ViewBindings.findChildViewById(rootView, id);
      if (appsContent == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so any failure inside it stops this
      // method before later IDs are checked.
      ContentAppsBinding appsContentBinding = ContentAppsBinding.bind(appsContent);

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.content;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      ContentMainBinding contentBinding = ContentMainBinding.bind(content);

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.hero_card;
      View heroCard = ViewBindings.findChildViewById(rootView, id);
      if (heroCard == null) {
        break missingId;
      }
      ItemHeroCardBinding heroCardBinding = ItemHeroCardBinding.bind(heroCard);

      id = R.id.live_content;
      View liveContent = ViewBindings.findChildViewById(rootView, id);
      if (liveContent == null) {
        break missingId;
      }
      ContentLiveBinding liveContentBinding = ContentLiveBinding.bind(liveContent);

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.main_background_image;
      ImageView mainBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (mainBackgroundImage == null) {
        break missingId;
      }

      id = R.id.menu_apps;
      TextView menuApps = ViewBindings.findChildViewById(rootView, id);
      if (menuApps == null) {
        break missingId;
      }

      id = R.id.menu_container;
      LinearLayout menuContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuContainer == null) {
        break missingId;
      }

      id = R.id.menu_home;
      TextView menuHome = ViewBindings.findChildViewById(rootView, id);
      if (menuHome == null) {
        break missingId;
      }

      id = R.id.menu_live;
      TextView menuLive = ViewBindings.findChildViewById(rootView, id);
      if (menuLive == null) {
        break missingId;
      }

      id = R.id.menu_movies;
      TextView menuMovies = ViewBindings.findChildViewById(rootView, id);
      if (menuMovies == null) {
        break missingId;
      }

      id = R.id.menu_series;
      TextView menuSeries = ViewBindings.findChildViewById(rootView, id);
      if (menuSeries == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.search_button;
      ImageView searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.settings_button;
      ImageView settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only after all lookups, so a root that is not a CoordinatorLayout throws
      // ClassCastException here rather than the missing-ID error.
      return new ActivityMainBinding((CoordinatorLayout) rootView, appbar, appsBackgroundImage,
          appsContentBinding, collapsingToolbar, contentBinding, fragmentContainer, heroCardBinding,
          liveContentBinding, logo, mainBackgroundImage, menuApps, menuContainer, menuHome,
          menuLive, menuMovies, menuSeries, nestedScrollView, searchButton, settingsButton,
          toolbar);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its full resource
    // name, such as one ending in id/menu_home, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind never returns a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
