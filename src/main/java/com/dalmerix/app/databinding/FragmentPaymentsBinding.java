/*
 * Binds the fragment_payments layout, a LinearLayout root holding one RecyclerView. inflate
 * creates the tree, and bind resolves the list, throwing if it is absent.
 */
package com.dalmerix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmerix.app.R;

public final class FragmentPaymentsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView paymentsList;

  private FragmentPaymentsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView paymentsList) {
    this.rootView = rootView;
    this.paymentsList = paymentsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The unattached inflate returns the layout root for bind. parent, if given, only supplies
    // layout params unless attachToParent is true, in which case it must be non-null.
    View root = inflater.inflate(R.layout.fragment_payments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentsBinding bind(@NonNull View rootView) {
    // With one child there is no labelled block: the single lookup throws directly, its message
    // naming payments_list through getResourceName.
    int id = R.id.payments_list;
    RecyclerView paymentsList = ViewBindings.findChildViewById(rootView, id);
    if (paymentsList == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // ClassCastException here if the root is not a LinearLayout.
    return new FragmentPaymentsBinding((LinearLayout) rootView, paymentsList);
  }
}
