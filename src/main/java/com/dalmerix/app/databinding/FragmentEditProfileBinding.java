/*
 * Binds the edit-profile layout to typed view references. Either inflate overload loads the layout
 * resource and passes its root to bind, which looks up each required child by ID and builds one
 * immutable binding object. bind stops at the first lookup that returns null and throws a
 * NullPointerException naming that ID, so a caller either gets every field filled or no object at
 * all. The root must be a ScrollView.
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

public final class FragmentEditProfileBinding implements ViewBinding {
  /**
   * Returned by getRoot, and also stored in fragmentEditProfile, because bind passes the same cast
   * root for both.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button deleteAccount;

  @NonNull
  public final TextInputEditText emailField;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final TextInputEditText firstNameField;

  @NonNull
  public final TextInputLayout firstNameLayout;

  /**
   * Not looked up by ID: bind fills it with the root view itself, so no separate child in the
   * layout backs it.
   */
  @NonNull
  public final ScrollView fragmentEditProfile;

  @NonNull
  public final TextInputEditText lastNameField;

  @NonNull
  public final TextInputLayout lastNameLayout;

  @NonNull
  public final SwitchCompat notificationsToggleSwitch;

  @NonNull
  public final TextInputEditText phoneField;

  @NonNull
  public final TextInputLayout phoneLayout;

  @NonNull
  public final Button visitDalmerixSupport;

  /**
   * Private so that instances come only from bind, which has already null-checked every view it
   * passes in.
   */
  private FragmentEditProfileBinding(@NonNull ScrollView rootView, @NonNull Button deleteAccount,
      @NonNull TextInputEditText emailField, @NonNull TextInputLayout emailLayout,
      @NonNull TextInputEditText firstNameField, @NonNull TextInputLayout firstNameLayout,
      @NonNull ScrollView fragmentEditProfile, @NonNull TextInputEditText lastNameField,
      @NonNull TextInputLayout lastNameLayout, @NonNull SwitchCompat notificationsToggleSwitch,
      @NonNull TextInputEditText phoneField, @NonNull TextInputLayout phoneLayout,
      @NonNull Button visitDalmerixSupport) {
    this.rootView = rootView;
    this.deleteAccount = deleteAccount;
    this.emailField = emailField;
    this.emailLayout = emailLayout;
    this.firstNameField = firstNameField;
    this.firstNameLayout = firstNameLayout;
    this.fragmentEditProfile = fragmentEditProfile;
    this.lastNameField = lastNameField;
    this.lastNameLayout = lastNameLayout;
    this.notificationsToggleSwitch = notificationsToggleSwitch;
    this.phoneField = phoneField;
    this.phoneLayout = phoneLayout;
    this.visitDalmerixSupport = visitDalmerixSupport;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_* attributes cannot be resolved against a container, so
   * callers that need them should use the three-argument overload.
   */
  @NonNull
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater returns the layout's own root rather than parent.
    // Attaching, when asked, is done by addView below, which keeps bind's argument the new root.
    View root = inflater.inflate(R.layout.fragment_edit_profile, parent, false);
    // If attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated view tree whose root is a ScrollView. The lookups run in a fixed
   * order, and id always holds the ID of the view being checked, so the error after the block
   * names the first absent view. Example: if email_layout is absent, the delete_account and
   * email_field lookups succeed, id is left at R.id.email_layout, and the exception message ends
   * with that resource's name.
   */
  @NonNull
  public static FragmentEditProfileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every break jumps past the return to the throw below, so control reaches the return only
    // when all eleven lookups found a view.
    missingId: {
      id = R.id.delete_account;
      Button deleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccount == null) {
        break missingId;
      }

      id = R.id.email_field;
      TextInputEditText emailField = ViewBindings.findChildViewById(rootView, id);
      if (emailField == null) {
        break missingId;
      }

      id = R.id.email_layout;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.first_name_field;
      TextInputEditText firstNameField = ViewBindings.findChildViewById(rootView, id);
      if (firstNameField == null) {
        break missingId;
      }

      id = R.id.first_name_layout;
      TextInputLayout firstNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstNameLayout == null) {
        break missingId;
      }

      // This cast throws ClassCastException before any later lookup if the root is not a
      // ScrollView, instead of the NullPointerException used for absent children.
      ScrollView fragmentEditProfile = (ScrollView) rootView;

      id = R.id.last_name_field;
      TextInputEditText lastNameField = ViewBindings.findChildViewById(rootView, id);
      if (lastNameField == null) {
        break missingId;
      }

      id = R.id.last_name_layout;
      TextInputLayout lastNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (lastNameLayout == null) {
        break missingId;
      }

      id = R.id.notifications_toggle_switch;
      SwitchCompat notificationsToggleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (notificationsToggleSwitch == null) {
        break missingId;
      }

      id = R.id.phone_field;
      TextInputEditText phoneField = ViewBindings.findChildViewById(rootView, id);
      if (phoneField == null) {
        break missingId;
      }

      id = R.id.phone_layout;
      TextInputLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.visit_dalmerix_support;
      Button visitDalmerixSupport = ViewBindings.findChildViewById(rootView, id);
      if (visitDalmerixSupport == null) {
        break missingId;
      }

      return new FragmentEditProfileBinding((ScrollView) rootView, deleteAccount, emailField,
          emailLayout, firstNameField, firstNameLayout, fragmentEditProfile, lastNameField,
          lastNameLayout, notificationsToggleSwitch, phoneField, phoneLayout, visitDalmerixSupport);
    }
    // Turns the numeric ID into its resource name for the message, in the form
    // "com.dalmerix.app:id/phone_field".
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so id is the ID whose lookup returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
