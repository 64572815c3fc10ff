/*
 * Binds the card-charging layout, a LinearLayout root with two TextViews for the now and later
 * cases, to typed fields. inflate produces the tree and passes it to bind. bind resolves the later
 * view first and then the now view, and builds the binding only when both exist; otherwise it
 * throws, naming the missing id.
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

public final class FragmentPaymentsWhenCardChargedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView whenCardChargedLater;

  @NonNull
  public final TextView whenCardChargedNow;

  private FragmentPaymentsWhenCardChargedBinding(@NonNull LinearLayout rootView,
      @NonNull TextView whenCardChargedLater, @NonNull TextView whenCardChargedNow) {
    this.rootView = rootView;
    this.whenCardChargedLater = whenCardChargedLater;
    this.whenCardChargedNow = whenCardChargedNow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentsWhenCardChargedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentsWhenCardChargedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the layout params here; attachment happens separately below
    // so that bind gets the inflated LinearLayout, not the parent.
    View root = inflater.inflate(R.layout.fragment_payments_when_card_charged, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentsWhenCardChargedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.when_card_charged_later;
      TextView whenCardChargedLater = ViewBindings.findChildViewById(rootView, id);
      if (whenCardChargedLater == null) {
        break missingId;
      }

      id = R.id.when_card_charged_now;
      TextView whenCardChargedNow = ViewBindings.findChildViewById(rootView, id);
      if (whenCardChargedNow == null) {
        break missingId;
      }

      // Unlike the card-based bindings, this root is cast to LinearLayout; a layout whose root is
      // another type fails here.
      return new FragmentPaymentsWhenCardChargedBinding((LinearLayout) rootView,
          whenCardChargedLater, whenCardChargedNow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
