/*
 * Binds the service options card, whose children are a RecyclerView list and a section name text.
 * inflate turns the layout into a root and hands it to bind. bind finds the list, treats the root
 * as the card, then finds the name text, and fails on the first ID it cannot find.
 */
package com.dalmerix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmerix.app.R;

public final class FragmentBookingDetailsServiceOptionsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Found by ID and assigned as a RecyclerView; a view with that ID of another type fails the cast
   * at the assignment in bind with ClassCastException.
   */
  @NonNull
  public final RecyclerView serviceOptionsList;

  /**
   * The root itself, not a child; getRoot returns the same CardView.
   */
  @NonNull
  public final CardView serviceOptionsSection;

  @NonNull
  public final TextView serviceOptionsSectionName;

  private FragmentBookingDetailsServiceOptionsBinding(@NonNull CardView rootView,
      @NonNull RecyclerView serviceOptionsList, @NonNull CardView serviceOptionsSection,
      @NonNull TextView serviceOptionsSectionName) {
    this.rootView = rootView;
    this.serviceOptionsList = serviceOptionsList;
    this.serviceOptionsSection = serviceOptionsSection;
    this.serviceOptionsSectionName = serviceOptionsSectionName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookingDetailsServiceOptionsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookingDetailsServiceOptionsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment to parent is done only by the addView below, so passing attachToParent true with
    // a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_booking_details_service_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookingDetailsServiceOptionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.service_options_list;
      RecyclerView serviceOptionsList = ViewBindings.findChildViewById(rootView, id);
      if (serviceOptionsList == null) {
        break missingId;
      }

      CardView serviceOptionsSection = (CardView) rootView;

      id = R.id.service_options_section_name;
      TextView serviceOptionsSectionName = ViewBindings.findChildViewById(rootView, id);
      if (serviceOptionsSectionName == null) {
        break missingId;
      }

      // Both this return and the throw below leave the method, so a partly filled binding is never
      // returned.
      return new FragmentBookingDetailsServiceOptionsBinding((CardView) rootView, serviceOptionsList,
          serviceOptionsSection, serviceOptionsSectionName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
