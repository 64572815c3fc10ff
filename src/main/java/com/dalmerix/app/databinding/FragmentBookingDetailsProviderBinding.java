/*
 * Wraps the provider card layout, exposing the provider name text, the section name text and the
 * card root. Either inflate overload inflates the layout into an unattached root, optionally adds
 * it to the parent, then defers to bind. bind checks the two child IDs in order and throws on the
 * first one it cannot find.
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

public final class FragmentBookingDetailsProviderBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView providerNameLabel;

  /**
   * Not looked up: bind stores the root CardView here, so this is the same object getRoot returns.
   */
  @NonNull
  public final CardView providerSection;

  @NonNull
  public final TextView providerSectionName;

  private FragmentBookingDetailsProviderBinding(@NonNull CardView rootView,
      @NonNull TextView providerNameLabel, @NonNull CardView providerSection,
      @NonNull TextView providerSectionName) {
    this.rootView = rootView;
    this.providerNameLabel = providerNameLabel;
    this.providerSection = providerSection;
    this.providerSectionName = providerSectionName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookingDetailsProviderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookingDetailsProviderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_booking_details_provider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookingDetailsProviderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.provider_name_label;
      TextView providerNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (providerNameLabel == null) {
        break missingId;
      }

      // Requires the root to be a CardView; any other root type fails with ClassCastException
      // after the name label has been found.
      CardView providerSection = (CardView) rootView;

      id = R.id.provider_section_name;
      TextView providerSectionName = ViewBindings.findChildViewById(rootView, id);
      if (providerSectionName == null) {
        break missingId;
      }

      return new FragmentBookingDetailsProviderBinding((CardView) rootView, providerNameLabel,
          providerSection, providerSectionName);
    }
    // Example: if only provider_section_name is absent, id still holds that ID and the message
    // ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
