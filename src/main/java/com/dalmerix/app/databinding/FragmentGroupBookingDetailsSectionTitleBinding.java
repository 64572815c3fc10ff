/*
 * Binds a layout whose root is itself a TextView, so there are no child lookups. bind casts the
 * root once and stores it both as the root and as sectionTitle.
 */
package com.dalmerix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalmerix.app.R;

public final class FragmentGroupBookingDetailsSectionTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same object as rootView, so changing its text changes the root view.
   */
  @NonNull
  public final TextView sectionTitle;

  private FragmentGroupBookingDetailsSectionTitleBinding(@NonNull TextView rootView,
      @NonNull TextView sectionTitle) {
    this.rootView = rootView;
    this.sectionTitle = sectionTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupBookingDetailsSectionTitleBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupBookingDetailsSectionTitleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_group_booking_details_section_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupBookingDetailsSectionTitleBinding bind(@NonNull View rootView) {
    // Checks the one input explicitly, so a null root fails here with a NullPointerException whose
    // message is rootView rather than failing further on. With no ID to look up, this is the only
    // check.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    TextView sectionTitle = (TextView) rootView;
    return new FragmentGroupBookingDetailsSectionTitleBinding((TextView) rootView, sectionTitle);
  }
}
