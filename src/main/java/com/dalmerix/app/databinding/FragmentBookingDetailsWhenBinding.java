/*
 * Binds the booking time card: booked, date, relative time and section name texts, a Material Chip
 * for status, and the card root. inflate makes the root from the layout and passes it to bind,
 * which resolves the five children in a fixed order before casting the root. If any child is
 * missing, bind ends with a NullPointerException naming that ID; otherwise every field is filled
 * and non-null.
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

import com.google.android.material.chip.Chip;
import com.dalmerix.app.R;

public final class FragmentBookingDetailsWhenBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView bookedLabel;

  @NonNull
  public final TextView dateLabel;

  @NonNull
  public final TextView relativeTimeLabel;

  @NonNull
  public final TextView sectionName;

  /**
   * Typed as a Chip, so a view with status_label of another type makes bind throw
   * ClassCastException at the assignment.
   */
  @NonNull
  public final Chip statusLabel;

  /**
   * Same object as the root; bind assigns it from the root, not from a lookup.
   */
  @NonNull
  public final CardView whenSection;

  private FragmentBookingDetailsWhenBinding(@NonNull CardView rootView,
      @NonNull TextView bookedLabel, @NonNull TextView dateLabel,
      @NonNull TextView relativeTimeLabel, @NonNull TextView sectionName,
      @NonNull Chip statusLabel, @NonNull CardView whenSection) {
    this.rootView = rootView;
    this.bookedLabel = bookedLabel;
    this.dateLabel = dateLabel;
    this.relativeTimeLabel = relativeTimeLabel;
    this.sectionName = sectionName;
    this.statusLabel = statusLabel;
    this.whenSection = whenSection;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookingDetailsWhenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookingDetailsWhenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only contributes layout params; the addView below then
    // attaches it, and needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_booking_details_when, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookingDetailsWhenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.booked_label;
      TextView bookedLabel = ViewBindings.findChildViewById(rootView, id);
      if (bookedLabel == null) {
        break missingId;
      }

      id = R.id.date_label;
      TextView dateLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateLabel == null) {
        break missingId;
      }

      id = R.id.relative_time_label;
      TextView relativeTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (relativeTimeLabel == null) {
        break missingId;
      }

      id = R.id.section_name;
      TextView sectionName = ViewBindings.findChildViewById(rootView, id);
      if (sectionName == null) {
        break missingId;
      }

      id = R.id.status_label;
      Chip statusLabel = ViewBindings.findChildViewById(rootView, id);
      if (statusLabel == null) {
        break missingId;
      }

      // This cast comes after every lookup, so a root that is not a CardView is detected only once
      // all five children are found.
      CardView whenSection = (CardView) rootView;

      return new FragmentBookingDetailsWhenBinding((CardView) rootView, bookedLabel, dateLabel,
          relativeTimeLabel, sectionName, statusLabel, whenSection);
    }
    // Example: with date_label absent, id is still that ID, the later lookups are skipped, and the
    // message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
