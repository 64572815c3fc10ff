/*
 * Binds a card holding location_name_card_title and person_label TextViews under a CardView root,
 * which is also exposed as forSection. inflate hands the new tree to bind. bind returns a binding,
 * or throws a NullPointerException naming the first missing text view.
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

public final class FragmentBookingDetailsForBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Alias of rootView, assigned by a cast in bind.
   */
  @NonNull
  public final CardView forSection;

  @NonNull
  public final TextView locationNameCardTitle;

  @NonNull
  public final TextView personLabel;

  private FragmentBookingDetailsForBinding(@NonNull CardView rootView,
      @NonNull CardView forSection, @NonNull TextView locationNameCardTitle,
      @NonNull TextView personLabel) {
    this.rootView = rootView;
    this.forSection = forSection;
    this.locationNameCardTitle = locationNameCardTitle;
    this.personLabel = personLabel;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookingDetailsForBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookingDetailsForBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches the view. When attachToParent is true, parent must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_booking_details_for, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookingDetailsForBinding bind(@NonNull View rootView) {
    // On the first missing child view, falls through to the throw with its id.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that isn't a CardView throws
      // ClassCastException before any id is checked. No break can happen yet, so id needs no value
      // at this point.
      CardView forSection = (CardView) rootView;

      id = R.id.location_name_card_title;
      // If both text views are missing, this one is reported because it is checked first.
      TextView locationNameCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (locationNameCardTitle == null) {
        break missingId;
      }

      id = R.id.person_label;
      TextView personLabel = ViewBindings.findChildViewById(rootView, id);
      if (personLabel == null) {
        break missingId;
      }

      return new FragmentBookingDetailsForBinding((CardView) rootView, forSection,
          locationNameCardTitle, personLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
