/*
 * Exposes the views of the dialog_customer_login layout, a ScrollView holding three text inputs,
 * three buttons and a status text, as final public fields. inflate creates the view tree and
 * passes it to bind, and bind can also wrap a tree inflated elsewhere. bind returns an instance
 * only when all seven children are found; otherwise it throws, naming the first one it could not
 * find.
 */
package com.example.thetv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.thetv.R;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogCustomerLoginBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same view bind received, cast to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnLoadHosts;

  @NonNull
  public final Button btnSave;

  /**
   * The three inputs are Material TextInputEditText views, which bind looks up with that same
   * type.
   */
  @NonNull
  public final TextInputEditText inputCustomer;

  @NonNull
  public final TextInputEditText inputPass;

  @NonNull
  public final TextInputEditText inputUser;

  @NonNull
  public final TextView textDnsStatus;

  private DialogCustomerLoginBinding(@NonNull ScrollView rootView, @NonNull Button btnCancel,
      @NonNull Button btnLoadHosts, @NonNull Button btnSave,
      @NonNull TextInputEditText inputCustomer, @NonNull TextInputEditText inputPass,
      @NonNull TextInputEditText inputUser, @NonNull TextView textDnsStatus) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnLoadHosts = btnLoadHosts;
    this.btnSave = btnSave;
    this.inputCustomer = inputCustomer;
    this.inputPass = inputPass;
    this.inputUser = inputUser;
    this.textDnsStatus = textDnsStatus;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomerLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomerLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view the layout root; the parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.dialog_customer_login, parent, false);
    // Passing true with a null parent fails here, because addView is called on the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomerLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order shown, so if both btnSave and inputUser are absent, id is left at
    // btnSave and the error names that one.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnLoadHosts;
      Button btnLoadHosts = ViewBindings.findChildViewById(rootView, id);
      if (btnLoadHosts == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.inputCustomer;
      TextInputEditText inputCustomer = ViewBindings.findChildViewById(rootView, id);
      if (inputCustomer == null) {
        break missingId;
      }

      id = R.id.inputPass;
      TextInputEditText inputPass = ViewBindings.findChildViewById(rootView, id);
      if (inputPass == null) {
        break missingId;
      }

      id = R.id.inputUser;
      TextInputEditText inputUser = ViewBindings.findChildViewById(rootView, id);
      if (inputUser == null) {
        break missingId;
      }

      id = R.id.textDnsStatus;
      TextView textDnsStatus = ViewBindings.findChildViewById(rootView, id);
      if (textDnsStatus == null) {
        break missingId;
      }

      // A root that is not a ScrollView fails at this cast, only after all seven lookups have
      // succeeded.
      return new DialogCustomerLoginBinding((ScrollView) rootView, btnCancel, btnLoadHosts, btnSave,
          inputCustomer, inputPass, inputUser, textDnsStatus);
    }
    // The message carries a resource name such as com.example.thetv:id/btnSave instead of a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
