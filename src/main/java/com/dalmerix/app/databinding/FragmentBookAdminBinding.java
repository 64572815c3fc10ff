/*
 * Holds typed references to the views of the admin booking screen, whose root is a ScrollView.
 * Both inflate overloads inflate R.layout.fragment_book_admin and pass the root to bind. bind
 * looks up each required child by id and passes them all to the private constructor, so every
 * instance comes from bind. If any child lookup returns null, bind throws rather than building a
 * partly filled binding. The fields are final and set once, and the binding holds references only,
 * with no listeners or state of its own.
 */
package com.dalmerix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mikepenz.iconics.view.IconicsImageView;
import com.dalmerix.app.R;

public final class FragmentBookAdminBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as fragmentBookAdmin, because bind passes the cast
   * rootView for both constructor arguments.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView availableLabel;

  @NonNull
  public final TextView bookedLabel;

  @NonNull
  public final TextView capacityLabel;

  @NonNull
  public final LinearLayout clientContainer;

  @NonNull
  public final IconicsImageView clientIcon;

  @NonNull
  public final TextView clientLabel;

  @NonNull
  public final LinearLayout customFieldsContainer;

  /**
   * The three dividers are typed as plain View, so only View methods such as setVisibility are
   * available on them without a cast.
   */
  @NonNull
  public final View dividerAboveClient;

  @NonNull
  public final View dividerAboveCustomFields;

  @NonNull
  public final View dividerAboveService;

  @NonNull
  public final LinearLayout endTimeContainer;

  @NonNull
  public final TextView endTimeLabel;

  /**
   * Not found by a lookup: bind fills it with the root view itself, so it always equals rootView.
   */
  @NonNull
  public final ScrollView fragmentBookAdmin;

  @NonNull
  public final LinearLayout locationContainer;

  @NonNull
  public final IconicsImageView locationIcon;

  @NonNull
  public final LinearLayout openTimeContainer;

  @NonNull
  public final TextView openTimeLabel;

  @NonNull
  public final LinearLayout openingContainer;

  @NonNull
  public final IconicsImageView openingIcon;

  @NonNull
  public final TextView openingLabel;

  @NonNull
  public final LinearLayout providerContainer;

  @NonNull
  public final TextView providerFieldLabel;

  @NonNull
  public final LinearLayout serviceContainer;

  @NonNull
  public final LinearLayout serviceOptionsContainer;

  @NonNull
  public final TextView serviceOptionsLabel;

  @NonNull
  public final TextView serviceTitleLabel;

  @NonNull
  public final Button submitButton;

  /**
   * Private, so bind is the only way to obtain an instance. It does no checks of its own and
   * relies on bind having rejected every null lookup before calling it.
   */
  private FragmentBookAdminBinding(@NonNull ScrollView rootView, @NonNull TextView availableLabel,
      @NonNull TextView bookedLabel, @NonNull TextView capacityLabel,
      @NonNull LinearLayout clientContainer, @NonNull IconicsImageView clientIcon,
      @NonNull TextView clientLabel, @NonNull LinearLayout customFieldsContainer,
      @NonNull View dividerAboveClient, @NonNull View dividerAboveCustomFields,
      @NonNull View dividerAboveService, @NonNull LinearLayout endTimeContainer,
      @NonNull TextView endTimeLabel, @NonNull ScrollView fragmentBookAdmin,
      @NonNull LinearLayout locationContainer, @NonNull IconicsImageView locationIcon,
      @NonNull LinearLayout openTimeContainer, @NonNull TextView openTimeLabel,
      @NonNull LinearLayout openingContainer, @NonNull IconicsImageView openingIcon,
      @NonNull TextView openingLabel, @NonNull LinearLayout providerContainer,
      @NonNull TextView providerFieldLabel, @NonNull LinearLayout serviceContainer,
      @NonNull LinearLayout serviceOptionsContainer, @NonNull TextView serviceOptionsLabel,
      @NonNull TextView serviceTitleLabel, @NonNull Button submitButton) {
    this.rootView = rootView;
    this.availableLabel = availableLabel;
    this.bookedLabel = bookedLabel;
    this.capacityLabel = capacityLabel;
    this.clientContainer = clientContainer;
    this.clientIcon = clientIcon;
    this.clientLabel = clientLabel;
    this.customFieldsContainer = customFieldsContainer;
    this.dividerAboveClient = dividerAboveClient;
    this.dividerAboveCustomFields = dividerAboveCustomFields;
    this.dividerAboveService = dividerAboveService;
    this.endTimeContainer = endTimeContainer;
    this.endTimeLabel = endTimeLabel;
    this.fragmentBookAdmin = fragmentBookAdmin;
    this.locationContainer = locationContainer;
    this.locationIcon = locationIcon;
    this.openTimeContainer = openTimeContainer;
    this.openTimeLabel = openTimeLabel;
    this.openingContainer = openingContainer;
    this.openingIcon = openingIcon;
    this.openingLabel = openingLabel;
    this.providerContainer = providerContainer;
    this.providerFieldLabel = providerFieldLabel;
    this.serviceContainer = serviceContainer;
    this.serviceOptionsContainer = serviceOptionsContainer;
    this.serviceOptionsLabel = serviceOptionsLabel;
    this.serviceTitleLabel = serviceTitleLabel;
    this.submitButton = submitButton;
  }

  /**
   * Narrows the ViewBinding return type to ScrollView, so callers can use scrolling methods on the
   * root without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The root gets no layout params from a container and is attached
   * nowhere, so the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static FragmentBookAdminBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookAdminBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while always passing false lets the inflater build the root's layout params
    // from parent, but leaves attaching to the explicit addView below. Calling with attachToParent
    // true and a null parent therefore fails at that addView with a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_book_admin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so when a child is missing, the exception comes after the root
    // has already been added to parent.
    return bind(root);
  }

  /**
   * Accepts any root inflated from this layout, not only ones from inflate. rootView must be a
   * ScrollView, or the cast further down throws ClassCastException once the earlier lookups have
   * passed.
   */
  @NonNull
  public static FragmentBookAdminBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id it is about to search for before searching, so after a break, id
    // names the view that failed. The lookups run in a fixed order and stop at the first null: if
    // booked_label and submit_button are both missing, only booked_label is reported. A layout
    // must contain all twenty-six looked-up ids for bind to return.
    missingId: {
      id = R.id.available_label;
      // findChildViewById searches the descendants of rootView and returns the view typed as the
      // receiving variable. A view with this id but a different class throws ClassCastException on
      // assignment instead of taking the break.
      TextView availableLabel = ViewBindings.findChildViewById(rootView, id);
      if (availableLabel == null) {
        break missingId;
      }

      id = R.id.booked_label;
      TextView bookedLabel = ViewBindings.findChildViewById(rootView, id);
      if (bookedLabel == null) {
        break missingId;
      }

      id = R.id.capacity_label;
      TextView capacityLabel = ViewBindings.findChildViewById(rootView, id);
      if (capacityLabel == null) {
        break missingId;
      }

      id = R.id.client_container;
      LinearLayout clientContainer = ViewBindings.findChildViewById(rootView, id);
      if (clientContainer == null) {
        break missingId;
      }

      id = R.id.client_icon;
      IconicsImageView clientIcon = ViewBindings.findChildViewById(rootView, id);
      if (clientIcon == null) {
        break missingId;
      }

      id = R.id.client_label;
      TextView clientLabel = ViewBindings.findChildViewById(rootView, id);
      if (clientLabel == null) {
        break missingId;
      }

      id = R.id.custom_fields_container;
      LinearLayout customFieldsContainer = ViewBindings.findChildViewById(rootView, id);
      if (customFieldsContainer == null) {
        break missingId;
      }

      id = R.id.divider_above_client;
      View dividerAboveClient = ViewBindings.findChildViewById(rootView, id);
      if (dividerAboveClient == null) {
        break missingId;
      }

      id = R.id.divider_above_custom_fields;
      View dividerAboveCustomFields = ViewBindings.findChildViewById(rootView, id);
      if (dividerAboveCustomFields == null) {
        break missingId;
      }

      id = R.id.divider_above_service;
      View dividerAboveService = ViewBindings.findChildViewById(rootView, id);
      if (dividerAboveService == null) {
        break missingId;
      }

      id = R.id.end_time_container;
      LinearLayout endTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (endTimeContainer == null) {
        break missingId;
      }

      id = R.id.end_time_label;
      TextView endTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (endTimeLabel == null) {
        break missingId;
      }

      // The root needs no search and cannot be null here, so id is not updated and still holds
      // end_time_label's id. Every later step reassigns id before it can break, so error messages
      // stay accurate.
      ScrollView fragmentBookAdmin = (ScrollView) rootView;

      id = R.id.location_container;
      LinearLayout locationContainer = ViewBindings.findChildViewById(rootView, id);
      if (locationContainer == null) {
        break missingId;
      }

      id = R.id.location_icon;
      IconicsImageView locationIcon = ViewBindings.findChildViewById(rootView, id);
      if (locationIcon == null) {
        break missingId;
      }

      id = R.id.open_time_container;
      LinearLayout openTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (openTimeContainer == null) {
        break missingId;
      }

      id = R.id.open_time_label;
      TextView openTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (openTimeLabel == null) {
        break missingId;
      }

      id = R.id.opening_container;
      LinearLayout openingContainer = ViewBindings.findChildViewById(rootView, id);
      if (openingContainer == null) {
        break missingId;
      }

      id = R.id.opening_icon;
      IconicsImageView openingIcon = ViewBindings.findChildViewById(rootView, id);
      if (openingIcon == null) {
        break missingId;
      }

      id = R.id.opening_label;
      TextView openingLabel = ViewBindings.findChildViewById(rootView, id);
      if (openingLabel == null) {
        break missingId;
      }

      id = R.id.provider_container;
      LinearLayout providerContainer = ViewBindings.findChildViewById(rootView, id);
      if (providerContainer == null) {
        break missingId;
      }

      id = R.id.provider_field_label;
      TextView providerFieldLabel = ViewBindings.findChildViewById(rootView, id);
      if (providerFieldLabel == null) {
        break missingId;
      }

      id = R.id.service_container;
      LinearLayout serviceContainer = ViewBindings.findChildViewById(rootView, id);
      if (serviceContainer == null) {
        break missingId;
      }

      id = R.id.service_options_container;
      LinearLayout serviceOptionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (serviceOptionsContainer == null) {
        break missingId;
      }

      id = R.id.service_options_label;
      TextView serviceOptionsLabel = ViewBindings.findChildViewById(rootView, id);
      if (serviceOptionsLabel == null) {
        break missingId;
      }

      id = R.id.service_title_label;
      TextView serviceTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (serviceTitleLabel == null) {
        break missingId;
      }

      id = R.id.submit_button;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // rootView is cast again for the rootView parameter, which together with fragmentBookAdmin
      // puts the same ScrollView in two fields. The arguments must follow the constructor's
      // parameter order exactly, because many share a type and a swapped pair would still compile.
      return new FragmentBookAdminBinding((ScrollView) rootView, availableLabel, bookedLabel,
          capacityLabel, clientContainer, clientIcon, clientLabel, customFieldsContainer,
          dividerAboveClient, dividerAboveCustomFields, dividerAboveService, endTimeContainer,
          endTimeLabel, fragmentBookAdmin, locationContainer, locationIcon, openTimeContainer,
          openTimeLabel, openingContainer, openingIcon, openingLabel, providerContainer,
          providerFieldLabel, serviceContainer, serviceOptionsContainer, serviceOptionsLabel,
          serviceTitleLabel, submitButton);
    }
    // Reached only through a break, with id still set to the id whose lookup returned null. For a
    // missing submit button the message reads "Missing required view with ID:
    // com.dalmerix.app:id/submit_button".
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned on this path, so callers never see an instance with a missing view.
    // The cause is a layout lacking the view, but it surfaces as a NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
