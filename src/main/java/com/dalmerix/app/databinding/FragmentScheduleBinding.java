/*
 * Binds the schedule layout, a ConstraintLayout holding a WebView and a ProgressBar named spinner,
 * to typed fields. inflate builds the tree and passes it to bind. bind requires the WebView and
 * then the progress bar, and throws with the missing view's resource name if either lookup returns
 * null.
 */
package com.dalmerix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmerix.app.R;

public final class FragmentScheduleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView scheduleWebView;

  @NonNull
  public final ProgressBar spinner;

  private FragmentScheduleBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView scheduleWebView, @NonNull ProgressBar spinner) {
    this.rootView = rootView;
    this.scheduleWebView = scheduleWebView;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the ConstraintLayout rather than parent; addView then
    // attaches it only when asked, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScheduleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.schedule_web_view;
      // The WebView is only found here; no settings, client or URL are applied to it in this
      // binding.
      WebView scheduleWebView = ViewBindings.findChildViewById(rootView, id);
      if (scheduleWebView == null) {
        break missingId;
      }

      id = R.id.spinner;
      ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      return new FragmentScheduleBinding((ConstraintLayout) rootView, scheduleWebView, spinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
