/*
 * Wraps the submitting layout, a CardView with no child views referenced by id, so the binding
 * holds only its root. inflate builds the tree and passes it to bind, which just checks and casts
 * the root.
 */
package com.dalmerix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.dalmerix.app.R;

public final class FragmentPaymentsSubmittingBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  private FragmentPaymentsSubmittingBinding(@NonNull CardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentsSubmittingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentsSubmittingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_payments_submitting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentsSubmittingBinding bind(@NonNull View rootView) {
    // With no child lookups, this null check and the cast below are all the validation bind does;
    // a root that is not a CardView fails the cast with a ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentPaymentsSubmittingBinding((CardView) rootView);
  }
}
