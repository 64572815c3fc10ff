/*
 * Binds a client list screen: a ConstraintLayout root holding a floating action button, a
 * no-clients label, a Material search field inside its text input layout, a results RecyclerView
 * and a spinner. The static inflate methods create the root view and defer to bind. bind fetches
 * each of the six children by id and only constructs the binding when every one is present. The
 * binding keeps no other state; callers reach the views through its public final fields and the
 * root through getRoot.
 */
package com.dalmerix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dalmerix.app.R;

public final class FragmentClientListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton fabClient;

  @NonNull
  public final TextView noClients;

  @NonNull
  public final TextInputEditText searchField;

  @NonNull
  public final TextInputLayout searchInputLayout;

  @NonNull
  public final RecyclerView searchResults;

  @NonNull
  public final ProgressBar spinner;

  private FragmentClientListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton fabClient, @NonNull TextView noClients,
      @NonNull TextInputEditText searchField, @NonNull TextInputLayout searchInputLayout,
      @NonNull RecyclerView searchResults, @NonNull ProgressBar spinner) {
    this.rootView = rootView;
    this.fabClient = fabClient;
    this.noClients = noClients;
    this.searchField = searchField;
    this.searchInputLayout = searchInputLayout;
    this.searchResults = searchResults;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClientListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClientListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view afterwards keeps a single path: the inflater never
    // attaches, and the attach step below runs only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_client_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClientListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order of this block and stop at the first null, so if both search_field
    // and spinner were absent, only search_field would be reported.
    missingId: {
      id = R.id.fabClient;
      FloatingActionButton fabClient = ViewBindings.findChildViewById(rootView, id);
      if (fabClient == null) {
        break missingId;
      }

      id = R.id.no_clients;
      TextView noClients = ViewBindings.findChildViewById(rootView, id);
      if (noClients == null) {
        break missingId;
      }

      id = R.id.search_field;
      // The lookup is generic, so the result is cast to TextInputEditText at this assignment; a
      // view of another class under this id throws ClassCastException instead of taking the
      // missing-view path.
      TextInputEditText searchField = ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      id = R.id.search_input_layout;
      TextInputLayout searchInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchInputLayout == null) {
        break missingId;
      }

      id = R.id.search_results;
      RecyclerView searchResults = ViewBindings.findChildViewById(rootView, id);
      if (searchResults == null) {
        break missingId;
      }

      id = R.id.spinner;
      ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      return new FragmentClientListBinding((ConstraintLayout) rootView, fabClient, noClients,
          searchField, searchInputLayout, searchResults, spinner);
    }
    // For example "com.dalmerix.app:id/search_field".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
