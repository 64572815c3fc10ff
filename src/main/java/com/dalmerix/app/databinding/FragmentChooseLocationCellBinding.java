/*
 * Binds the fragment_choose_location_cell layout to three TextViews, for name, details and offline
 * text, plus the LinearLayout root itself. inflate creates the view tree and calls bind, and bind
 * can also be applied to a tree that already exists. bind returns a binding only when every lookup
 * succeeds; otherwise it throws, naming the first missing ID.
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

public final class FragmentChooseLocationCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView detailsLabel;

  /**
   * Refers to the root, so it is the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout fragmentChooseLocationCell;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final TextView offlineLabel;

  private FragmentChooseLocationCellBinding(@NonNull LinearLayout rootView,
      @NonNull TextView detailsLabel, @NonNull LinearLayout fragmentChooseLocationCell,
      @NonNull TextView nameLabel, @NonNull TextView offlineLabel) {
    this.rootView = rootView;
    this.detailsLabel = detailsLabel;
    this.fragmentChooseLocationCell = fragmentChooseLocationCell;
    this.nameLabel = nameLabel;
    this.offlineLabel = offlineLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseLocationCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only for layout params; attachment happens through
   * addView, which needs a non-null parent.
   */
  @NonNull
  public static FragmentChooseLocationCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_choose_location_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseLocationCellBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so a break from any null check leaves it naming the view
    // that was not found.
    missingId: {
      id = R.id.details_label;
      TextView detailsLabel = ViewBindings.findChildViewById(rootView, id);
      if (detailsLabel == null) {
        break missingId;
      }

      // The cast sits between the lookups, so a root that is not a LinearLayout throws
      // ClassCastException here, before name_label and offline_label are checked.
      LinearLayout fragmentChooseLocationCell = (LinearLayout) rootView;

      id = R.id.name_label;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      id = R.id.offline_label;
      TextView offlineLabel = ViewBindings.findChildViewById(rootView, id);
      if (offlineLabel == null) {
        break missingId;
      }

      return new FragmentChooseLocationCellBinding((LinearLayout) rootView, detailsLabel,
          fragmentChooseLocationCell, nameLabel, offlineLabel);
    }
    // When details_label is found but name_label is not, id is R.id.name_label at the break, the
    // message names it, and offline_label is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
