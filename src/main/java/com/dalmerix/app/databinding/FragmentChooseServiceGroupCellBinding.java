/*
 * Wraps the views of one inflated layout: a LinearLayout root that holds a single required
 * TextView. Callers use either inflate overload, which both end in bind, or pass an already
 * inflated root straight to bind. bind finds the label, builds the binding, and getRoot returns
 * the root for display.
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

public final class FragmentChooseServiceGroupCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView groupNameLabel;

  private FragmentChooseServiceGroupCellBinding(@NonNull LinearLayout rootView,
      @NonNull TextView groupNameLabel) {
    this.rootView = rootView;
    this.groupNameLabel = groupNameLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseServiceGroupCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChooseServiceGroupCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching is done separately below, so the
    // binding that is returned is the same either way. With attachToParent true the parent must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_choose_service_group_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseServiceGroupCellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.group_name_label;
      TextView groupNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (groupNameLabel == null) {
        break missingId;
      }

      return new FragmentChooseServiceGroupCellBinding((LinearLayout) rootView, groupNameLabel);
    }
    // The name has the form package:type/entry, e.g. "com.dalmerix.app:id/group_name_label".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
