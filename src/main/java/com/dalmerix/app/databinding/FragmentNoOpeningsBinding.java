/*
 * Wraps the fragment_no_openings layout, a LinearLayout root with no bound children. inflate
 * builds the tree, and bind just checks the root for null and casts it.
 */
package com.dalmerix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalmerix.app.R;

public final class FragmentNoOpeningsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentNoOpeningsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoOpeningsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoOpeningsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_no_openings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoOpeningsBinding bind(@NonNull View rootView) {
    // Enforces the @NonNull contract at runtime, throwing a NullPointerException with the message
    // rootView so a null root never reaches the binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type throws ClassCastException here.
    return new FragmentNoOpeningsBinding((LinearLayout) rootView);
  }
}
