/*
 * Gives typed access to the payments summary card: label and value TextViews for several figures,
 * a total row and a LinearLayout named totalAboveLine. inflate creates the layout and defers to
 * bind, which looks up all nine children in a fixed order and constructs the binding only when
 * every one is found. The first absent id stops the search and is reported by resource name in a
 * NullPointerException, so a broken layout fails at bind time rather than later, when a field is
 * used.
 */
package com.dalmerix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmerix.app.R;

public final class FragmentPaymentsSummaryBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which narrows the View return type of ViewBinding to CardView so
   * callers need no cast.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView availableLabel;

  @NonNull
  public final TextView availableValue;

  @NonNull
  public final TextView bookedLabel;

  @NonNull
  public final TextView bookedValue;

  @NonNull
  public final TextView capacityLabel;

  @NonNull
  public final TextView capacityValue;

  @NonNull
  public final LinearLayout totalAboveLine;

  @NonNull
  public final TextView totalLabel;

  @NonNull
  public final TextView totalValue;

  private FragmentPaymentsSummaryBinding(@NonNull CardView rootView,
      @NonNull TextView availableLabel, @NonNull TextView availableValue,
      @NonNull TextView bookedLabel, @NonNull TextView bookedValue,
      @NonNull TextView capacityLabel, @NonNull TextView capacityValue,
      @NonNull LinearLayout totalAboveLine, @NonNull TextView totalLabel,
      @NonNull TextView totalValue) {
    this.rootView = rootView;
    this.availableLabel = availableLabel;
    this.availableValue = availableValue;
    this.bookedLabel = bookedLabel;
    this.bookedValue = bookedValue;
    this.capacityLabel = capacityLabel;
    this.capacityValue = capacityValue;
    this.totalAboveLine = totalAboveLine;
    this.totalLabel = totalLabel;
    this.totalValue = totalValue;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentsSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentsSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, attachToRoot is false so the inflater returns the card itself; the
    // manual addView then attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_payments_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentsSummaryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The lookups run in this order, so when several views are missing the exception names the
      // earliest one; for example, with both available_value and total_value absent it reports
      // available_value.
      id = R.id.available_label;
      TextView availableLabel = ViewBindings.findChildViewById(rootView, id);
      if (availableLabel == null) {
        break missingId;
      }

      id = R.id.available_value;
      TextView availableValue = ViewBindings.findChildViewById(rootView, id);
      if (availableValue == null) {
        break missingId;
      }

      id = R.id.booked_label;
      TextView bookedLabel = ViewBindings.findChildViewById(rootView, id);
      if (bookedLabel == null) {
        break missingId;
      }

      id = R.id.booked_value;
      TextView bookedValue = ViewBindings.findChildViewById(rootView, id);
      if (bookedValue == null) {
        break missingId;
      }

      id = R.id.capacity_label;
      TextView capacityLabel = ViewBindings.findChildViewById(rootView, id);
      if (capacityLabel == null) {
        break missingId;
      }

      id = R.id.capacity_value;
      TextView capacityValue = ViewBindings.findChildViewById(rootView, id);
      if (capacityValue == null) {
        break missingId;
      }

      id = R.id.total_above_line;
      // Only this field is a LinearLayout; findChildViewById is generic, so a view with this id
      // but of another type fails with a ClassCastException at this assignment.
      LinearLayout totalAboveLine = ViewBindings.findChildViewById(rootView, id);
      if (totalAboveLine == null) {
        break missingId;
      }

      id = R.id.total_label;
      TextView totalLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalLabel == null) {
        break missingId;
      }

      id = R.id.total_value;
      TextView totalValue = ViewBindings.findChildViewById(rootView, id);
      if (totalValue == null) {
        break missingId;
      }

      // Reaching here means all nine lookups succeeded, so every @NonNull field is set.
      return new FragmentPaymentsSummaryBinding((CardView) rootView, availableLabel,
          availableValue, bookedLabel, bookedValue, capacityLabel, capacityValue, totalAboveLine,
          totalLabel, totalValue);
    }
    // The name has the form package:id/entry, e.g. com.dalmerix.app:id/total_value, which is more
    // readable than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
