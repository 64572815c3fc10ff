/*
 * Binds a layout of a floating action button and a RecyclerView inside a ConstraintLayout root.
 * inflate loads the layout, and bind finds both children by ID. bind returns a binding only when
 * both exist, and otherwise throws a NullPointerException that names the absent ID. Filling the
 * list and handling button clicks happen outside this class.
 */
package com.dalmerix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalmerix.app.R;

public final class FragmentGroupBookingDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton fab;

  /**
   * bind attaches no adapter, so whoever uses the binding must supply one before the list shows
   * items.
   */
  @NonNull
  public final RecyclerView groupBookingDetailsList;

  private FragmentGroupBookingDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton fab, @NonNull RecyclerView groupBookingDetailsList) {
    this.rootView = rootView;
    this.fab = fab;
    this.groupBookingDetailsList = groupBookingDetailsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupBookingDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupBookingDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. With attachToParent true, addView does it and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_group_booking_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupBookingDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The fab lookup runs first, so if both views are absent the message names fab.
    missingId: {
      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.group_booking_details_list;
      RecyclerView groupBookingDetailsList = ViewBindings.findChildViewById(rootView, id);
      if (groupBookingDetailsList == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a ConstraintLayout.
      return new FragmentGroupBookingDetailsBinding((ConstraintLayout) rootView, fab,
          groupBookingDetailsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
