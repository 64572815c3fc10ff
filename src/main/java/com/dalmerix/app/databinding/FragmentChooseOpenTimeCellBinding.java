/*
 * Gives typed access to the fragment_choose_open_time_cell layout: a LinearLayout root with booked
 * and details TextViews. inflate builds the tree and calls bind, which finds both labels by ID and
 * throws, naming the first missing one, if either is absent.
 */
package com.dalmerix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmerix.app.R;

public final class FragmentChooseOpenTimeCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bookedLabel;

  @NonNull
  public final TextView detailsLabel;

  /**
   * Same object as rootView, under the layout's name; it is never looked up by ID.
   */
  @NonNull
  public final LinearLayout fragmentChooseOpenTimeCell;

  private FragmentChooseOpenTimeCellBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bookedLabel, @NonNull TextView detailsLabel,
      @NonNull LinearLayout fragmentChooseOpenTimeCell) {
    this.rootView = rootView;
    this.bookedLabel = bookedLabel;
    this.detailsLabel = detailsLabel;
    this.fragmentChooseOpenTimeCell = fragmentChooseOpenTimeCell;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseOpenTimeCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent for addView; the inflater itself never attaches
   * the root.
   */
  @NonNull
  public static FragmentChooseOpenTimeCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_choose_open_time_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseOpenTimeCellBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so the break from a failed check carries the ID of the missing
    // label out of the block.
    missingId: {
      id = R.id.booked_label;
      TextView bookedLabel = ViewBindings.findChildViewById(rootView, id);
      if (bookedLabel == null) {
        break missingId;
      }

      id = R.id.details_label;
      TextView detailsLabel = ViewBindings.findChildViewById(rootView, id);
      if (detailsLabel == null) {
        break missingId;
      }

      // Cast after both lookups, so a missing label is reported before a root of the wrong type
      // would fail here.
      LinearLayout fragmentChooseOpenTimeCell = (LinearLayout) rootView;

      return new FragmentChooseOpenTimeCellBinding((LinearLayout) rootView, bookedLabel, detailsLabel,
          fragmentChooseOpenTimeCell);
    }
    // If booked_label is present and details_label is not, the second break leaves id at
    // R.id.details_label and the message names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
