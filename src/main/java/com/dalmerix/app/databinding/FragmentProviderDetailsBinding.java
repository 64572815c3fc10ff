/*
 * Binds the provider details screen, a ConstraintLayout with a description TextView, a
 * RecyclerView of gallery images and a select button, so these are reached through typed fields
 * instead of id lookups. inflate creates the tree and calls bind, which looks the three views up
 * in field order. It constructs the binding only if all are present; the first missing one ends
 * the search and is reported by resource name.
 */
package com.dalmerix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmerix.app.R;

public final class FragmentProviderDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final RecyclerView galleryImages;

  @NonNull
  public final Button selectProviderButton;

  private FragmentProviderDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @NonNull RecyclerView galleryImages,
      @NonNull Button selectProviderButton) {
    this.rootView = rootView;
    this.description = description;
    this.galleryImages = galleryImages;
    this.selectProviderButton = selectProviderButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProviderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProviderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the ConstraintLayout itself is returned; addView below attaches
    // it only on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_provider_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProviderDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.gallery_images;
      // The RecyclerView is only located here; the binding sets no adapter or layout manager on
      // galleryImages.
      RecyclerView galleryImages = ViewBindings.findChildViewById(rootView, id);
      if (galleryImages == null) {
        break missingId;
      }

      id = R.id.select_provider_button;
      Button selectProviderButton = ViewBindings.findChildViewById(rootView, id);
      if (selectProviderButton == null) {
        break missingId;
      }

      return new FragmentProviderDetailsBinding((ConstraintLayout) rootView, description,
          galleryImages, selectProviderButton);
    }
    // A view that exists but does not lie below rootView also counts as missing, since the search
    // covers only the descendants of rootView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
