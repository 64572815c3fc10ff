/*
 * Binds a drawer header layout: a FrameLayout root with an image view and three TextViews for a
 * title, a subtitle and a version label. inflate produces the root and passes it to bind. bind
 * looks up the four children in order and throws with the first missing id's resource name;
 * otherwise it wraps them in public final fields alongside the root.
 */
package com.dalmerix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmerix.app.R;

public final class FragmentDrawerHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final TextView headerSubtitle;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final TextView versionLabel;

  private FragmentDrawerHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView headerImage, @NonNull TextView headerSubtitle,
      @NonNull TextView headerTitle, @NonNull TextView versionLabel) {
    this.rootView = rootView;
    this.headerImage = headerImage;
    this.headerSubtitle = headerSubtitle;
    this.headerTitle = headerTitle;
    this.versionLabel = versionLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDrawerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the header detached and with no parent layout parameters; the other overload takes a
    // container to supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDrawerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_drawer_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDrawerHeaderBinding bind(@NonNull View rootView) {
    int id;
    // The ordered lookups share one id variable. If headerImage and headerTitle were both missing,
    // the error would name header_image, the first one looked up.
    missingId: {
      id = R.id.header_image;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.header_subtitle;
      TextView headerSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (headerSubtitle == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.version_label;
      TextView versionLabel = ViewBindings.findChildViewById(rootView, id);
      if (versionLabel == null) {
        break missingId;
      }

      // The FrameLayout cast must match getRoot's return type; any other root class ends in
      // ClassCastException here.
      return new FragmentDrawerHeaderBinding((FrameLayout) rootView, headerImage, headerSubtitle,
          headerTitle, versionLabel);
    }
    // For example "com.dalmerix.app:id/version_label".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
