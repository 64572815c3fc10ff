/*
 * Binds the fragment_choose_opening_cell layout to date, details and wait-list TextViews and to
 * its LinearLayout root. inflate creates the tree and passes the root to bind, which can also take
 * an existing tree. bind resolves each label by ID and returns a binding only when all three
 * exist; otherwise it throws, naming the first one missing.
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

public final class FragmentChooseOpeningCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dateLabel;

  @NonNull
  public final TextView detailsLabel;

  /**
   * Holds the root itself, so it is the same reference getRoot returns.
   */
  @NonNull
  public final LinearLayout fragmentChooseOpeningCell;

  @NonNull
  public final TextView waitListLabel;

  private FragmentChooseOpeningCellBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dateLabel, @NonNull TextView detailsLabel,
      @NonNull LinearLayout fragmentChooseOpeningCell, @NonNull TextView waitListLabel) {
    this.rootView = rootView;
    this.dateLabel = dateLabel;
    this.detailsLabel = detailsLabel;
    this.fragmentChooseOpeningCell = fragmentChooseOpeningCell;
    this.waitListLabel = waitListLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseOpeningCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, if any, only informs layout params during inflation; addView attaches the root and
   * needs parent non-null when attachToParent is true.
   */
  @NonNull
  public static FragmentChooseOpeningCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_choose_opening_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseOpeningCellBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump to one shared throw, with id holding the ID
    // just tried.
    missingId: {
      id = R.id.date_label;
      TextView dateLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateLabel == null) {
        break missingId;
      }

      id = R.id.details_label;
      TextView detailsLabel = ViewBindings.findChildViewById(rootView, id);
      if (detailsLabel == null) {
        break missingId;
      }

      // The root is cast between lookups, so a non-LinearLayout root throws ClassCastException
      // before wait_list_label is checked.
      LinearLayout fragmentChooseOpeningCell = (LinearLayout) rootView;

      id = R.id.wait_list_label;
      TextView waitListLabel = ViewBindings.findChildViewById(rootView, id);
      if (waitListLabel == null) {
        break missingId;
      }

      return new FragmentChooseOpeningCellBinding((LinearLayout) rootView, dateLabel, detailsLabel,
          fragmentChooseOpeningCell, waitListLabel);
    }
    // With date_label and details_label present but wait_list_label absent, id ends as
    // R.id.wait_list_label and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
