/*
 * Binds the fragment_pay_with_credit_card layout: a LinearLayout root containing a Stripe
 * CardMultilineWidget, a save-card switch and a ConstraintLayout wrapper. inflate produces the
 * tree, and bind resolves the three children in order, or throws naming the first missing ID.
 */
package com.dalmerix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmerix.app.R;
import com.stripe.android.view.CardMultilineWidget;

public final class FragmentPayWithCreditCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A view of another type under card_input_widget would fail with a ClassCastException during
   * bind rather than the missing-view message.
   */
  @NonNull
  public final CardMultilineWidget cardInputWidget;

  @NonNull
  public final SwitchCompat stripeSaveCardSwitch;

  @NonNull
  public final ConstraintLayout stripeSaveCardWrapper;

  private FragmentPayWithCreditCardBinding(@NonNull LinearLayout rootView,
      @NonNull CardMultilineWidget cardInputWidget, @NonNull SwitchCompat stripeSaveCardSwitch,
      @NonNull ConstraintLayout stripeSaveCardWrapper) {
    this.rootView = rootView;
    this.cardInputWidget = cardInputWidget;
    this.stripeSaveCardSwitch = stripeSaveCardSwitch;
    this.stripeSaveCardWrapper = stripeSaveCardWrapper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPayWithCreditCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPayWithCreditCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps the return value as the layout root, which bind requires. parent
    // only shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_pay_with_credit_card, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPayWithCreditCardBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // Lookup order is card widget, switch, then wrapper. id is overwritten before each step, so on
    // exit it names the step that failed.
    missingId: {
      id = R.id.card_input_widget;
      CardMultilineWidget cardInputWidget = ViewBindings.findChildViewById(rootView, id);
      if (cardInputWidget == null) {
        break missingId;
      }

      id = R.id.stripe_save_card_switch;
      SwitchCompat stripeSaveCardSwitch = ViewBindings.findChildViewById(rootView, id);
      if (stripeSaveCardSwitch == null) {
        break missingId;
      }

      id = R.id.stripe_save_card_wrapper;
      ConstraintLayout stripeSaveCardWrapper = ViewBindings.findChildViewById(rootView, id);
      if (stripeSaveCardWrapper == null) {
        break missingId;
      }

      // Reached only when all three views are found.
      return new FragmentPayWithCreditCardBinding((LinearLayout) rootView, cardInputWidget,
          stripeSaveCardSwitch, stripeSaveCardWrapper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The full resource name of the failing ID, for example one ending in
    // id/stripe_save_card_wrapper, is appended to the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
