/*
 * Wraps the optional-payment layout, a CardView root holding one SwitchCompat, so callers reach
 * the switch through a typed field instead of an id lookup. Either inflate overload builds the
 * view tree and hands it to bind. bind locates the switch and returns the wrapper, or throws if
 * the switch is absent, so no partly filled binding is ever returned.
 */
package com.dalmerix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmerix.app.R;

public final class FragmentPaymentsOptionalPaymentBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final SwitchCompat optionalPaymentSwitch;

  private FragmentPaymentsOptionalPaymentBinding(@NonNull CardView rootView,
      @NonNull SwitchCompat optionalPaymentSwitch) {
    this.rootView = rootView;
    this.optionalPaymentSwitch = optionalPaymentSwitch;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentsOptionalPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentsOptionalPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false makes the inflater return the layout's own root rather than
    // parent, so bind receives the CardView; parent still supplies layout params. A true
    // attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_payments_optional_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentsOptionalPaymentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.optional_payment_switch;
      SwitchCompat optionalPaymentSwitch = ViewBindings.findChildViewById(rootView, id);
      if (optionalPaymentSwitch == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CardView; any other root type fails here with a
      // ClassCastException.
      return new FragmentPaymentsOptionalPaymentBinding((CardView) rootView, optionalPaymentSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
