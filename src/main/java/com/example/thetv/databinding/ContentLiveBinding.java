/*
 * Wraps a layout with a LinearLayout root holding an image view and three list views, giving typed
 * access to each. Both inflate methods end in bind, which finds the four children by ID in field
 * order and only then builds the binding; a missing child aborts it with a NullPointerException
 * naming that child's ID.
 */
package com.example.thetv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.thetv.R;

public final class ContentLiveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView previewWindow;

  @NonNull
  public final RecyclerView recyclerCategories;

  @NonNull
  public final RecyclerView recyclerChannels;

  @NonNull
  public final RecyclerView recyclerEpg;

  private ContentLiveBinding(@NonNull LinearLayout rootView, @NonNull ImageView previewWindow,
      @NonNull RecyclerView recyclerCategories, @NonNull RecyclerView recyclerChannels,
      @NonNull RecyclerView recyclerEpg) {
    this.rootView = rootView;
    this.previewWindow = previewWindow;
    this.recyclerCategories = recyclerCategories;
    this.recyclerChannels = recyclerChannels;
    this.recyclerEpg = recyclerEpg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; parent is passed only so the root gets layout params generated
    // by it.
    View root = inflater.inflate(R.layout.content_live, parent, false);
    // Attaching happens here by hand, so a true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentLiveBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; its ID is then reported.
    int id;
    // id is set before each lookup and keeps its value on a break; if recycler_channels alone is
    // missing, two lookups succeed and id is R.id.recycler_channels when the block is left.
    missingId: {
      id = R.id.preview_window;
      ImageView previewWindow = ViewBindings.findChildViewById(rootView, id);
      if (previewWindow == null) {
        break missingId;
      }

      id = R.id.recycler_categories;
      RecyclerView recyclerCategories = ViewBindings.findChildViewById(rootView, id);
      if (recyclerCategories == null) {
        break missingId;
      }

      id = R.id.recycler_channels;
      RecyclerView recyclerChannels = ViewBindings.findChildViewById(rootView, id);
      if (recyclerChannels == null) {
        break missingId;
      }

      id = R.id.recycler_epg;
      RecyclerView recyclerEpg = ViewBindings.findChildViewById(rootView, id);
      if (recyclerEpg == null) {
        break missingId;
      }

      // The root is cast only after all lookups, so a root that is not a LinearLayout throws
      // ClassCastException here rather than the missing-ID error.
      return new ContentLiveBinding((LinearLayout) rootView, previewWindow, recyclerCategories,
          recyclerChannels, recyclerEpg);
    }
    // Reached only through a break; the numeric ID becomes its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
