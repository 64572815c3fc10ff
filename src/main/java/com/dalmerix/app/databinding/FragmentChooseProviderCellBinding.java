/*
 * Binds the fragment_choose_provider_cell layout, which has a ConstraintLayout root, to an avatar
 * ImageView and three TextViews. inflate builds the tree and passes its root to bind, which can
 * also be called on an existing tree. bind requires all four children and throws, naming the first
 * missing ID, if any is absent.
 */
package com.dalmerix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmerix.app.R;

public final class FragmentChooseProviderCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatar;

  /**
   * Its ID is detail_label, which is distinct from the details_label ID that other cell layouts
   * use.
   */
  @NonNull
  public final TextView detailLabel;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final TextView viewLabel;

  /**
   * Takes only views that bind has already found, so every field is non-null.
   */
  private FragmentChooseProviderCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView avatar, @NonNull TextView detailLabel, @NonNull TextView nameLabel,
      @NonNull TextView viewLabel) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.detailLabel = detailLabel;
    this.nameLabel = nameLabel;
    this.viewLabel = viewLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseProviderCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent helps the inflater build layout params but is never attached to by it; addView does
   * that and needs parent non-null.
   */
  @NonNull
  public static FragmentChooseProviderCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_choose_provider_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseProviderCellBinding bind(@NonNull View rootView) {
    int id;
    // IDs such as name_label and avatar are app-wide constants shared with other layouts; the
    // lookup searches only below rootView, so matches from other layouts are not picked up.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.detail_label;
      TextView detailLabel = ViewBindings.findChildViewById(rootView, id);
      if (detailLabel == null) {
        break missingId;
      }

      id = R.id.name_label;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      id = R.id.view_label;
      TextView viewLabel = ViewBindings.findChildViewById(rootView, id);
      if (viewLabel == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, after every child is found; any other root type
      // throws ClassCastException.
      return new FragmentChooseProviderCellBinding((ConstraintLayout) rootView, avatar, detailLabel,
          nameLabel, viewLabel);
    }
    // If avatar and detail_label exist but name_label does not, the third break leaves id at
    // R.id.name_label, and view_label is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
