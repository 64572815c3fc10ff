/*
 * Binds one booking row inflated from R.layout.fragment_booking_cell: a CardView root with a date
 * label, a time label and an IconicsImageView. inflate creates the row, adds it to parent when
 * asked, and hands it to bind. bind finds the three children in a fixed order and throws if any is
 * missing. Only bind calls the private constructor, so each instance has all three references set.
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

import com.mikepenz.iconics.view.IconicsImageView;
import com.dalmerix.app.R;

public final class FragmentBookingCellBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView bookingDateLabel;

  @NonNull
  public final IconicsImageView bookingIcon;

  @NonNull
  public final TextView bookingTimeLabel;

  private FragmentBookingCellBinding(@NonNull CardView rootView,
      @NonNull TextView bookingDateLabel, @NonNull IconicsImageView bookingIcon,
      @NonNull TextView bookingTimeLabel) {
    this.rootView = rootView;
    this.bookingDateLabel = bookingDateLabel;
    this.bookingIcon = bookingIcon;
    this.bookingTimeLabel = bookingTimeLabel;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the card comes back detached and without container layout params. The
   * caller must add getRoot() to a list or layout itself.
   */
  @NonNull
  public static FragmentBookingCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookingCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here, and the addView below does the attaching.
    // attachToParent true therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_booking_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookingCellBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order is date label, icon, time label: with the icon and time label both missing, the
    // message names booking_icon.
    missingId: {
      id = R.id.booking_date_label;
      TextView bookingDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (bookingDateLabel == null) {
        break missingId;
      }

      id = R.id.booking_icon;
      IconicsImageView bookingIcon = ViewBindings.findChildViewById(rootView, id);
      if (bookingIcon == null) {
        break missingId;
      }

      id = R.id.booking_time_label;
      TextView bookingTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (bookingTimeLabel == null) {
        break missingId;
      }

      // rootView must be a CardView. Any other root passes the lookups and then fails this cast
      // with ClassCastException.
      return new FragmentBookingCellBinding((CardView) rootView, bookingDateLabel, bookingIcon,
          bookingTimeLabel);
    }
    // Reached only by a break, with id still holding the id of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
