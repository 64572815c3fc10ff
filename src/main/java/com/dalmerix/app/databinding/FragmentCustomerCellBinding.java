/*
 * Binds a customer card whose CardView root holds a SwitchCompat and two TextViews, one for a name
 * and one for a location name. Both inflate overloads inflate the card layout and pass the root to
 * bind. bind checks for each of the three children in turn and constructs the binding only if all
 * of them exist.
 */
package com.dalmerix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmerix.app.R;

public final class FragmentCustomerCellBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final SwitchCompat blockCustomerSwitch;

  @NonNull
  public final TextView locationName;

  @NonNull
  public final TextView name;

  private FragmentCustomerCellBinding(@NonNull CardView rootView,
      @NonNull SwitchCompat blockCustomerSwitch, @NonNull TextView locationName,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.blockCustomerSwitch = blockCustomerSwitch;
    this.locationName = locationName;
    this.name = name;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomerCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomerCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. With attachToParent true the card is added to
    // parent below, which must then be non-null; with false the card stays detached.
    View root = inflater.inflate(R.layout.fragment_customer_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomerCellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.block_customer_switch;
      SwitchCompat blockCustomerSwitch = ViewBindings.findChildViewById(rootView, id);
      if (blockCustomerSwitch == null) {
        break missingId;
      }

      id = R.id.location_name;
      TextView locationName = ViewBindings.findChildViewById(rootView, id);
      if (locationName == null) {
        break missingId;
      }

      // R.id.name is also used by the client profile layout, but the lookup only searches inside
      // this root, so it finds this card's label.
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new FragmentCustomerCellBinding((CardView) rootView, blockCustomerSwitch, locationName,
          name);
    }
    // For example "com.dalmerix.app:id/location_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
