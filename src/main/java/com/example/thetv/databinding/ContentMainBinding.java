/*
 * Holds typed references to the views of the content_main layout, so callers reach its three
 * titles and three lists without repeated lookups. inflate builds the view tree and hands it to
 * bind, and bind can also wrap a tree inflated elsewhere. bind resolves each required child by ID
 * and returns a populated instance, or throws naming the first child it could not find. All fields
 * are final, so the references cannot change after construction.
 */
package com.example.thetv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.thetv.R;

public final class ContentMainBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; it is the same view bind received, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView firstRowTitle;

  @NonNull
  public final RecyclerView recyclerFirstRow;

  @NonNull
  public final RecyclerView recyclerSmallCards1;

  @NonNull
  public final RecyclerView recyclerSmallCards2;

  @NonNull
  public final TextView smallCards1Title;

  @NonNull
  public final TextView smallCards2Title;

  private ContentMainBinding(@NonNull LinearLayout rootView, @NonNull TextView firstRowTitle,
      @NonNull RecyclerView recyclerFirstRow, @NonNull RecyclerView recyclerSmallCards1,
      @NonNull RecyclerView recyclerSmallCards2, @NonNull TextView smallCards1Title,
      @NonNull TextView smallCards2Title) {
    this.rootView = rootView;
    this.firstRowTitle = firstRowTitle;
    this.recyclerFirstRow = recyclerFirstRow;
    this.recyclerSmallCards1 = recyclerSmallCards1;
    this.recyclerSmallCards2 = recyclerSmallCards2;
    this.smallCards1Title = smallCards1Title;
    this.smallCards2Title = smallCards2Title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // done separately because inflating with attach set returns the parent, and bind needs the
    // inflated root itself.
    View root = inflater.inflate(R.layout.content_main, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before searching, so after a break id still holds the view that was
    // absent, and the throw below reports the first missing one in this order.
    missingId: {
      id = R.id.first_row_title;
      TextView firstRowTitle = ViewBindings.findChildViewById(rootView, id);
      if (firstRowTitle == null) {
        break missingId;
      }

      id = R.id.recycler_first_row;
      RecyclerView recyclerFirstRow = ViewBindings.findChildViewById(rootView, id);
      if (recyclerFirstRow == null) {
        break missingId;
      }

      id = R.id.recycler_small_cards_1;
      RecyclerView recyclerSmallCards1 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSmallCards1 == null) {
        break missingId;
      }

      id = R.id.recycler_small_cards_2;
      RecyclerView recyclerSmallCards2 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSmallCards2 == null) {
        break missingId;
      }

      id = R.id.small_cards_1_title;
      TextView smallCards1Title = ViewBindings.findChildViewById(rootView, id);
      if (smallCards1Title == null) {
        break missingId;
      }

      id = R.id.small_cards_2_title;
      TextView smallCards2Title = ViewBindings.findChildViewById(rootView, id);
      if (smallCards2Title == null) {
        break missingId;
      }

      // The cast runs only after every child is found, so a root that is not a LinearLayout gives
      // a ClassCastException rather than the missing-view error.
      return new ContentMainBinding((LinearLayout) rootView, firstRowTitle, recyclerFirstRow,
          recyclerSmallCards1, recyclerSmallCards2, smallCards1Title, smallCards2Title);
    }
    // getResourceName turns the number into a readable name such as
    // com.example.thetv:id/first_row_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
