/*
 * Wraps the item_stream_row layout, a LinearLayout root holding a title TextView and a subtitle
 * TextView, and gives typed access to both. inflate creates the layout and passes it to bind,
 * which looks up each child by id and builds the binding only when both are found.
 */
package com.example.thetv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.thetv.R;

public final class ItemStreamRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rowSub;

  @NonNull
  public final TextView rowTitle;

  private ItemStreamRowBinding(@NonNull LinearLayout rootView, @NonNull TextView rowSub,
      @NonNull TextView rowTitle) {
    this.rootView = rootView;
    this.rowSub = rowSub;
    this.rowTitle = rowTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStreamRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStreamRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and then added by hand, so that root is the new row and not the parent it
    // may be placed in.
    View root = inflater.inflate(R.layout.item_stream_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStreamRowBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the first view id that was not found.
    int id;
    missingId: {
      id = R.id.rowSub;
      // The ids are checked in order, so when both views are missing the error names only rowSub.
      TextView rowSub = ViewBindings.findChildViewById(rootView, id);
      if (rowSub == null) {
        break missingId;
      }

      id = R.id.rowTitle;
      TextView rowTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowTitle == null) {
        break missingId;
      }

      return new ItemStreamRowBinding((LinearLayout) rootView, rowSub, rowTitle);
    }
    // Turns the numeric id into its resource name so the message names the missing view; the
    // method throws here rather than return a binding with a missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
