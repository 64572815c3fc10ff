/*
 * Binds a card that shows three label/value pairs of text, for available, booked and capacity,
 * under a CardView root. inflate loads the layout and passes the root to bind, which looks up all
 * six TextViews by ID in order. bind builds the binding only when every lookup succeeded; the
 * first null lookup leaves its ID in id and leads to a NullPointerException that names it. The
 * binding only holds references, and setting the values is left to whoever receives it.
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

public final class FragmentGroupBookingDetailsAttendanceBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Each label field is paired with a value field looked up the same way. All six are required, so
   * removing one from the layout makes bind throw.
   */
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

  private FragmentGroupBookingDetailsAttendanceBinding(@NonNull CardView rootView,
      @NonNull TextView availableLabel, @NonNull TextView availableValue,
      @NonNull TextView bookedLabel, @NonNull TextView bookedValue,
      @NonNull TextView capacityLabel, @NonNull TextView capacityValue) {
    this.rootView = rootView;
    this.availableLabel = availableLabel;
    this.availableValue = availableValue;
    this.bookedLabel = bookedLabel;
    this.bookedValue = bookedValue;
    this.capacityLabel = capacityLabel;
    this.capacityValue = capacityValue;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupBookingDetailsAttendanceBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, the new root is added as parent's last child, and parent must
   * then be non-null.
   */
  @NonNull
  public static FragmentGroupBookingDetailsAttendanceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_group_booking_details_attendance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: with available_label and available_value present but booked_label absent, the third
   * lookup returns null and id holds R.id.booked_label. The break then skips the return, so the
   * exception names that ID.
   */
  @NonNull
  public static FragmentGroupBookingDetailsAttendanceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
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

      // Reached only when all six views were found. The CardView cast throws ClassCastException if
      // the root is some other view.
      return new FragmentGroupBookingDetailsAttendanceBinding((CardView) rootView, availableLabel,
          availableValue, bookedLabel, bookedValue, capacityLabel, capacityValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
