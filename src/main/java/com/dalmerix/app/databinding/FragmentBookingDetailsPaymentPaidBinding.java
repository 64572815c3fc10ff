/*
 * Binds the paid-payment card layout to typed fields: a paid label and paid value text, a section
 * name text, and the card root. The inflate overloads inflate the layout and hand the root to
 * bind. bind resolves the children in the order paid label, paid value, section name, and builds
 * the binding only if all three are found. A missing child ends the lookup at once, so later IDs
 * are never checked.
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

public final class FragmentBookingDetailsPaymentPaidBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView paidLabel;

  @NonNull
  public final TextView paidValue;

  /**
   * Refers to the root CardView itself, so paymentPaidSection and getRoot return the same object.
   */
  @NonNull
  public final CardView paymentPaidSection;

  @NonNull
  public final TextView paymentSectionName;

  private FragmentBookingDetailsPaymentPaidBinding(@NonNull CardView rootView,
      @NonNull TextView paidLabel, @NonNull TextView paidValue,
      @NonNull CardView paymentPaidSection, @NonNull TextView paymentSectionName) {
    this.rootView = rootView;
    this.paidLabel = paidLabel;
    this.paidValue = paidValue;
    this.paymentPaidSection = paymentPaidSection;
    this.paymentSectionName = paymentSectionName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookingDetailsPaymentPaidBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookingDetailsPaymentPaidBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand below, never by the inflater; a null parent with
    // attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_booking_details_payment_paid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookingDetailsPaymentPaidBinding bind(@NonNull View rootView) {
    int id;
    // The block is left only by break, because the success path returns inside it; id then names
    // the lookup that failed.
    missingId: {
      id = R.id.paid_label;
      TextView paidLabel = ViewBindings.findChildViewById(rootView, id);
      if (paidLabel == null) {
        break missingId;
      }

      id = R.id.paid_value;
      TextView paidValue = ViewBindings.findChildViewById(rootView, id);
      if (paidValue == null) {
        break missingId;
      }

      CardView paymentPaidSection = (CardView) rootView;

      id = R.id.payment_section_name;
      TextView paymentSectionName = ViewBindings.findChildViewById(rootView, id);
      if (paymentSectionName == null) {
        break missingId;
      }

      return new FragmentBookingDetailsPaymentPaidBinding((CardView) rootView, paidLabel, paidValue,
          paymentPaidSection, paymentSectionName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
