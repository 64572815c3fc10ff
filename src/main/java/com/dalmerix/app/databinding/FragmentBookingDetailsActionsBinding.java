/*
 * Holds typed references to the views of the booking-actions layout, so callers need no repeated
 * id lookups. Either inflate overload builds the view tree and hands it to bind. bind looks up
 * each required child by id, stops at the first one missing with a NullPointerException naming it,
 * and otherwise passes every view to the private constructor. The fields are final and set once,
 * so a binding always refers to one view tree, and a fresh tree needs another inflate or bind
 * call.
 */
package com.dalmerix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmerix.app.R;

/**
 * Instances come only from bind through the private constructor, and bind rejects every null
 * lookup, so no field of a live instance is null.
 */
public final class FragmentBookingDetailsActionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button applyPriceModificationButton;

  @NonNull
  public final Button approveButton;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ProgressBar cancelButtonSpinner;

  @NonNull
  public final Button checkInButton;

  @NonNull
  public final Button noShowButton;

  @NonNull
  public final Button removePriceModificationButton;

  /**
   * Same object as rootView: bind fills it by casting the root, not by a child lookup.
   */
  @NonNull
  public final LinearLayout section;

  @NonNull
  public final Button undoNoShowButton;

  private FragmentBookingDetailsActionsBinding(@NonNull LinearLayout rootView,
      @NonNull Button applyPriceModificationButton, @NonNull Button approveButton,
      @NonNull Button cancelButton, @NonNull ProgressBar cancelButtonSpinner,
      @NonNull Button checkInButton, @NonNull Button noShowButton,
      @NonNull Button removePriceModificationButton, @NonNull LinearLayout section,
      @NonNull Button undoNoShowButton) {
    this.rootView = rootView;
    this.applyPriceModificationButton = applyPriceModificationButton;
    this.approveButton = approveButton;
    this.cancelButton = cancelButton;
    this.cancelButtonSpinner = cancelButtonSpinner;
    this.checkInButton = checkInButton;
    this.noShowButton = noShowButton;
    this.removePriceModificationButton = removePriceModificationButton;
    this.section = section;
    this.undoNoShowButton = undoNoShowButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookingDetailsActionsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the inflated root detached and without layout params from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookingDetailsActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true, because the parent only supplies
    // layout params here and the view is added by hand below. A true attachToParent needs a
    // non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_booking_details_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookingDetailsActionsBinding bind(@NonNull View rootView) {
    // On the first missing child view, falls through to the throw with its id.
    int id;
    missingId: {
      id = R.id.apply_price_modification_button;
      // findChildViewById searches the views below rootView. Lookups run in this fixed order, so
      // with approve_button and check_in_button both absent, the message names approve_button.
      Button applyPriceModificationButton = ViewBindings.findChildViewById(rootView, id);
      if (applyPriceModificationButton == null) {
        break missingId;
      }

      id = R.id.approve_button;
      Button approveButton = ViewBindings.findChildViewById(rootView, id);
      if (approveButton == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.cancel_button_spinner;
      ProgressBar cancelButtonSpinner = ViewBindings.findChildViewById(rootView, id);
      if (cancelButtonSpinner == null) {
        break missingId;
      }

      id = R.id.check_in_button;
      Button checkInButton = ViewBindings.findChildViewById(rootView, id);
      if (checkInButton == null) {
        break missingId;
      }

      id = R.id.no_show_button;
      Button noShowButton = ViewBindings.findChildViewById(rootView, id);
      if (noShowButton == null) {
        break missingId;
      }

      id = R.id.remove_price_modification_button;
      Button removePriceModificationButton = ViewBindings.findChildViewById(rootView, id);
      if (removePriceModificationButton == null) {
        break missingId;
      }

      // A root that isn't a LinearLayout throws ClassCastException here, and only after all
      // earlier children were found.
      LinearLayout section = (LinearLayout) rootView;

      id = R.id.undo_no_show_button;
      Button undoNoShowButton = ViewBindings.findChildViewById(rootView, id);
      if (undoNoShowButton == null) {
        break missingId;
      }

      return new FragmentBookingDetailsActionsBinding((LinearLayout) rootView,
          applyPriceModificationButton, approveButton, cancelButton, cancelButtonSpinner,
          checkInButton, noShowButton, removePriceModificationButton, section, undoNoShowButton);
    }
    // id still holds the last id tried, which is the one whose lookup was null. getResourceName
    // turns it into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
