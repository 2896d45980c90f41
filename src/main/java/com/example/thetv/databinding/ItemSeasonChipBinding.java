/*
 * Binds the item_season_chip layout, whose root is the chip TextView itself. getRoot() and
 * seasonChip are the same view, and bind() checks only that the root is non-null.
 */
package com.example.thetv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.thetv.R;

public final class ItemSeasonChipBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView seasonChip;

  private ItemSeasonChipBinding(@NonNull TextView rootView, @NonNull TextView seasonChip) {
    this.rootView = rootView;
    this.seasonChip = seasonChip;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSeasonChipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSeasonChipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the chip root comes back rather than parent. A true attachToParent
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_season_chip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSeasonChipBinding bind(@NonNull View rootView) {
    // Needed because casting null succeeds, so without it a null view would produce a binding
    // whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView seasonChip = (TextView) rootView;

    return new ItemSeasonChipBinding((TextView) rootView, seasonChip);
  }
}
