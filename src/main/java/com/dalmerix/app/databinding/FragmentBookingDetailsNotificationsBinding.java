/*
 * Holds typed references to the views of the booking notifications card layout. Callers get an
 * instance through either inflate overload, which inflates the layout and passes the root to bind,
 * or by calling bind directly on a root that is already inflated. bind looks up the email switch,
 * the section name text and the text switch in that order. It returns a binding only when all
 * three are present; otherwise it throws with the resource name of the first ID it could not find.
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

public final class FragmentBookingDetailsNotificationsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final SwitchCompat emailReminderSwitch;

  /**
   * Same object as the root view: bind stores the root itself here rather than looking up a child,
   * so this field and getRoot return one CardView.
   */
  @NonNull
  public final CardView notificationsSection;

  @NonNull
  public final TextView notificationsSectionName;

  @NonNull
  public final SwitchCompat textReminderSwitch;

  private FragmentBookingDetailsNotificationsBinding(@NonNull CardView rootView,
      @NonNull SwitchCompat emailReminderSwitch, @NonNull CardView notificationsSection,
      @NonNull TextView notificationsSectionName, @NonNull SwitchCompat textReminderSwitch) {
    this.rootView = rootView;
    this.emailReminderSwitch = emailReminderSwitch;
    this.notificationsSection = notificationsSection;
    this.notificationsSectionName = notificationsSectionName;
    this.textReminderSwitch = textReminderSwitch;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookingDetailsNotificationsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookingDetailsNotificationsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the inflater can use its layout params, but always attaches with false;
    // attaching is left to the addView below. If attachToParent is true, parent must not be null,
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_booking_details_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookingDetailsNotificationsBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID last looked up. After a break it names the first missing view, e.g.
    // "com.dalmerix.app:id/email_reminder_switch".
    missingId: {
      id = R.id.email_reminder_switch;
      SwitchCompat emailReminderSwitch = ViewBindings.findChildViewById(rootView, id);
      if (emailReminderSwitch == null) {
        break missingId;
      }

      // Casts the root instead of searching for a child, so a root that is not a CardView throws
      // ClassCastException here, after the email switch lookup has already passed.
      CardView notificationsSection = (CardView) rootView;

      id = R.id.notifications_section_name;
      TextView notificationsSectionName = ViewBindings.findChildViewById(rootView, id);
      if (notificationsSectionName == null) {
        break missingId;
      }

      id = R.id.text_reminder_switch;
      SwitchCompat textReminderSwitch = ViewBindings.findChildViewById(rootView, id);
      if (textReminderSwitch == null) {
        break missingId;
      }

      return new FragmentBookingDetailsNotificationsBinding((CardView) rootView,
          emailReminderSwitch, notificationsSection, notificationsSectionName, textReminderSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
