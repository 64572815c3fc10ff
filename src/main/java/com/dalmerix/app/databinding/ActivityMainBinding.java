/*
 * Binds activity_main's views to typed fields. inflate inflates the layout without attaching it,
 * adds it to the parent only when asked, then passes it to bind. bind looks up each required child
 * by id in a fixed order, keeping the current id in a local; the first lookup that finds nothing
 * leaves the labeled block, and that id's resource name goes into a NullPointerException. The
 * private constructor sets every field once, and drawerLayout and the root are the same
 * DrawerLayout.
 */
package com.dalmerix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.dalmerix.app.R;

/**
 * Binding for activity_main. The root is the DrawerLayout, also exposed as drawerLayout; the
 * coordinator layout, nav host, navigation view and toolbar are required.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final CoordinatorLayout appCoordinatorLayout;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final View navHostFragment;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final Toolbar toolbar;

  private ActivityMainBinding(@NonNull DrawerLayout rootView,
      @NonNull CoordinatorLayout appCoordinatorLayout, @NonNull DrawerLayout drawerLayout,
      @NonNull View navHostFragment, @NonNull NavigationView navigationView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appCoordinatorLayout = appCoordinatorLayout;
    this.drawerLayout = drawerLayout;
    this.navHostFragment = navHostFragment;
    this.navigationView = navigationView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, inflate returns the layout's own root rather than the parent,
    // which bind needs; a given parent still supplies layout params, and the root is added by hand
    // when asked.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.app_coordinator_layout;
      CoordinatorLayout appCoordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (appCoordinatorLayout == null) {
        break missingId;
      }

      // The root itself, taken by cast; it fails only with a ClassCastException if the root is not
      // a DrawerLayout.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.nav_host_fragment;
      View navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      id = R.id.navigation_view;
      NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityMainBinding((DrawerLayout) rootView, appCoordinatorLayout, drawerLayout,
          navHostFragment, navigationView, toolbar);
    }
    // getResourceName gives the full package:type/entry name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
