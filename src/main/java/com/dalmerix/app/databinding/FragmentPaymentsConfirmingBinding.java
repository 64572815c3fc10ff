/*
 * Wraps the fragment_payments_confirming layout, whose root is a CardView with no bound children.
 * inflate builds it, and bind checks the root for null and casts it.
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

public final class FragmentPaymentsConfirmingBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  private FragmentPaymentsConfirmingBinding(@NonNull CardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentsConfirmingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentsConfirmingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root returned here is the CardView itself, since attaching is deferred; attaching needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_payments_confirming, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentsConfirmingBinding bind(@NonNull View rootView) {
    // A null root fails here with the message rootView rather than producing a binding with a null
    // root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a CardView throws ClassCastException.
    return new FragmentPaymentsConfirmingBinding((CardView) rootView);
  }
}
