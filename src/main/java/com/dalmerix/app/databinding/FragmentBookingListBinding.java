/*
 * Binds the booking list screen: a RecyclerView, an empty state area with its image, an empty
 * view, a floating action button and a progress spinner, all under a ConstraintLayout root.
 * inflate creates the root from the layout and passes it to bind. bind resolves all six children
 * by ID in order and builds the binding only if each one is found. None of the fields is the root
 * itself, so each comes from a lookup.
 */
package com.dalmerix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalmerix.app.R;

public final class FragmentBookingListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView bookingList;

  @NonNull
  public final LinearLayout emptyState;

  @NonNull
  public final ImageView emptyStateImage;

  /**
   * A ConstraintLayout found by its own ID as a child, distinct from the root ConstraintLayout
   * that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout emptyView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final ProgressBar spinner;

  private FragmentBookingListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView bookingList, @NonNull LinearLayout emptyState,
      @NonNull ImageView emptyStateImage, @NonNull ConstraintLayout emptyView,
      @NonNull FloatingActionButton fab, @NonNull ProgressBar spinner) {
    this.rootView = rootView;
    this.bookingList = bookingList;
    this.emptyState = emptyState;
    this.emptyStateImage = emptyStateImage;
    this.emptyView = emptyView;
    this.fab = fab;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached; the addView below attaches it when asked, which requires parent
    // to be non-null.
    View root = inflater.inflate(R.layout.fragment_booking_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookingListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order, from booking list through spinner, decides which ID is reported when several
      // are absent: with both fab and spinner missing, only fab is named.
      id = R.id.booking_list;
      RecyclerView bookingList = ViewBindings.findChildViewById(rootView, id);
      if (bookingList == null) {
        break missingId;
      }

      id = R.id.empty_state;
      LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.empty_state_image;
      ImageView emptyStateImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateImage == null) {
        break missingId;
      }

      id = R.id.empty_view;
      ConstraintLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.spinner;
      ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // The root is cast only here, after all six lookups succeed; a root that is not a
      // ConstraintLayout throws ClassCastException.
      return new FragmentBookingListBinding((ConstraintLayout) rootView, bookingList, emptyState,
          emptyStateImage, emptyView, fab, spinner);
    }
    // Reached only by a break; id holds the first ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
