/*
 * Turns the sign-up layout resource into one object that holds typed references to its root and
 * nineteen child views, so callers read fields instead of searching by ID. Either inflate overload
 * builds the view tree and passes it to bind. bind can also be called directly on a tree inflated
 * elsewhere; it looks up each required child by ID and hands all of them to the private
 * constructor. Every reference is final and set once, and a missing view stops construction with
 * an exception instead of leaving a null field.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dalmerix.app.R;

public final class FragmentSignUpBinding implements ViewBinding {
  /**
   * Root of the bound tree, exposed through getRoot; it is the same object as layout_2.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by ID: bind fills it by casting the root itself, so it and rootView always refer
   * to the one ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout layout_2;

  @NonNull
  public final Button signInButton;

  @NonNull
  public final SwitchCompat signUpAcceptSwitch;

  @NonNull
  public final TextInputEditText signUpConfirmPasswordField;

  @NonNull
  public final ScrollView signUpContentBusiness;

  @NonNull
  public final ScrollView signUpContentClient;

  @NonNull
  public final ConstraintLayout signUpCustomerLayout;

  @NonNull
  public final TextInputEditText signUpEmailField;

  @NonNull
  public final TextInputLayout signUpLayoutEmailField;

  @NonNull
  public final TextInputLayout signUpLayoutNameField;

  @NonNull
  public final TextInputLayout signUpLayoutPasswordField;

  @NonNull
  public final TextInputLayout signUpLayoutPhoneField;

  @NonNull
  public final TextInputEditText signUpNameField;

  @NonNull
  public final TextInputEditText signUpPasswordField;

  @NonNull
  public final TextInputEditText signUpPhoneField;

  @NonNull
  public final TextView signUpSectionTosFooter;

  @NonNull
  public final TextView signUpSectionTosHeader;

  @NonNull
  public final TabLayout signUpTabs;

  @NonNull
  public final Button signUpTosButton;

  @NonNull
  public final TextInputLayout signupLayoutConfirmPasswordField;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each argument is non-null.
   */
  private FragmentSignUpBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout2, @NonNull Button signInButton,
      @NonNull SwitchCompat signUpAcceptSwitch,
      @NonNull TextInputEditText signUpConfirmPasswordField,
      @NonNull ScrollView signUpContentBusiness, @NonNull ScrollView signUpContentClient,
      @NonNull ConstraintLayout signUpCustomerLayout, @NonNull TextInputEditText signUpEmailField,
      @NonNull TextInputLayout signUpLayoutEmailField,
      @NonNull TextInputLayout signUpLayoutNameField,
      @NonNull TextInputLayout signUpLayoutPasswordField,
      @NonNull TextInputLayout signUpLayoutPhoneField, @NonNull TextInputEditText signUpNameField,
      @NonNull TextInputEditText signUpPasswordField, @NonNull TextInputEditText signUpPhoneField,
      @NonNull TextView signUpSectionTosFooter, @NonNull TextView signUpSectionTosHeader,
      @NonNull TabLayout signUpTabs, @NonNull Button signUpTosButton,
      @NonNull TextInputLayout signupLayoutConfirmPasswordField) {
    this.rootView = rootView;
    this.layout_2 = layout2;
    this.signInButton = signInButton;
    this.signUpAcceptSwitch = signUpAcceptSwitch;
    this.signUpConfirmPasswordField = signUpConfirmPasswordField;
    this.signUpContentBusiness = signUpContentBusiness;
    this.signUpContentClient = signUpContentClient;
    this.signUpCustomerLayout = signUpCustomerLayout;
    this.signUpEmailField = signUpEmailField;
    this.signUpLayoutEmailField = signUpLayoutEmailField;
    this.signUpLayoutNameField = signUpLayoutNameField;
    this.signUpLayoutPasswordField = signUpLayoutPasswordField;
    this.signUpLayoutPhoneField = signUpLayoutPhoneField;
    this.signUpNameField = signUpNameField;
    this.signUpPasswordField = signUpPasswordField;
    this.signUpPhoneField = signUpPhoneField;
    this.signUpSectionTosFooter = signUpSectionTosFooter;
    this.signUpSectionTosHeader = signUpSectionTosHeader;
    this.signUpTabs = signUpTabs;
    this.signUpTosButton = signUpTosButton;
    this.signupLayoutConfirmPasswordField = signupLayoutConfirmPasswordField;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent and no attaching, so the root gets no
   * layout parameters from a parent.
   */
  @NonNull
  public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attaching fixed to false, so the parent only supplies layout parameters, then
   * adds the root by hand when asked. If attachToParent is true, parent must be non-null or
   * addView throws NullPointerException.
   */
  @NonNull
  public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sign_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so a failed lookup throws with the root already added to
    // parent.
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout, or the first cast in the block throws ClassCastException
   * before any lookup.
   */
  @NonNull
  public static FragmentSignUpBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes the ID into id before searching. When a lookup returns null and breaks out
    // of this labelled block, id still holds the missing view's ID for the code below to report.
    // Lookups run in the listed order and stop at the first miss, so if both the sign-in button
    // and the tabs were absent, only the sign-in button would be reported.
    missingId: {
      ConstraintLayout layout2 = (ConstraintLayout) rootView;

      id = R.id.sign_in_button;
      // findChildViewById searches the views beneath rootView, not rootView itself, and returns
      // null rather than throwing when nothing matches.
      Button signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.sign_up_accept_switch;
      SwitchCompat signUpAcceptSwitch = ViewBindings.findChildViewById(rootView, id);
      if (signUpAcceptSwitch == null) {
        break missingId;
      }

      id = R.id.sign_up_confirm_password_field;
      TextInputEditText signUpConfirmPasswordField = ViewBindings.findChildViewById(rootView, id);
      if (signUpConfirmPasswordField == null) {
        break missingId;
      }

      id = R.id.sign_up_content_business;
      ScrollView signUpContentBusiness = ViewBindings.findChildViewById(rootView, id);
      if (signUpContentBusiness == null) {
        break missingId;
      }

      id = R.id.sign_up_content_client;
      ScrollView signUpContentClient = ViewBindings.findChildViewById(rootView, id);
      if (signUpContentClient == null) {
        break missingId;
      }

      id = R.id.sign_up_customer_layout;
      ConstraintLayout signUpCustomerLayout = ViewBindings.findChildViewById(rootView, id);
      if (signUpCustomerLayout == null) {
        break missingId;
      }

      id = R.id.sign_up_email_field;
      TextInputEditText signUpEmailField = ViewBindings.findChildViewById(rootView, id);
      if (signUpEmailField == null) {
        break missingId;
      }

      id = R.id.sign_up_layout_email_field;
      TextInputLayout signUpLayoutEmailField = ViewBindings.findChildViewById(rootView, id);
      if (signUpLayoutEmailField == null) {
        break missingId;
      }

      id = R.id.sign_up_layout_name_field;
      TextInputLayout signUpLayoutNameField = ViewBindings.findChildViewById(rootView, id);
      if (signUpLayoutNameField == null) {
        break missingId;
      }

      id = R.id.sign_up_layout_password_field;
      TextInputLayout signUpLayoutPasswordField = ViewBindings.findChildViewById(rootView, id);
      if (signUpLayoutPasswordField == null) {
        break missingId;
      }

      id = R.id.sign_up_layout_phone_field;
      TextInputLayout signUpLayoutPhoneField = ViewBindings.findChildViewById(rootView, id);
      if (signUpLayoutPhoneField == null) {
        break missingId;
      }

      id = R.id.sign_up_name_field;
      TextInputEditText signUpNameField = ViewBindings.findChildViewById(rootView, id);
      if (signUpNameField == null) {
        break missingId;
      }

      id = R.id.sign_up_password_field;
      TextInputEditText signUpPasswordField = ViewBindings.findChildViewById(rootView, id);
      if (signUpPasswordField == null) {
        break missingId;
      }

      id = R.id.sign_up_phone_field;
      TextInputEditText signUpPhoneField = ViewBindings.findChildViewById(rootView, id);
      if (signUpPhoneField == null) {
        break missingId;
      }

      id = R.id.sign_up_section_tos_footer;
      TextView signUpSectionTosFooter = ViewBindings.findChildViewById(rootView, id);
      if (signUpSectionTosFooter == null) {
        break missingId;
      }

      id = R.id.sign_up_section_tos_header;
      TextView signUpSectionTosHeader = ViewBindings.findChildViewById(rootView, id);
      if (signUpSectionTosHeader == null) {
        break missingId;
      }

      id = R.id.sign_up_tabs;
      TabLayout signUpTabs = ViewBindings.findChildViewById(rootView, id);
      if (signUpTabs == null) {
        break missingId;
      }

      id = R.id.sign_up_tos_button;
      Button signUpTosButton = ViewBindings.findChildViewById(rootView, id);
      if (signUpTosButton == null) {
        break missingId;
      }

      id = R.id.signup_layout_confirm_password_field;
      TextInputLayout signupLayoutConfirmPasswordField = ViewBindings.findChildViewById(rootView, id);
      if (signupLayoutConfirmPasswordField == null) {
        break missingId;
      }

      // rootView is passed twice, once as the private root and once as layout_2, both cast to
      // ConstraintLayout.
      return new FragmentSignUpBinding((ConstraintLayout) rootView, layout2, signInButton,
          signUpAcceptSwitch, signUpConfirmPasswordField, signUpContentBusiness,
          signUpContentClient, signUpCustomerLayout, signUpEmailField, signUpLayoutEmailField,
          signUpLayoutNameField, signUpLayoutPasswordField, signUpLayoutPhoneField,
          signUpNameField, signUpPasswordField, signUpPhoneField, signUpSectionTosFooter,
          signUpSectionTosHeader, signUpTabs, signUpTosButton, signupLayoutConfirmPasswordField);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its resource name
    // for the message, and it throws Resources.NotFoundException if the ID is unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that bind a tree lacking one of these IDs must catch this exception, since no partly
    // filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
