/*
 * Binds the fragment_payments_buttons layout, a LinearLayout root with the paymentsButtonTitle
 * text and three buttons: payWithExistingCreditCard, payWithNewCreditCard and skipPayment. inflate
 * creates the tree and hands the root to bind. bind looks up the four children in turn and builds
 * the binding only if every one is found.
 */
package com.dalmerix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmerix.app.R;

/**
 * Each instance holds references into one inflated tree, set once through the private constructor.
 */
public final class FragmentPaymentsButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button payWithExistingCreditCard;

  @NonNull
  public final Button payWithNewCreditCard;

  @NonNull
  public final TextView paymentsButtonTitle;

  @NonNull
  public final Button skipPayment;

  private FragmentPaymentsButtonsBinding(@NonNull LinearLayout rootView,
      @NonNull Button payWithExistingCreditCard, @NonNull Button payWithNewCreditCard,
      @NonNull TextView paymentsButtonTitle, @NonNull Button skipPayment) {
    this.rootView = rootView;
    this.payWithExistingCreditCard = payWithExistingCreditCard;
    this.payWithNewCreditCard = payWithNewCreditCard;
    this.paymentsButtonTitle = paymentsButtonTitle;
    this.skipPayment = skipPayment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentsButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentsButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root rather than the parent because attaching is deferred to the next
    // step, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_payments_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentsButtonsBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // A missing pay_with_existing_credit_card exits at once, so later IDs are not checked and not
    // reported.
    missingId: {
      id = R.id.pay_with_existing_credit_card;
      Button payWithExistingCreditCard = ViewBindings.findChildViewById(rootView, id);
      if (payWithExistingCreditCard == null) {
        break missingId;
      }

      id = R.id.pay_with_new_credit_card;
      Button payWithNewCreditCard = ViewBindings.findChildViewById(rootView, id);
      if (payWithNewCreditCard == null) {
        break missingId;
      }

      id = R.id.payments_button_title;
      TextView paymentsButtonTitle = ViewBindings.findChildViewById(rootView, id);
      if (paymentsButtonTitle == null) {
        break missingId;
      }

      id = R.id.skip_payment;
      Button skipPayment = ViewBindings.findChildViewById(rootView, id);
      if (skipPayment == null) {
        break missingId;
      }

      // Only reached after all four lookups returned views; the root must be a LinearLayout or the
      // cast throws.
      return new FragmentPaymentsButtonsBinding((LinearLayout) rootView, payWithExistingCreditCard,
          payWithNewCreditCard, paymentsButtonTitle, skipPayment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the failing ID, for instance ending in id/skip_payment when only that
    // button is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
