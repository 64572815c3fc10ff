/*
 * Binds the forgot-password layout. inflate loads it, and bind collects four required children of
 * a ScrollView root into one immutable object. bind checks the children in a fixed order and
 * throws a NullPointerException naming the first ID whose lookup returns null, so a partly bound
 * object is never returned. Each field is named after the layout ID it is looked up by, which is
 * why an email field here is loginEmailField and a button is signUpSubmitButton.
 */
package com.dalmerix.app.databinding;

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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dalmerix.app.R;

public final class FragmentForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextInputEditText loginEmailField;

  @NonNull
  public final TextInputLayout loginEmailLayout;

  @NonNull
  public final Button signUpSubmitButton;

  /**
   * Looked up by the layout ID textView, so nothing in its name says what it shows.
   */
  @NonNull
  public final TextView textView;

  private FragmentForgotPasswordBinding(@NonNull ScrollView rootView,
      @NonNull TextInputEditText loginEmailField, @NonNull TextInputLayout loginEmailLayout,
      @NonNull Button signUpSubmitButton, @NonNull TextView textView) {
    this.rootView = rootView;
    this.loginEmailField = loginEmailField;
    this.loginEmailLayout = loginEmailLayout;
    this.signUpSubmitButton = signUpSubmitButton;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the returned view is the new root.
    // Attaching to a non-null parent happens through addView when requested.
    View root = inflater.inflate(R.layout.fragment_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order matters only for the error: id is updated before each lookup, so when one returns null
   * the throw after the block reports that view. Example: if only sign_up_submit_button is absent,
   * the first two lookups succeed and the message names sign_up_submit_button.
   */
  @NonNull
  public static FragmentForgotPasswordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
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

      id = R.id.sign_up_submit_button;
      Button signUpSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (signUpSubmitButton == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a ScrollView.
      return new FragmentForgotPasswordBinding((ScrollView) rootView, loginEmailField,
          loginEmailLayout, signUpSubmitButton, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
