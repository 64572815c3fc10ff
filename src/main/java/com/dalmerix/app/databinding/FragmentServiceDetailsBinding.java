/*
 * Binds the service details layout, a ScrollView root containing an avatar ImageView, description
 * and price-range TextViews and a select button. inflate produces the tree and hands it to bind.
 * bind resolves the four children in field order and returns the binding only when each is
 * present; otherwise it throws, naming the first missing id. Because the root is a ScrollView,
 * getRoot returns that type directly.
 */
package com.dalmerix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmerix.app.R;

public final class FragmentServiceDetailsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView priceRange;

  @NonNull
  public final Button selectServiceButton;

  private FragmentServiceDetailsBinding(@NonNull ScrollView rootView, @NonNull ImageView avatar,
      @NonNull TextView description, @NonNull TextView priceRange,
      @NonNull Button selectServiceButton) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.description = description;
    this.priceRange = priceRange;
    this.selectServiceButton = selectServiceButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServiceDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServiceDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the ScrollView as the returned view. Attaching
    // through addView afterwards, only when requested, avoids getting the parent back, and
    // requires parent to be non-null in that case.
    View root = inflater.inflate(R.layout.fragment_service_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServiceDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.price_range;
      TextView priceRange = ViewBindings.findChildViewById(rootView, id);
      if (priceRange == null) {
        break missingId;
      }

      id = R.id.select_service_button;
      Button selectServiceButton = ViewBindings.findChildViewById(rootView, id);
      if (selectServiceButton == null) {
        break missingId;
      }

      // The ScrollView cast relies on the layout's root element; a different root type throws
      // ClassCastException even though all four children were found.
      return new FragmentServiceDetailsBinding((ScrollView) rootView, avatar, description,
          priceRange, selectServiceButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
