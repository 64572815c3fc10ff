/*
 * Binds the fragment_notifications layout, a ConstraintLayout root holding two cards with their
 * titles and labels, to typed view fields. Both inflate overloads create the tree and pass its
 * root to bind, which resolves all six children by ID and throws naming the first one absent.
 * Fields are assigned once in the private constructor, so instances come only through inflate or
 * bind.
 */
package com.dalmerix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmerix.app.R;

/**
 * Fields are public and final, so callers use them directly instead of calling findViewById.
 */
public final class FragmentNotificationsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView locationNameCardTitle;

  @NonNull
  public final CardView notificationLocationCard;

  @NonNull
  public final TextView notificationLocationLabel;

  @NonNull
  public final CardView notificationProviderCard;

  @NonNull
  public final TextView notificationProviderLabel;

  @NonNull
  public final TextView notificationProviderTitle;

  /**
   * Private so that every instance comes from bind, after each view has been checked for null.
   */
  private FragmentNotificationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView locationNameCardTitle, @NonNull CardView notificationLocationCard,
      @NonNull TextView notificationLocationLabel, @NonNull CardView notificationProviderCard,
      @NonNull TextView notificationProviderLabel, @NonNull TextView notificationProviderTitle) {
    this.rootView = rootView;
    this.locationNameCardTitle = locationNameCardTitle;
    this.notificationLocationCard = notificationLocationCard;
    this.notificationLocationLabel = notificationLocationLabel;
    this.notificationProviderCard = notificationProviderCard;
    this.notificationProviderLabel = notificationProviderLabel;
    this.notificationProviderTitle = notificationProviderTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience for a detached tree: no parent, no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the returned view is the layout root
    // that bind casts. parent still informs the root's layout params.
    View root = inflater.inflate(R.layout.fragment_notifications, parent, false);
    if (attachToParent) {
      // When attaching is requested, parent cannot be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationsBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // Checks run in the order below, so when several views are missing only the earliest, such as
    // location_name_card_title, is named.
    missingId: {
      id = R.id.location_name_card_title;
      TextView locationNameCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (locationNameCardTitle == null) {
        break missingId;
      }

      id = R.id.notification_location_card;
      CardView notificationLocationCard = ViewBindings.findChildViewById(rootView, id);
      if (notificationLocationCard == null) {
        break missingId;
      }

      id = R.id.notification_location_label;
      TextView notificationLocationLabel = ViewBindings.findChildViewById(rootView, id);
      if (notificationLocationLabel == null) {
        break missingId;
      }

      id = R.id.notification_provider_card;
      CardView notificationProviderCard = ViewBindings.findChildViewById(rootView, id);
      if (notificationProviderCard == null) {
        break missingId;
      }

      id = R.id.notification_provider_label;
      TextView notificationProviderLabel = ViewBindings.findChildViewById(rootView, id);
      if (notificationProviderLabel == null) {
        break missingId;
      }

      id = R.id.notification_provider_title;
      TextView notificationProviderTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationProviderTitle == null) {
        break missingId;
      }

      // Only reachable once all six lookups have produced non-null views.
      return new FragmentNotificationsBinding((ConstraintLayout) rootView, locationNameCardTitle,
          notificationLocationCard, notificationLocationLabel, notificationProviderCard,
          notificationProviderLabel, notificationProviderTitle);
    }
    // getResourceName converts the numeric ID into its package:type/entry name for the message. An
    // ID unknown to these resources would instead throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
