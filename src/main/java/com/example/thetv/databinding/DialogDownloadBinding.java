/*
 * Gives typed access to the dialog_download layout: a LinearLayout with a title, a progress bar,
 * its percent label and a cancel button. inflate builds the view tree and delegates to bind, which
 * resolves the four children by ID and constructs the instance only when all are present.
 */
package com.example.thetv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.thetv.R;

public final class DialogDownloadBinding implements ViewBinding {
  /**
   * getRoot returns this; bind fills it with the view it was given, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextView downloadPercentLabel;

  @NonNull
  public final ProgressBar downloadProgressBar;

  private DialogDownloadBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton,
      @NonNull TextView dialogTitle, @NonNull TextView downloadPercentLabel,
      @NonNull ProgressBar downloadProgressBar) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.dialogTitle = dialogTitle;
    this.downloadPercentLabel = downloadPercentLabel;
    this.downloadProgressBar = downloadProgressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params without being attached, so bind receives the inflated root
    // rather than the parent.
    View root = inflater.inflate(R.layout.dialog_download, parent, false);
    // Attaching requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDownloadBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each search, so a break leaves it naming the missing child;
    // cancel_button is checked first and download_progress_bar last.
    missingId: {
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.download_percent_label;
      TextView downloadPercentLabel = ViewBindings.findChildViewById(rootView, id);
      if (downloadPercentLabel == null) {
        break missingId;
      }

      id = R.id.download_progress_bar;
      ProgressBar downloadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressBar == null) {
        break missingId;
      }

      // The LinearLayout cast is reached only after all four lookups succeed, and fails with
      // ClassCastException for any other root type.
      return new DialogDownloadBinding((LinearLayout) rootView, cancelButton, dialogTitle,
          downloadPercentLabel, downloadProgressBar);
    }
    // Converts the ID to its package:id/entry name so the message shows which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
