/*
 * Binds one service option row, a LinearLayout holding a name text and a cost text. inflate builds
 * the row from its layout and passes it to bind, which finds cost and then name, and returns a
 * binding only when both exist.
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

public final class FragmentBookingDetailsServiceOptionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cost;

  /**
   * The row root itself, stored under the layout's name; it is the same object as getRoot returns.
   */
  @NonNull
  public final LinearLayout fragmentBookingDetailsServiceOptionItem;

  @NonNull
  public final TextView name;

  private FragmentBookingDetailsServiceOptionItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cost, @NonNull LinearLayout fragmentBookingDetailsServiceOptionItem,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.cost = cost;
    this.fragmentBookingDetailsServiceOptionItem = fragmentBookingDetailsServiceOptionItem;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookingDetailsServiceOptionItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookingDetailsServiceOptionItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when a parent is supplied, the root still gets layout params
    // from it. attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_booking_details_service_option_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookingDetailsServiceOptionItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cost;
      TextView cost = ViewBindings.findChildViewById(rootView, id);
      if (cost == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException; it runs only
      // after cost has been found.
      LinearLayout fragmentBookingDetailsServiceOptionItem = (LinearLayout) rootView;

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new FragmentBookingDetailsServiceOptionItemBinding((LinearLayout) rootView, cost,
          fragmentBookingDetailsServiceOptionItem, name);
    }
    // Reached only through a break; if cost is absent, name is never looked up and the message
    // names the cost ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
