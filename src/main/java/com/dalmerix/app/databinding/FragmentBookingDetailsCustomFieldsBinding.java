/*
 * Binds the custom-fields card: a CardView root holding one RecyclerView. bind requires only
 * custom_fields_list below the root; the customFieldsSection field is the root itself.
 */
package com.dalmerix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmerix.app.R;

public final class FragmentBookingDetailsCustomFieldsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RecyclerView customFieldsList;

  /**
   * Same object as rootView; bind casts the root instead of searching for it.
   */
  @NonNull
  public final CardView customFieldsSection;

  private FragmentBookingDetailsCustomFieldsBinding(@NonNull CardView rootView,
      @NonNull RecyclerView customFieldsList, @NonNull CardView customFieldsSection) {
    this.rootView = rootView;
    this.customFieldsList = customFieldsList;
    this.customFieldsSection = customFieldsSection;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookingDetailsCustomFieldsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookingDetailsCustomFieldsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.fragment_booking_details_custom_fields, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookingDetailsCustomFieldsBinding bind(@NonNull View rootView) {
    // Assigned before the single lookup, so the throw below always has the RecyclerView's id to
    // name.
    int id;
    missingId: {
      id = R.id.custom_fields_list;
      RecyclerView customFieldsList = ViewBindings.findChildViewById(rootView, id);
      if (customFieldsList == null) {
        break missingId;
      }

      // A root that isn't a CardView throws ClassCastException here, after the list was found.
      CardView customFieldsSection = (CardView) rootView;

      return new FragmentBookingDetailsCustomFieldsBinding((CardView) rootView, customFieldsList,
          customFieldsSection);
    }
    // Reached only when custom_fields_list is absent below the root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
