/*
 * Binds a client creation form held in a ScrollView: three Material text fields for name, email
 * and phone, each with its surrounding TextInputLayout, plus a SwitchCompat and a submit button.
 * inflate produces the root and hands it to bind, which requires all eight children by id and
 * throws if any is absent. Otherwise the private constructor stores each view in a public final
 * field. The edit texts and their layouts are separate fields, so callers can reach both the text
 * view and the layout around it.
 */
package com.dalmerix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dalmerix.app.R;

public final class FragmentCreateClientBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * This edit text and emailFieldLayout below are found by separate ids, so they are two distinct
   * views even though they belong to one field.
   */
  @NonNull
  public final TextInputEditText emailField;

  @NonNull
  public final TextInputLayout emailFieldLayout;

  @NonNull
  public final TextInputEditText nameField;

  @NonNull
  public final TextInputLayout nameFieldLayout;

  @NonNull
  public final TextInputEditText phoneField;

  @NonNull
  public final TextInputLayout phoneFieldLayout;

  @NonNull
  public final SwitchCompat sendEmail;

  @NonNull
  public final Button submitButton;

  private FragmentCreateClientBinding(@NonNull ScrollView rootView,
      @NonNull TextInputEditText emailField, @NonNull TextInputLayout emailFieldLayout,
      @NonNull TextInputEditText nameField, @NonNull TextInputLayout nameFieldLayout,
      @NonNull TextInputEditText phoneField, @NonNull TextInputLayout phoneFieldLayout,
      @NonNull SwitchCompat sendEmail, @NonNull Button submitButton) {
    this.rootView = rootView;
    this.emailField = emailField;
    this.emailFieldLayout = emailFieldLayout;
    this.nameField = nameField;
    this.nameFieldLayout = nameFieldLayout;
    this.phoneField = phoneField;
    this.phoneFieldLayout = phoneFieldLayout;
    this.sendEmail = sendEmail;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateClientBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument overload with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateClientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout's root is inflated here; bind then expects it to be a ScrollView, as the cast in
    // its return statement shows.
    View root = inflater.inflate(R.layout.fragment_create_client, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateClientBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this fixed order, so with eight required views a failure reports the earliest
    // absent one. For example, if name_field and submit_button are both absent, id is left at
    // R.id.name_field after two successful lookups.
    missingId: {
      id = R.id.email_field;
      TextInputEditText emailField = ViewBindings.findChildViewById(rootView, id);
      if (emailField == null) {
        break missingId;
      }

      id = R.id.email_field_layout;
      TextInputLayout emailFieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailFieldLayout == null) {
        break missingId;
      }

      id = R.id.name_field;
      TextInputEditText nameField = ViewBindings.findChildViewById(rootView, id);
      if (nameField == null) {
        break missingId;
      }

      id = R.id.name_field_layout;
      TextInputLayout nameFieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameFieldLayout == null) {
        break missingId;
      }

      id = R.id.phone_field;
      TextInputEditText phoneField = ViewBindings.findChildViewById(rootView, id);
      if (phoneField == null) {
        break missingId;
      }

      id = R.id.phone_field_layout;
      TextInputLayout phoneFieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneFieldLayout == null) {
        break missingId;
      }

      id = R.id.send_email;
      // The generic lookup casts to SwitchCompat here, so a plain android.widget.Switch under this
      // id would throw ClassCastException.
      SwitchCompat sendEmail = ViewBindings.findChildViewById(rootView, id);
      if (sendEmail == null) {
        break missingId;
      }

      id = R.id.submit_button;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      return new FragmentCreateClientBinding((ScrollView) rootView, emailField, emailFieldLayout,
          nameField, nameFieldLayout, phoneField, phoneFieldLayout, sendEmail, submitButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException carrying the resource name, e.g.
    // "com.dalmerix.app:id/phone_field_layout".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
