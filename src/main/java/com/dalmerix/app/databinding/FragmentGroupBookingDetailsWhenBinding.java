/*
 * Binds a card of date and time label/value TextViews under a CardView root. inflate loads the
 * layout and passes its root to bind, which finds the four views by ID one after another and
 * returns a binding holding all of them. If any lookup returns null, bind throws a
 * NullPointerException naming the first such ID instead of returning.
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

public final class FragmentGroupBookingDetailsWhenBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView dateLabel;

  @NonNull
  public final TextView dateValue;

  @NonNull
  public final TextView timeLabel;

  @NonNull
  public final TextView timeValue;

  /**
   * Private, because bind is the only path that creates instances, and it passes only views it has
   * already null-checked.
   */
  private FragmentGroupBookingDetailsWhenBinding(@NonNull CardView rootView,
      @NonNull TextView dateLabel, @NonNull TextView dateValue, @NonNull TextView timeLabel,
      @NonNull TextView timeValue) {
    this.rootView = rootView;
    this.dateLabel = dateLabel;
    this.dateValue = dateValue;
    this.timeLabel = timeLabel;
    this.timeValue = timeValue;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupBookingDetailsWhenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupBookingDetailsWhenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false yields the layout's own root. Attaching to parent, when
    // requested, happens through addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_group_booking_details_when, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupBookingDetailsWhenBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before every lookup so that, after a break, it still holds the ID that
    // failed. For example, an absent time_label leaves id at R.id.time_label even though
    // date_label and date_value were found.
    missingId: {
      id = R.id.date_label;
      TextView dateLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateLabel == null) {
        break missingId;
      }

      id = R.id.date_value;
      TextView dateValue = ViewBindings.findChildViewById(rootView, id);
      if (dateValue == null) {
        break missingId;
      }

      id = R.id.time_label;
      TextView timeLabel = ViewBindings.findChildViewById(rootView, id);
      if (timeLabel == null) {
        break missingId;
      }

      id = R.id.time_value;
      TextView timeValue = ViewBindings.findChildViewById(rootView, id);
      if (timeValue == null) {
        break missingId;
      }

      return new FragmentGroupBookingDetailsWhenBinding((CardView) rootView, dateLabel, dateValue,
          timeLabel, timeValue);
    }
    // Resolves the failing numeric ID to its resource name so the message identifies the view in
    // readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
