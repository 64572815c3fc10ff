/*
 * Binds the fragment_login layout, a ScrollView root, to typed fields for its buttons, text inputs
 * and images. inflate creates the view tree and hands the root to bind. bind resolves every child
 * by ID in a fixed order and constructs the binding only when all are present; otherwise it throws
 * with the name of the first absent ID. The fields are final and set once, so callers read them
 * directly without further lookups.
 */
package com.dalmerix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dalmerix.app.R;

/**
 * Each instance refers to one inflated tree; binding another tree means calling bind or inflate
 * again.
 */
public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatImageButton loginBiometricsButton;

  @NonNull
  public final TextInputEditText loginEmailField;

  @NonNull
  public final TextInputLayout loginEmailLayout;

  @NonNull
  public final Button loginForgotPasswordButton;

  @NonNull
  public final TextInputLayout loginPasswordLayout;

  /**
   * Same object as the root returned by getRoot, not a separately looked-up child.
   */
  @NonNull
  public final ScrollView loginScreenScrollView;

  @NonNull
  public final Button loginSignUpButton;

  @NonNull
  public final TextInputEditText passwordField;

  @NonNull
  public final AppCompatImageView dalmerixIcon;

  @NonNull
  public final AppCompatImageView dalmerixWordMark;

  @NonNull
  public final Button signInButton;

  private FragmentLoginBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatImageButton loginBiometricsButton,
      @NonNull TextInputEditText loginEmailField, @NonNull TextInputLayout loginEmailLayout,
      @NonNull Button loginForgotPasswordButton, @NonNull TextInputLayout loginPasswordLayout,
      @NonNull ScrollView loginScreenScrollView, @NonNull Button loginSignUpButton,
      @NonNull TextInputEditText passwordField, @NonNull AppCompatImageView dalmerixIcon,
      @NonNull AppCompatImageView dalmerixWordMark, @NonNull Button signInButton) {
    this.rootView = rootView;
    this.loginBiometricsButton = loginBiometricsButton;
    this.loginEmailField = loginEmailField;
    this.loginEmailLayout = loginEmailLayout;
    this.loginForgotPasswordButton = loginForgotPasswordButton;
    this.loginPasswordLayout = loginPasswordLayout;
    this.loginScreenScrollView = loginScreenScrollView;
    this.loginSignUpButton = loginSignUpButton;
    this.passwordField = passwordField;
    this.dalmerixIcon = dalmerixIcon;
    this.dalmerixWordMark = dalmerixWordMark;
    this.signInButton = signInButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-derived layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // which bind needs to cast to ScrollView. The parent only supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // Each failed lookup breaks out of this block with id still holding the ID that was not found,
    // skipping the constructor call below.
    missingId: {
      id = R.id.login_biometrics_button;
      AppCompatImageButton loginBiometricsButton = ViewBindings.findChildViewById(rootView, id);
      if (loginBiometricsButton == null) {
        break missingId;
      }

      id = R.id.login_email_field;
      TextInputEditText loginEmailField = ViewBindings.findChildViewById(rootView, id);
      if (loginEmailField == null) {
        break missingId;
      }

      id = R.id.login_email_layout;
      TextInputLayout loginEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginEmailLayout == null) {
        break missingId;
      }

      id = R.id.login_forgot_password_button;
      Button loginForgotPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (loginForgotPasswordButton == null) {
        break missingId;
      }

      id = R.id.login_password_layout;
      TextInputLayout loginPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginPasswordLayout == null) {
        break missingId;
      }

      // The root itself serves as this field, so it needs no lookup and cannot trigger the
      // missing-view exit. A root that is not a ScrollView fails here with a ClassCastException.
      ScrollView loginScreenScrollView = (ScrollView) rootView;

      id = R.id.login_sign_up_button;
      Button loginSignUpButton = ViewBindings.findChildViewById(rootView, id);
      if (loginSignUpButton == null) {
        break missingId;
      }

      id = R.id.password_field;
      TextInputEditText passwordField = ViewBindings.findChildViewById(rootView, id);
      if (passwordField == null) {
        break missingId;
      }

      id = R.id.dalmerixIcon;
      AppCompatImageView dalmerixIcon = ViewBindings.findChildViewById(rootView, id);
      if (dalmerixIcon == null) {
        break missingId;
      }

      id = R.id.dalmerixWordMark;
      AppCompatImageView dalmerixWordMark = ViewBindings.findChildViewById(rootView, id);
      if (dalmerixWordMark == null) {
        break missingId;
      }

      id = R.id.sign_in_button;
      Button signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      // Reached only after all ten lookups returned non-null views.
      return new FragmentLoginBinding((ScrollView) rootView, loginBiometricsButton, loginEmailField,
          loginEmailLayout, loginForgotPasswordButton, loginPasswordLayout, loginScreenScrollView,
          loginSignUpButton, passwordField, dalmerixIcon, dalmerixWordMark, signInButton);
    }
    // Example: if the biometrics button is present but login_email_field is not, id holds
    // R.id.login_email_field. The message then ends with its full resource name, of the form
    // package:id/login_email_field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
