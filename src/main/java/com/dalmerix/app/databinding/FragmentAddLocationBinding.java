/*
 * Binds fragment_add_location's views to typed fields. inflate inflates the layout detached, adds
 * it to the parent only when asked, and passes it to bind, which looks up the button, the help
 * example and the key input in that order. The first lookup that finds nothing breaks out of the
 * labeled block, and the id kept in the local names the missing view in a NullPointerException.
 */
package com.dalmerix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.dalmerix.app.R;

/**
 * Binding for fragment_add_location. The root may be any ViewGroup; the button, the help example
 * and the key input are required.
 */
public final class FragmentAddLocationBinding implements ViewBinding {
  @NonNull
  private final ViewGroup rootView;

  @NonNull
  public final Button addLocationButton;

  @NonNull
  public final TextView addLocationHelpExample;

  @NonNull
  public final TextInputEditText addLocationKeyInput;

  private FragmentAddLocationBinding(@NonNull ViewGroup rootView,
      @NonNull Button addLocationButton, @NonNull TextView addLocationHelpExample,
      @NonNull TextInputEditText addLocationKeyInput) {
    this.rootView = rootView;
    this.addLocationButton = addLocationButton;
    this.addLocationHelpExample = addLocationHelpExample;
    this.addLocationKeyInput = addLocationKeyInput;
  }

  @Override
  @NonNull
  public ViewGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the layout's root, not the parent, comes back for bind; a given parent
    // still supplies its layout params.
    View root = inflater.inflate(R.layout.fragment_add_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddLocationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add_location_button;
      Button addLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (addLocationButton == null) {
        break missingId;
      }

      id = R.id.add_location_help_example;
      TextView addLocationHelpExample = ViewBindings.findChildViewById(rootView, id);
      if (addLocationHelpExample == null) {
        break missingId;
      }

      id = R.id.add_location_key_input;
      TextInputEditText addLocationKeyInput = ViewBindings.findChildViewById(rootView, id);
      if (addLocationKeyInput == null) {
        break missingId;
      }

      // The root is cast to ViewGroup only after every child was found, so a root of another view
      // type fails here with ClassCastException.
      return new FragmentAddLocationBinding((ViewGroup) rootView, addLocationButton,
          addLocationHelpExample, addLocationKeyInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
