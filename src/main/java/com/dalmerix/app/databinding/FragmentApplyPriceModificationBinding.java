/*
 * Holds typed references to the six views of the price modification form, so callers read fields
 * instead of calling findViewById. Both inflate overloads build the view tree from the layout and
 * pass its root to bind. bind looks each view up by id under that root and calls the private
 * constructor only once all six are found. A view missing from the layout makes bind throw instead
 * of returning a binding with a null field.
 */
package com.dalmerix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dalmerix.app.R;

/**
 * Binding for fragment_apply_price_modification. The root may be any ViewGroup; all six views are
 * required. The mark-up toggle may be any CompoundButton (a switch or a check box).
 */
public final class FragmentApplyPriceModificationBinding implements ViewBinding {
  @NonNull
  private final ViewGroup rootView;

  @NonNull
  public final Button applyPriceModificationSubmitButton;

  @NonNull
  public final CompoundButton markUp;

  @NonNull
  public final RadioButton priceModificationAmountTypeCurrency;

  @NonNull
  public final RadioButton priceModificationAmountTypePercentage;

  @NonNull
  public final TextInputEditText priceModificationAmountValue;

  @NonNull
  public final TextInputLayout priceModificationAmountValueInputLayout;

  private FragmentApplyPriceModificationBinding(@NonNull ViewGroup rootView,
      @NonNull Button applyPriceModificationSubmitButton, @NonNull CompoundButton markUp,
      @NonNull RadioButton priceModificationAmountTypeCurrency,
      @NonNull RadioButton priceModificationAmountTypePercentage,
      @NonNull TextInputEditText priceModificationAmountValue,
      @NonNull TextInputLayout priceModificationAmountValueInputLayout) {
    this.rootView = rootView;
    this.applyPriceModificationSubmitButton = applyPriceModificationSubmitButton;
    this.markUp = markUp;
    this.priceModificationAmountTypeCurrency = priceModificationAmountTypeCurrency;
    this.priceModificationAmountTypePercentage = priceModificationAmountTypePercentage;
    this.priceModificationAmountValue = priceModificationAmountValue;
    this.priceModificationAmountValueInputLayout = priceModificationAmountValueInputLayout;
  }

  @Override
  @NonNull
  public ViewGroup getRoot() {
    // The same view given to bind, cast to ViewGroup there.
    return rootView;
  }

  @NonNull
  public static FragmentApplyPriceModificationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflater has no container to build layout parameters for the root
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentApplyPriceModificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches by itself. The parent, when given, only supplies layout
    // parameters, and the branch below adds the view, so bind always receives the layout's root
    // rather than the parent.
    View root = inflater.inflate(R.layout.fragment_apply_price_modification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentApplyPriceModificationBinding bind(@NonNull View rootView) {
    // id holds the last id tried, so after a break it names the first missing view in the order
    // below. If mark_up and the submit button were both absent, the submit button is the one
    // reported.
    int id;
    missingId: {
      id = R.id.apply_price_modification_submit_button;
      Button applyPriceModificationSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (applyPriceModificationSubmitButton == null) {
        break missingId;
      }

      id = R.id.mark_up;
      CompoundButton markUp = ViewBindings.findChildViewById(rootView, id);
      if (markUp == null) {
        break missingId;
      }

      id = R.id.price_modification_amount_type_currency;
      RadioButton priceModificationAmountTypeCurrency = ViewBindings.findChildViewById(rootView, id);
      if (priceModificationAmountTypeCurrency == null) {
        break missingId;
      }

      id = R.id.price_modification_amount_type_percentage;
      RadioButton priceModificationAmountTypePercentage = ViewBindings.findChildViewById(rootView,
          id);
      if (priceModificationAmountTypePercentage == null) {
        break missingId;
      }

      id = R.id.price_modification_amount_value;
      TextInputEditText priceModificationAmountValue = ViewBindings.findChildViewById(rootView, id);
      if (priceModificationAmountValue == null) {
        break missingId;
      }

      id = R.id.price_modification_amount_value_input_layout;
      TextInputLayout priceModificationAmountValueInputLayout = ViewBindings.findChildViewById(
          rootView, id);
      if (priceModificationAmountValueInputLayout == null) {
        break missingId;
      }

      return new FragmentApplyPriceModificationBinding((ViewGroup) rootView,
          applyPriceModificationSubmitButton, markUp, priceModificationAmountTypeCurrency,
          priceModificationAmountTypePercentage, priceModificationAmountValue,
          priceModificationAmountValueInputLayout);
    }
    // getResourceName returns the full package:type/entry form, such as one ending in id/mark_up,
    // so the message names the exact view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
