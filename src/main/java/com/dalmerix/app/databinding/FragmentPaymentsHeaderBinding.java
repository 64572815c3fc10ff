/*
 * Binds the fragment_payments_header layout, a LinearLayout root with title and subtitle text
 * views. inflate creates the tree and passes its root to bind. bind looks up the subtitle first,
 * then the title, and throws naming the first ID it cannot find.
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

public final class FragmentPaymentsHeaderBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView paymentsHeaderSubTitle;
  @NonNull public final TextView paymentsHeaderTitle;

  /**
   * Private, so instances come only from bind after both text views were found.
   */
  private FragmentPaymentsHeaderBinding(
      @NonNull LinearLayout rootView,
      @NonNull TextView paymentsHeaderSubTitle,
      @NonNull TextView paymentsHeaderTitle) {
    this.rootView = rootView;
    this.paymentsHeaderSubTitle = paymentsHeaderSubTitle;
    this.paymentsHeaderTitle = paymentsHeaderTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes this return the header's own root for bind to cast. Attaching
    // happens after and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_payments_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentsHeaderBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // When both text views are missing, only payments_header_sub_title is reported because it is
    // checked first.
    missingId: {
      id = R.id.payments_header_sub_title;
      TextView paymentsHeaderSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (paymentsHeaderSubTitle == null) {
        break missingId;
      }

      id = R.id.payments_header_title;
      TextView paymentsHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (paymentsHeaderTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a LinearLayout.
      return new FragmentPaymentsHeaderBinding((LinearLayout) rootView, paymentsHeaderSubTitle,
          paymentsHeaderTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
