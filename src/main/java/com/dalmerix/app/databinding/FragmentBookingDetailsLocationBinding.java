/*
 * Binds the location card: a CardView root with three TextViews for section name, location name
 * and address, a LinearLayout mapContainer and a FrameLayout mapHack. bind checks the five
 * children in a fixed order. Only after all are found does it cast the root to fill both rootView
 * and notificationLocationCard. A missing child ends bind with a NullPointerException naming the
 * first absent id.
 */
package com.dalmerix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmerix.app.R;

public final class FragmentBookingDetailsLocationBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView locationAddressLabel;

  @NonNull
  public final TextView locationNameLabel;

  @NonNull
  public final TextView locationSectionName;

  @NonNull
  public final LinearLayout mapContainer;

  /**
   * Required like the other children; bind throws if no view with id map_hack is found below the
   * root.
   */
  @NonNull
  public final FrameLayout mapHack;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final CardView notificationLocationCard;

  private FragmentBookingDetailsLocationBinding(@NonNull CardView rootView,
      @NonNull TextView locationAddressLabel, @NonNull TextView locationNameLabel,
      @NonNull TextView locationSectionName, @NonNull LinearLayout mapContainer,
      @NonNull FrameLayout mapHack, @NonNull CardView notificationLocationCard) {
    this.rootView = rootView;
    this.locationAddressLabel = locationAddressLabel;
    this.locationNameLabel = locationNameLabel;
    this.locationSectionName = locationSectionName;
    this.mapContainer = mapContainer;
    this.mapHack = mapHack;
    this.notificationLocationCard = notificationLocationCard;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookingDetailsLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookingDetailsLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only. The explicit addView below does the attaching and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_booking_details_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookingDetailsLocationBinding bind(@NonNull View rootView) {
    // On the first missing child view, falls through to the throw with its id.
    int id;
    missingId: {
      id = R.id.location_address_label;
      // Order is address, name, section name, map_container, map_hack. If map_container and
      // map_hack are both absent, the message names map_container.
      TextView locationAddressLabel = ViewBindings.findChildViewById(rootView, id);
      if (locationAddressLabel == null) {
        break missingId;
      }

      id = R.id.location_name_label;
      TextView locationNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (locationNameLabel == null) {
        break missingId;
      }

      id = R.id.location_section_name;
      TextView locationSectionName = ViewBindings.findChildViewById(rootView, id);
      if (locationSectionName == null) {
        break missingId;
      }

      id = R.id.map_container;
      // The result is cast to the local's type, so a view with this id that isn't a LinearLayout
      // fails with ClassCastException rather than the missing-view exception.
      LinearLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.map_hack;
      FrameLayout mapHack = ViewBindings.findChildViewById(rootView, id);
      if (mapHack == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a root that isn't a CardView fails only when every
      // child exists.
      CardView notificationLocationCard = (CardView) rootView;

      return new FragmentBookingDetailsLocationBinding((CardView) rootView, locationAddressLabel,
          locationNameLabel, locationSectionName, mapContainer, mapHack, notificationLocationCard);
    }
    // id is the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
