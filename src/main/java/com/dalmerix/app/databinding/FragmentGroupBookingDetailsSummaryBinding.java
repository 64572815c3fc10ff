/*
 * Binds a summary card of three label/value TextView pairs, for location, provider and service,
 * under a CardView root. inflate loads the layout and calls bind, which looks up the six TextViews
 * by ID in a fixed order. A binding is returned only after all six lookups succeed. The first
 * lookup that returns null sends control to the throw, whose NullPointerException names that ID.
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

public final class FragmentGroupBookingDetailsSummaryBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView locationLabel;

  @NonNull
  public final TextView locationValue;

  @NonNull
  public final TextView providerLabel;

  @NonNull
  public final TextView providerValue;

  @NonNull
  public final TextView serviceTitleLabel;

  /**
   * Paired with serviceTitleLabel even though the stems differ, because each field is named after
   * the layout ID it is looked up by.
   */
  @NonNull
  public final TextView serviceValue;

  private FragmentGroupBookingDetailsSummaryBinding(@NonNull CardView rootView,
      @NonNull TextView locationLabel, @NonNull TextView locationValue,
      @NonNull TextView providerLabel, @NonNull TextView providerValue,
      @NonNull TextView serviceTitleLabel, @NonNull TextView serviceValue) {
    this.rootView = rootView;
    this.locationLabel = locationLabel;
    this.locationValue = locationValue;
    this.providerLabel = providerLabel;
    this.providerValue = providerValue;
    this.serviceTitleLabel = serviceTitleLabel;
    this.serviceValue = serviceValue;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupBookingDetailsSummaryBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupBookingDetailsSummaryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater returns the layout root rather than parent, which is the
    // view bind expects.
    View root = inflater.inflate(R.layout.fragment_group_booking_details_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if provider_value and service_value are both absent, the lookups stop at
   * provider_value. id then holds R.id.provider_value and only that ID appears in the message, so
   * the second absence shows up only after the first is resolved.
   */
  @NonNull
  public static FragmentGroupBookingDetailsSummaryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.location_label;
      TextView locationLabel = ViewBindings.findChildViewById(rootView, id);
      if (locationLabel == null) {
        break missingId;
      }

      id = R.id.location_value;
      TextView locationValue = ViewBindings.findChildViewById(rootView, id);
      if (locationValue == null) {
        break missingId;
      }

      id = R.id.provider_label;
      TextView providerLabel = ViewBindings.findChildViewById(rootView, id);
      if (providerLabel == null) {
        break missingId;
      }

      id = R.id.provider_value;
      TextView providerValue = ViewBindings.findChildViewById(rootView, id);
      if (providerValue == null) {
        break missingId;
      }

      id = R.id.service_title_label;
      TextView serviceTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (serviceTitleLabel == null) {
        break missingId;
      }

      id = R.id.service_value;
      TextView serviceValue = ViewBindings.findChildViewById(rootView, id);
      if (serviceValue == null) {
        break missingId;
      }

      // The CardView cast throws ClassCastException if the root has another type.
      return new FragmentGroupBookingDetailsSummaryBinding((CardView) rootView, locationLabel,
          locationValue, providerLabel, providerValue, serviceTitleLabel, serviceValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
