/*
 * Wraps the fragment_choose_end_time_cell layout, a LinearLayout root with one required TextView,
 * in typed fields. inflate builds the tree and calls bind, which checks for booked_label and
 * throws, naming it, if it is absent.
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

public final class FragmentChooseEndTimeCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bookedLabel;

  /**
   * Same object as rootView, exposed under the layout's own name rather than looked up by ID.
   */
  @NonNull
  public final LinearLayout fragmentChooseEndTimeCell;

  private FragmentChooseEndTimeCellBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bookedLabel, @NonNull LinearLayout fragmentChooseEndTimeCell) {
    this.rootView = rootView;
    this.bookedLabel = bookedLabel;
    this.fragmentChooseEndTimeCell = fragmentChooseEndTimeCell;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseEndTimeCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null; the inflater only borrows it for layout
   * params, and addView does the attaching.
   */
  @NonNull
  public static FragmentChooseEndTimeCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_choose_end_time_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseEndTimeCellBinding bind(@NonNull View rootView) {
    // There is a single lookup, so no labeled block is needed and the one null check throws
    // directly.
    int id = R.id.booked_label;
    TextView bookedLabel = ViewBindings.findChildViewById(rootView, id);
    if (bookedLabel == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Taken from rootView instead of by ID, so this step cannot fail on a missing view, only on a
    // root that is not a LinearLayout.
    LinearLayout fragmentChooseEndTimeCell = (LinearLayout) rootView;

    return new FragmentChooseEndTimeCellBinding((LinearLayout) rootView, bookedLabel,
        fragmentChooseEndTimeCell);
  }
}
