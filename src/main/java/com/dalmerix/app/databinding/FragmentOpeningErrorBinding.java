/*
 * Binds the fragment_opening_error layout, a LinearLayout root with a message text and a retry
 * button. inflate creates the tree, and bind looks up both children, throwing with the first
 * absent ID.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmerix.app.R;

public final class FragmentOpeningErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyMessage;

  @NonNull
  public final Button retryOpenings;

  private FragmentOpeningErrorBinding(@NonNull LinearLayout rootView,
      @NonNull TextView emptyMessage, @NonNull Button retryOpenings) {
    this.rootView = rootView;
    this.emptyMessage = emptyMessage;
    this.retryOpenings = retryOpenings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOpeningErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOpeningErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root, which bind casts to LinearLayout.
    // Attaching, if asked, happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_opening_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOpeningErrorBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // If empty_message is missing, the block exits before retry_openings is even looked up, so
    // only empty_message appears in the exception.
    missingId: {
      id = R.id.empty_message;
      TextView emptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessage == null) {
        break missingId;
      }

      id = R.id.retry_openings;
      Button retryOpenings = ViewBindings.findChildViewById(rootView, id);
      if (retryOpenings == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentOpeningErrorBinding((LinearLayout) rootView, emptyMessage, retryOpenings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException with the resource name appended, for example ending in
    // id/retry_openings when only the button is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
