/*
 * Binds the fragment_choose_service_cell layout, a LinearLayout root, to an avatar image and name,
 * details, price-range and view text fields. The inflate overloads create the tree and hand its
 * root to bind, which can also attach to an existing tree. bind looks up all five children in
 * order and returns a binding only when each is found; otherwise it throws with the ID of the
 * first one missing.
 */
package com.dalmerix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmerix.app.R;

public final class FragmentChooseServiceCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by the same R.id.avatar constant as the provider cell, and kept apart from it because
   * the search stays under this rootView.
   */
  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView detailsLabel;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final TextView priceRangeLabel;

  @NonNull
  public final TextView viewLabel;

  /**
   * Private, so bind is the only way to build one, after all five lookups have succeeded.
   */
  private FragmentChooseServiceCellBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView avatar, @NonNull TextView detailsLabel, @NonNull TextView nameLabel,
      @NonNull TextView priceRangeLabel, @NonNull TextView viewLabel) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.detailsLabel = detailsLabel;
    this.nameLabel = nameLabel;
    this.priceRangeLabel = priceRangeLabel;
    this.viewLabel = viewLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseServiceCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent for addView; the inflater receives the parent only
   * for layout params.
   */
  @NonNull
  public static FragmentChooseServiceCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_choose_service_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseServiceCellBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the lookup just attempted, so the shared throw after the block
    // reports the right view whichever check fails.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.details_label;
      TextView detailsLabel = ViewBindings.findChildViewById(rootView, id);
      if (detailsLabel == null) {
        break missingId;
      }

      id = R.id.name_label;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      // The one field this cell has that the provider cell lacks; a layout without it fails here
      // even if avatar, details and name were found.
      id = R.id.price_range_label;
      TextView priceRangeLabel = ViewBindings.findChildViewById(rootView, id);
      if (priceRangeLabel == null) {
        break missingId;
      }

      id = R.id.view_label;
      TextView viewLabel = ViewBindings.findChildViewById(rootView, id);
      if (viewLabel == null) {
        break missingId;
      }

      // The cast comes last, so a missing child is reported before a root of the wrong type could
      // fail here.
      return new FragmentChooseServiceCellBinding((LinearLayout) rootView, avatar, detailsLabel,
          nameLabel, priceRangeLabel, viewLabel);
    }
    // If only view_label is missing, four lookups pass, id ends at R.id.view_label, and the
    // message names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
