/*
 * Binds a client profile layout with a LinearLayout root: text views for name, email and phone,
 * each paired with an icon view, plus a RecyclerView and two buttons. Views come from inflate,
 * which always hands the fresh root to bind, or bind is called directly on a root inflated
 * elsewhere. bind resolves all nine children before the constructor runs, so an instance only ever
 * exists with every field non-null.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mikepenz.iconics.view.IconicsImageView;
import com.dalmerix.app.R;

public final class FragmentClientProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every public field here, assigned once in the constructor from the views bind found, and
   * never reassigned.
   */
  @NonNull
  public final RecyclerView customerList;

  @NonNull
  public final TextView email;

  @NonNull
  public final IconicsImageView emailIcon;

  @NonNull
  public final TextView name;

  @NonNull
  public final IconicsImageView nameIcon;

  @NonNull
  public final TextView phone;

  @NonNull
  public final IconicsImageView phoneIcon;

  @NonNull
  public final Button viewBookings;

  @NonNull
  public final Button viewNoShows;

  private FragmentClientProfileBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView customerList, @NonNull TextView email,
      @NonNull IconicsImageView emailIcon, @NonNull TextView name,
      @NonNull IconicsImageView nameIcon, @NonNull TextView phone,
      @NonNull IconicsImageView phoneIcon, @NonNull Button viewBookings,
      @NonNull Button viewNoShows) {
    this.rootView = rootView;
    this.customerList = customerList;
    this.email = email;
    this.emailIcon = emailIcon;
    this.name = name;
    this.nameIcon = nameIcon;
    this.phone = phone;
    this.phoneIcon = phoneIcon;
    this.viewBookings = viewBookings;
    this.viewNoShows = viewNoShows;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClientProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is created detached and without
    // container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClientProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_client_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClientProfileBinding bind(@NonNull View rootView) {
    // Each step below writes id before the lookup, so when a lookup returns null and the block is
    // left, id names exactly that view. For instance, a layout lacking only phone_icon reaches the
    // code after the block with id equal to R.id.phone_icon, after six successful lookups.
    int id;
    missingId: {
      id = R.id.customer_list;
      RecyclerView customerList = ViewBindings.findChildViewById(rootView, id);
      if (customerList == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_icon;
      IconicsImageView emailIcon = ViewBindings.findChildViewById(rootView, id);
      if (emailIcon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.name_icon;
      IconicsImageView nameIcon = ViewBindings.findChildViewById(rootView, id);
      if (nameIcon == null) {
        break missingId;
      }

      id = R.id.phone;
      TextView phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phone_icon;
      IconicsImageView phoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (phoneIcon == null) {
        break missingId;
      }

      id = R.id.view_bookings;
      Button viewBookings = ViewBindings.findChildViewById(rootView, id);
      if (viewBookings == null) {
        break missingId;
      }

      id = R.id.view_no_shows;
      Button viewNoShows = ViewBindings.findChildViewById(rootView, id);
      if (viewNoShows == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, matching getRoot's return type; a layout with a
      // different root class fails here with ClassCastException.
      return new FragmentClientProfileBinding((LinearLayout) rootView, customerList, email,
          emailIcon, name, nameIcon, phone, phoneIcon, viewBookings, viewNoShows);
    }
    // For example "com.dalmerix.app:id/view_no_shows".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so a layout lacking any required view fails as soon as
    // bind runs rather than when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
