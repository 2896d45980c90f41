/*
 * Binds the item_category_pill layout, whose root view is itself the text view, so getRoot() and
 * pillText return the same TextView. Callers either inflate the layout through inflate() or wrap
 * an already inflated view through bind().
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

public final class ItemCategoryPillBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView pillText;

  private ItemCategoryPillBinding(@NonNull TextView rootView, @NonNull TextView pillText) {
    this.rootView = rootView;
    this.pillText = pillText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryPillBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategoryPillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the attach flag false makes the inflater return the new root rather than
    // parent, which bind needs. Parent still supplies layout params, and a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_category_pill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryPillBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView pillText = (TextView) rootView;

    return new ItemCategoryPillBinding((TextView) rootView, pillText);
  }
}
