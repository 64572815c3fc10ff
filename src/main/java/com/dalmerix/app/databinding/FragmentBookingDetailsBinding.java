/*
 * Binds the booking-details screen: a ConstraintLayout root holding a ScrollView, a ProgressBar
 * and ten sections, each wrapped in its own binding. bind finds each section's root by id and at
 * once hands it to that section type's bind. A section that is missing one of its own children
 * therefore throws from inside the nested call before any later id here is checked. Views are
 * checked in declaration order, scroller first and progress last, and all are passed to the
 * private constructor in one step. Callers reach a section's views through its field, for example
 * fragmentBookingDetailsActions.approveButton.
 */
package com.dalmerix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmerix.app.R;

public final class FragmentBookingDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScrollView bookingDetailsScroller;

  /**
   * A nested binding rather than a raw view; its getRoot is the view that bind found under
   * fragment_booking_details_actions.
   */
  @NonNull
  public final FragmentBookingDetailsActionsBinding fragmentBookingDetailsActions;

  @NonNull
  public final FragmentBookingDetailsCustomFieldsBinding fragmentBookingDetailsCustomFields;

  @NonNull
  public final FragmentBookingDetailsForBinding fragmentBookingDetailsFor;

  @NonNull
  public final FragmentBookingDetailsLocationBinding fragmentBookingDetailsLocation;

  @NonNull
  public final FragmentBookingDetailsNotificationsBinding fragmentBookingDetailsNotifications;

  @NonNull
  public final FragmentBookingDetailsPaymentPaidBinding fragmentBookingDetailsPaymentPaid;

  @NonNull
  public final FragmentBookingDetailsProviderBinding fragmentBookingDetailsProvider;

  @NonNull
  public final FragmentBookingDetailsServiceBinding fragmentBookingDetailsService;

  @NonNull
  public final FragmentBookingDetailsServiceOptionsBinding fragmentBookingDetailsServiceOptions;

  @NonNull
  public final FragmentBookingDetailsWhenBinding fragmentBookingDetailsWhen;

  /**
   * Found by a direct lookup, not a nested binding. It is checked last, so it is reported missing
   * only if every section bound first.
   */
  @NonNull
  public final ProgressBar progress;

  /**
   * Only bind calls this, after every lookup and nested bind has succeeded, so no field is ever
   * null.
   */
  private FragmentBookingDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScrollView bookingDetailsScroller,
      @NonNull FragmentBookingDetailsActionsBinding fragmentBookingDetailsActions,
      @NonNull FragmentBookingDetailsCustomFieldsBinding fragmentBookingDetailsCustomFields,
      @NonNull FragmentBookingDetailsForBinding fragmentBookingDetailsFor,
      @NonNull FragmentBookingDetailsLocationBinding fragmentBookingDetailsLocation,
      @NonNull FragmentBookingDetailsNotificationsBinding fragmentBookingDetailsNotifications,
      @NonNull FragmentBookingDetailsPaymentPaidBinding fragmentBookingDetailsPaymentPaid,
      @NonNull FragmentBookingDetailsProviderBinding fragmentBookingDetailsProvider,
      @NonNull FragmentBookingDetailsServiceBinding fragmentBookingDetailsService,
      @NonNull FragmentBookingDetailsServiceOptionsBinding fragmentBookingDetailsServiceOptions,
      @NonNull FragmentBookingDetailsWhenBinding fragmentBookingDetailsWhen,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.bookingDetailsScroller = bookingDetailsScroller;
    this.fragmentBookingDetailsActions = fragmentBookingDetailsActions;
    this.fragmentBookingDetailsCustomFields = fragmentBookingDetailsCustomFields;
    this.fragmentBookingDetailsFor = fragmentBookingDetailsFor;
    this.fragmentBookingDetailsLocation = fragmentBookingDetailsLocation;
    this.fragmentBookingDetailsNotifications = fragmentBookingDetailsNotifications;
    this.fragmentBookingDetailsPaymentPaid = fragmentBookingDetailsPaymentPaid;
    this.fragmentBookingDetailsProvider = fragmentBookingDetailsProvider;
    this.fragmentBookingDetailsService = fragmentBookingDetailsService;
    this.fragmentBookingDetailsServiceOptions = fragmentBookingDetailsServiceOptions;
    this.fragmentBookingDetailsWhen = fragmentBookingDetailsWhen;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout given at construction, which is the same view bind received.
    return rootView;
  }

  @NonNull
  public static FragmentBookingDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookingDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout params during inflation; attaching, if asked for, happens
    // in the next step.
    View root = inflater.inflate(R.layout.fragment_booking_details, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookingDetailsBinding bind(@NonNull View rootView) {
    // On the first missing child view, falls through to the throw with its id.
    int id;
    missingId: {
      id = R.id.booking_details_scroller;
      // Lookups search below rootView in this order. If the scroller and progress are both absent,
      // the message names booking_details_scroller, because the block exits at the first null.
      ScrollView bookingDetailsScroller = ViewBindings.findChildViewById(rootView, id);
      if (bookingDetailsScroller == null) {
        break missingId;
      }

      id = R.id.fragment_booking_details_actions;
      // Typed as a plain View because only presence is checked here; the cast to the section's
      // root type happens inside that section's own bind.
      View fragmentBookingDetailsActions = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBookingDetailsActions == null) {
        break missingId;
      }
      // Binding right after each lookup means that a section which is found but lacks an inner
      // view throws the nested NullPointerException. That message names the inner id, not this
      // section's id: a found actions section lacking approve_button reports approve_button.
      FragmentBookingDetailsActionsBinding binding_fragmentBookingDetailsActions = FragmentBookingDetailsActionsBinding.bind(fragmentBookingDetailsActions);

      id = R.id.fragment_booking_details_custom_fields;
      View fragmentBookingDetailsCustomFields = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBookingDetailsCustomFields == null) {
        break missingId;
      }
      FragmentBookingDetailsCustomFieldsBinding binding_fragmentBookingDetailsCustomFields = FragmentBookingDetailsCustomFieldsBinding.bind(fragmentBookingDetailsCustomFields);

      id = R.id.fragment_booking_details_for;
      View fragmentBookingDetailsFor = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBookingDetailsFor == null) {
        break missingId;
      }
      FragmentBookingDetailsForBinding binding_fragmentBookingDetailsFor = FragmentBookingDetailsForBinding.bind(fragmentBookingDetailsFor);

      id = R.id.fragment_booking_details_location;
      View fragmentBookingDetailsLocation = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBookingDetailsLocation == null) {
        break missingId;
      }
      FragmentBookingDetailsLocationBinding binding_fragmentBookingDetailsLocation = FragmentBookingDetailsLocationBinding.bind(fragmentBookingDetailsLocation);

      id = R.id.fragment_booking_details_notifications;
      View fragmentBookingDetailsNotifications = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBookingDetailsNotifications == null) {
        break missingId;
      }
      FragmentBookingDetailsNotificationsBinding binding_fragmentBookingDetailsNotifications = FragmentBookingDetailsNotificationsBinding.bind(fragmentBookingDetailsNotifications);

      id = R.id.fragment_booking_details_payment_paid;
      View fragmentBookingDetailsPaymentPaid = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBookingDetailsPaymentPaid == null) {
        break missingId;
      }
      FragmentBookingDetailsPaymentPaidBinding binding_fragmentBookingDetailsPaymentPaid = FragmentBookingDetailsPaymentPaidBinding.bind(fragmentBookingDetailsPaymentPaid);

      id = R.id.fragment_booking_details_provider;
      View fragmentBookingDetailsProvider = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBookingDetailsProvider == null) {
        break missingId;
      }
      FragmentBookingDetailsProviderBinding binding_fragmentBookingDetailsProvider = FragmentBookingDetailsProviderBinding.bind(fragmentBookingDetailsProvider);

      id = R.id.fragment_booking_details_service;
      View fragmentBookingDetailsService = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBookingDetailsService == null) {
        break missingId;
      }
      FragmentBookingDetailsServiceBinding binding_fragmentBookingDetailsService = FragmentBookingDetailsServiceBinding.bind(fragmentBookingDetailsService);

      id = R.id.fragment_booking_details_service_options;
      View fragmentBookingDetailsServiceOptions = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBookingDetailsServiceOptions == null) {
        break missingId;
      }
      FragmentBookingDetailsServiceOptionsBinding binding_fragmentBookingDetailsServiceOptions = FragmentBookingDetailsServiceOptionsBinding.bind(fragmentBookingDetailsServiceOptions);

      id = R.id.fragment_booking_details_when;
      View fragmentBookingDetailsWhen = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBookingDetailsWhen == null) {
        break missingId;
      }
      FragmentBookingDetailsWhenBinding binding_fragmentBookingDetailsWhen = FragmentBookingDetailsWhenBinding.bind(fragmentBookingDetailsWhen);

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the root isn't a ConstraintLayout. It comes
      // last, so it fails that way only after every child and section was bound.
      return new FragmentBookingDetailsBinding((ConstraintLayout) rootView, bookingDetailsScroller,
          binding_fragmentBookingDetailsActions, binding_fragmentBookingDetailsCustomFields,
          binding_fragmentBookingDetailsFor, binding_fragmentBookingDetailsLocation,
          binding_fragmentBookingDetailsNotifications, binding_fragmentBookingDetailsPaymentPaid,
          binding_fragmentBookingDetailsProvider, binding_fragmentBookingDetailsService,
          binding_fragmentBookingDetailsServiceOptions, binding_fragmentBookingDetailsWhen, progress);
    }
    // Reached only through break, with id set to the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
