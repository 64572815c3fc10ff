/*
 * Binds a card holding one required TextView for a client name, under a CardView root. inflate
 * loads the layout, and bind looks up the TextView by ID, throwing a NullPointerException that
 * names the ID when it is absent.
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

public final class FragmentGroupBookingDetailsClientBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView clientName;

  private FragmentGroupBookingDetailsClientBinding(@NonNull CardView rootView,
      @NonNull TextView clientName) {
    this.rootView = rootView;
    this.clientName = clientName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupBookingDetailsClientBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupBookingDetailsClientBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_group_booking_details_client, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupBookingDetailsClientBinding bind(@NonNull View rootView) {
    // With one lookup no labeled block is needed. The null check throws directly with the resource
    // name, in the same message form the multi-view bindings use.
    int id = R.id.client_name;
    TextView clientName = ViewBindings.findChildViewById(rootView, id);
    if (clientName == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // ClassCastException follows if the root passed in is not a CardView.
    return new FragmentGroupBookingDetailsClientBinding((CardView) rootView, clientName);
  }
}
