/*
 * Exposes the three buttons of the fragment_choose_opening_footer layout, which sits under a
 * LinearLayout root, as typed fields. The inflate overloads build that tree and call bind, which
 * can also be used on its own. bind finds each button by ID and throws, naming the first missing
 * one, rather than return a partly filled binding.
 */
package com.dalmerix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmerix.app.R;

public final class FragmentChooseOpeningFooterBinding implements ViewBinding {
  /**
   * Root returned by getRoot; unlike the cell layouts, no public field also exposes it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button loadMoreDaysButton;

  @NonNull
  public final Button startFromButton;

  @NonNull
  public final Button toggleFullDaysButton;

  /**
   * Private, so the only route to an instance is bind, which has checked every button.
   */
  private FragmentChooseOpeningFooterBinding(@NonNull LinearLayout rootView,
      @NonNull Button loadMoreDaysButton, @NonNull Button startFromButton,
      @NonNull Button toggleFullDaysButton) {
    this.rootView = rootView;
    this.loadMoreDaysButton = loadMoreDaysButton;
    this.startFromButton = startFromButton;
    this.toggleFullDaysButton = toggleFullDaysButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseOpeningFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent works only with attachToParent false; otherwise addView is called on it.
   */
  @NonNull
  public static FragmentChooseOpeningFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_choose_opening_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseOpeningFooterBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run load-more, start-from, then toggle-full-days, and a null result at any step
    // breaks out with id still holding that step's ID.
    missingId: {
      id = R.id.load_more_days_button;
      Button loadMoreDaysButton = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreDaysButton == null) {
        break missingId;
      }

      id = R.id.start_from_button;
      Button startFromButton = ViewBindings.findChildViewById(rootView, id);
      if (startFromButton == null) {
        break missingId;
      }

      id = R.id.toggle_full_days_button;
      Button toggleFullDaysButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleFullDaysButton == null) {
        break missingId;
      }

      // All three buttons were found, so the root is cast and the binding is built.
      return new FragmentChooseOpeningFooterBinding((LinearLayout) rootView, loadMoreDaysButton,
          startFromButton, toggleFullDaysButton);
    }
    // For a layout missing only toggle_full_days_button, the first two lookups pass and the
    // message names R.id.toggle_full_days_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
