/*
 * Binds the dialog_stream_results layout, a FrameLayout holding a title and a results list.
 * inflate builds the tree and passes it to bind, which finds the two children by ID; the root is
 * exposed both through getRoot and as the public root field, which is the same object.
 */
package com.example.thetv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.thetv.R;

public final class DialogStreamResultsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView resultsRecycler;

  @NonNull
  public final TextView resultsTitle;

  /**
   * Same object as rootView, obtained by a cast rather than a lookup, so it is never the reported
   * missing view.
   */
  @NonNull
  public final FrameLayout root;

  private DialogStreamResultsBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView resultsRecycler, @NonNull TextView resultsTitle,
      @NonNull FrameLayout root) {
    this.rootView = rootView;
    this.resultsRecycler = resultsRecycler;
    this.resultsTitle = resultsTitle;
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStreamResultsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStreamResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens below, so bind gets the layout
    // root.
    View root = inflater.inflate(R.layout.dialog_stream_results, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStreamResultsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // resultsRecycler is checked before resultsTitle, and id keeps the failing one for the message
    // below.
    missingId: {
      id = R.id.resultsRecycler;
      RecyclerView resultsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (resultsRecycler == null) {
        break missingId;
      }

      id = R.id.resultsTitle;
      TextView resultsTitle = ViewBindings.findChildViewById(rootView, id);
      if (resultsTitle == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after both children were
      // found.
      FrameLayout root = (FrameLayout) rootView;

      return new DialogStreamResultsBinding((FrameLayout) rootView, resultsRecycler, resultsTitle,
          root);
    }
    // Produces a name such as com.example.thetv:id/resultsTitle rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
