/*
 * Binds the item_hero_card layout, a ConstraintLayout card with a main image, an overlay image, a
 * logo, and title, metadata and description text. It also holds a LinearLayout button container
 * and watch-now and trailer buttons typed as TextView. inflate() builds the view tree and hands
 * its root to bind(), which resolves all nine children by id in a fixed order. A missing child
 * stops binding with an exception naming it, so every field of a returned object refers to a real
 * view.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.thetv.R;

/**
 * Each view is exposed as a final public field. The two buttons are typed as TextView, so only
 * TextView and View methods are available on them without a cast.
 */
public final class ItemHeroCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout heroButtonsContainer;

  @NonNull
  public final TextView heroDescription;

  @NonNull
  public final ImageView heroImage;

  @NonNull
  public final ImageView heroLogo;

  @NonNull
  public final TextView heroMetadata;

  @NonNull
  public final TextView heroTitle;

  @NonNull
  public final ImageView overlayImage;

  @NonNull
  public final TextView trailerButton;

  @NonNull
  public final TextView watchNowButton;

  private ItemHeroCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout heroButtonsContainer, @NonNull TextView heroDescription,
      @NonNull ImageView heroImage, @NonNull ImageView heroLogo, @NonNull TextView heroMetadata,
      @NonNull TextView heroTitle, @NonNull ImageView overlayImage, @NonNull TextView trailerButton,
      @NonNull TextView watchNowButton) {
    this.rootView = rootView;
    this.heroButtonsContainer = heroButtonsContainer;
    this.heroDescription = heroDescription;
    this.heroImage = heroImage;
    this.heroLogo = heroLogo;
    this.heroMetadata = heroMetadata;
    this.heroTitle = heroTitle;
    this.overlayImage = overlayImage;
    this.trailerButton = trailerButton;
    this.watchNowButton = watchNowButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHeroCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHeroCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the return value as the card root. When attachToParent is true the card
    // is added to parent afterwards, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.item_hero_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHeroCardBinding bind(@NonNull View rootView) {
    // id is rewritten before each lookup, and breaking out leaves it on the view that was not
    // found. For example, if hero_logo is missing, the three earlier lookups succeed and id holds
    // R.id.hero_logo. The message then names hero_logo, and the later five views are never
    // checked.
    int id;
    missingId: {
      id = R.id.hero_buttons_container;
      LinearLayout heroButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (heroButtonsContainer == null) {
        break missingId;
      }

      id = R.id.hero_description;
      TextView heroDescription = ViewBindings.findChildViewById(rootView, id);
      if (heroDescription == null) {
        break missingId;
      }

      id = R.id.hero_image;
      ImageView heroImage = ViewBindings.findChildViewById(rootView, id);
      if (heroImage == null) {
        break missingId;
      }

      id = R.id.hero_logo;
      ImageView heroLogo = ViewBindings.findChildViewById(rootView, id);
      if (heroLogo == null) {
        break missingId;
      }

      id = R.id.hero_metadata;
      TextView heroMetadata = ViewBindings.findChildViewById(rootView, id);
      if (heroMetadata == null) {
        break missingId;
      }

      id = R.id.hero_title;
      TextView heroTitle = ViewBindings.findChildViewById(rootView, id);
      if (heroTitle == null) {
        break missingId;
      }

      id = R.id.overlay_image;
      ImageView overlayImage = ViewBindings.findChildViewById(rootView, id);
      if (overlayImage == null) {
        break missingId;
      }

      id = R.id.trailer_button;
      TextView trailerButton = ViewBindings.findChildViewById(rootView, id);
      if (trailerButton == null) {
        break missingId;
      }

      id = R.id.watch_now_button;
      TextView watchNowButton = ViewBindings.findChildViewById(rootView, id);
      if (watchNowButton == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all nine lookups succeed, so a root of another
      // type raises ClassCastException instead of the missing-view message.
      return new ItemHeroCardBinding((ConstraintLayout) rootView, heroButtonsContainer,
          heroDescription, heroImage, heroLogo, heroMetadata, heroTitle, overlayImage,
          trailerButton, watchNowButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
