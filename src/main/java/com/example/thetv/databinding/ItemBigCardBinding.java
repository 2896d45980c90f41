/*
 * Binds the item_big_card layout, a MaterialCardView root holding a main image and a logo image.
 * inflate builds the tree and hands it to bind. bind looks up card_image, then card_logo, and
 * either returns an instance holding both or throws NullPointerException naming the first ID it
 * could not find.
 */
package com.example.thetv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.thetv.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemBigCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView cardImage;

  @NonNull
  public final ImageView cardLogo;

  private ItemBigCardBinding(@NonNull MaterialCardView rootView, @NonNull ImageView cardImage,
      @NonNull ImageView cardLogo) {
    this.rootView = rootView;
    this.cardImage = cardImage;
    this.cardLogo = cardLogo;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBigCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBigCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the card is added to it below only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_big_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBigCardBinding bind(@NonNull View rootView) {
    // Any missing view breaks out so its resource name can be reported.
    int id;
    missingId: {
      // card_image is checked first, so a card missing both images reports card_image; a view with
      // this ID that is not an ImageView throws ClassCastException.
      id = R.id.card_image;
      ImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.card_logo;
      ImageView cardLogo = ViewBindings.findChildViewById(rootView, id);
      if (cardLogo == null) {
        break missingId;
      }

      // Reached only when both images exist; the root cast throws ClassCastException if the root
      // is not a MaterialCardView.
      return new ItemBigCardBinding((MaterialCardView) rootView, cardImage, cardLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
