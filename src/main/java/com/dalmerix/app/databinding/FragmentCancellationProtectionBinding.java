/*
 * Holds typed references to the views of the fragment_cancellation_protection layout, so callers
 * can reach its button, text views and inner panel without looking them up themselves. An instance
 * comes from an inflate method, which builds the view tree and passes its root to bind, or from
 * calling bind on a tree that already exists. bind finds each required child by ID. It either
 * returns a fully populated binding or throws, naming the first ID it could not find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmerix.app.R;

public final class FragmentCancellationProtectionBinding implements ViewBinding {
  /**
   * Root of the layout and the value getRoot returns; bind casts the view it is given to
   * ConstraintLayout only after every child lookup has succeeded.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cpContinueButton;

  @NonNull
  public final TextView cpEnterCard;

  /**
   * A ConstraintLayout found by its own ID below the root, so it is a separate object from
   * rootView.
   */
  @NonNull
  public final ConstraintLayout cpPanel;

  @NonNull
  public final TextView cpPayOptional;

  @NonNull
  public final TextView cpUnderstand;

  @NonNull
  public final TextView cpWarning;

  @NonNull
  public final TextView title;

  private FragmentCancellationProtectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cpContinueButton, @NonNull TextView cpEnterCard,
      @NonNull ConstraintLayout cpPanel, @NonNull TextView cpPayOptional,
      @NonNull TextView cpUnderstand, @NonNull TextView cpWarning, @NonNull TextView title) {
    this.rootView = rootView;
    this.cpContinueButton = cpContinueButton;
    this.cpEnterCard = cpEnterCard;
    this.cpPanel = cpPanel;
    this.cpPayOptional = cpPayOptional;
    this.cpUnderstand = cpUnderstand;
    this.cpWarning = cpWarning;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached to one.
   */
  @NonNull
  public static FragmentCancellationProtectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater with attach set to false, which still lets it build the root's
   * layout params, and addView attaches the root afterwards when asked. attachToParent true with a
   * null parent throws on addView.
   */
  @NonNull
  public static FragmentCancellationProtectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_cancellation_protection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCancellationProtectionBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so when a lookup returns null and breaks out of this
    // labeled block, id still holds that view's ID. Lookups run in this fixed order, so only the
    // first missing view is reported.
    missingId: {
      id = R.id.cp_continue_button;
      Button cpContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (cpContinueButton == null) {
        break missingId;
      }

      id = R.id.cp_enter_card;
      TextView cpEnterCard = ViewBindings.findChildViewById(rootView, id);
      if (cpEnterCard == null) {
        break missingId;
      }

      id = R.id.cp_panel;
      ConstraintLayout cpPanel = ViewBindings.findChildViewById(rootView, id);
      if (cpPanel == null) {
        break missingId;
      }

      id = R.id.cp_pay_optional;
      TextView cpPayOptional = ViewBindings.findChildViewById(rootView, id);
      if (cpPayOptional == null) {
        break missingId;
      }

      id = R.id.cp_understand;
      TextView cpUnderstand = ViewBindings.findChildViewById(rootView, id);
      if (cpUnderstand == null) {
        break missingId;
      }

      id = R.id.cp_warning;
      TextView cpWarning = ViewBindings.findChildViewById(rootView, id);
      if (cpWarning == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned a view.
      return new FragmentCancellationProtectionBinding((ConstraintLayout) rootView, cpContinueButton,
          cpEnterCard, cpPanel, cpPayOptional, cpUnderstand, cpWarning, title);
    }
    // getResourceName yields the package:type/entry form, so a missing cp_warning gives a message
    // ending in id/cp_warning.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
