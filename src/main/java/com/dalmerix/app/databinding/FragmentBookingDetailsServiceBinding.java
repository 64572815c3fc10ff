/*
 * Binds the service details card: section name, service name, duration, price, price warning and
 * discount texts, plus the card root. inflate produces the root from the layout and passes it to
 * bind. bind first casts the root to CardView, then resolves six text views in a fixed order. The
 * first ID not found stops the lookup and is reported by resource name in a NullPointerException;
 * a binding is returned only when all six exist.
 */
package com.dalmerix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmerix.app.R;

public final class FragmentBookingDetailsServiceBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Holds the root CardView itself, cast once at the start of bind, so it and getRoot refer to one
   * object.
   */
  @NonNull
  public final CardView section;

  @NonNull
  public final TextView serviceDiscountLabel;

  @NonNull
  public final TextView serviceDurationLabel;

  @NonNull
  public final TextView serviceNameLabel;

  @NonNull
  public final TextView servicePriceLabel;

  @NonNull
  public final TextView servicePriceWarningLabel;

  @NonNull
  public final TextView serviceSectionName;

  private FragmentBookingDetailsServiceBinding(@NonNull CardView rootView,
      @NonNull CardView section, @NonNull TextView serviceDiscountLabel,
      @NonNull TextView serviceDurationLabel, @NonNull TextView serviceNameLabel,
      @NonNull TextView servicePriceLabel, @NonNull TextView servicePriceWarningLabel,
      @NonNull TextView serviceSectionName) {
    this.rootView = rootView;
    this.section = section;
    this.serviceDiscountLabel = serviceDiscountLabel;
    this.serviceDurationLabel = serviceDurationLabel;
    this.serviceNameLabel = serviceNameLabel;
    this.servicePriceLabel = servicePriceLabel;
    this.servicePriceWarningLabel = servicePriceWarningLabel;
    this.serviceSectionName = serviceSectionName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookingDetailsServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookingDetailsServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout params only; attaching happens through addView, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_booking_details_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookingDetailsServiceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before any lookup: a root that is not a CardView throws ClassCastException before any
      // child ID is checked.
      CardView section = (CardView) rootView;

      // Order matters for error reporting: discount, duration, name, price, price warning, section
      // name. If both the duration and price labels are absent, only service_duration_label is
      // reported.
      id = R.id.service_discount_label;
      TextView serviceDiscountLabel = ViewBindings.findChildViewById(rootView, id);
      if (serviceDiscountLabel == null) {
        break missingId;
      }

      id = R.id.service_duration_label;
      TextView serviceDurationLabel = ViewBindings.findChildViewById(rootView, id);
      if (serviceDurationLabel == null) {
        break missingId;
      }

      id = R.id.service_name_label;
      TextView serviceNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (serviceNameLabel == null) {
        break missingId;
      }

      id = R.id.service_price_label;
      TextView servicePriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (servicePriceLabel == null) {
        break missingId;
      }

      id = R.id.service_price_warning_label;
      TextView servicePriceWarningLabel = ViewBindings.findChildViewById(rootView, id);
      if (servicePriceWarningLabel == null) {
        break missingId;
      }

      id = R.id.service_section_name;
      TextView serviceSectionName = ViewBindings.findChildViewById(rootView, id);
      if (serviceSectionName == null) {
        break missingId;
      }

      // Reached only when every lookup found its view; the root is cast again for the constructor,
      // which succeeds because the earlier cast already did.
      return new FragmentBookingDetailsServiceBinding((CardView) rootView, section,
          serviceDiscountLabel, serviceDurationLabel, serviceNameLabel, servicePriceLabel,
          servicePriceWarningLabel, serviceSectionName);
    }
    // getResourceName yields "package:type/entry", e.g.
    // "com.dalmerix.app:id/service_price_warning_label".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
