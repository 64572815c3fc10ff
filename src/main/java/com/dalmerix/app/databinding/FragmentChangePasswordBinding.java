/*
 * Binds the fragment_change_password layout, whose root is a ScrollView, to typed fields for three
 * password entries: current, new and confirm. Each entry is an edit field paired with the
 * TextInputLayout that wraps it. The inflate overloads build the view tree and hand its root to
 * bind, and bind can also be called on an existing tree. bind looks up all six children by ID and
 * returns a binding only if every one is found; otherwise it throws, naming the missing ID.
 */
package com.dalmerix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dalmerix.app.R;

public final class FragmentChangePasswordBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Each TextInputEditText here has a matching TextInputLayout field, and bind requires both
   * members of every pair.
   */
  @NonNull
  public final TextInputEditText confirmPasswordField;

  @NonNull
  public final TextInputLayout confirmPasswordLayout;

  @NonNull
  public final TextInputEditText currentPasswordField;

  @NonNull
  public final TextInputLayout currentPasswordLayout;

  @NonNull
  public final TextInputEditText newPasswordField;

  @NonNull
  public final TextInputLayout newPasswordLayout;

  /**
   * Private, so instances come only from bind, after every argument has been found in the view
   * tree.
   */
  private FragmentChangePasswordBinding(@NonNull ScrollView rootView,
      @NonNull TextInputEditText confirmPasswordField,
      @NonNull TextInputLayout confirmPasswordLayout,
      @NonNull TextInputEditText currentPasswordField,
      @NonNull TextInputLayout currentPasswordLayout,
      @NonNull TextInputEditText newPasswordField, @NonNull TextInputLayout newPasswordLayout) {
    this.rootView = rootView;
    this.confirmPasswordField = confirmPasswordField;
    this.confirmPasswordLayout = confirmPasswordLayout;
    this.currentPasswordField = currentPasswordField;
    this.currentPasswordLayout = currentPasswordLayout;
    this.newPasswordField = newPasswordField;
    this.newPasswordLayout = newPasswordLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing the parent with attach false lets the inflater size the root for that container; the
   * explicit addView then does the attaching. A null parent is only usable with attachToParent
   * false.
   */
  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangePasswordBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go confirm, current, new, with the field before its layout each time. That order
    // decides which ID is reported when more than one view is missing.
    missingId: {
      id = R.id.confirm_password_field;
      TextInputEditText confirmPasswordField = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordField == null) {
        break missingId;
      }

      id = R.id.confirm_password_layout;
      TextInputLayout confirmPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordLayout == null) {
        break missingId;
      }

      id = R.id.current_password_field;
      TextInputEditText currentPasswordField = ViewBindings.findChildViewById(rootView, id);
      if (currentPasswordField == null) {
        break missingId;
      }

      id = R.id.current_password_layout;
      TextInputLayout currentPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (currentPasswordLayout == null) {
        break missingId;
      }

      id = R.id.new_password_field;
      TextInputEditText newPasswordField = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordField == null) {
        break missingId;
      }

      id = R.id.new_password_layout;
      TextInputLayout newPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordLayout == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a ScrollView fails with
      // ClassCastException rather than with the missing-ID exception.
      return new FragmentChangePasswordBinding((ScrollView) rootView, confirmPasswordField,
          confirmPasswordLayout, currentPasswordField, currentPasswordLayout, newPasswordField,
          newPasswordLayout);
    }
    // If the layout lacks new_password_layout, for instance, the first five lookups succeed, the
    // break leaves id at R.id.new_password_layout, and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
