/*
 * Binds a search result cell whose root is a CardView holding three TextViews for a client's
 * email, name and phone. inflate creates the card from its layout and passes it to bind. bind
 * finds the three labels, refuses to build a binding if any is absent, and wraps them together
 * with the root.
 */
package com.dalmerix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmerix.app.R;

public final class FragmentClientSearchCellBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView clientEmail;

  @NonNull
  public final TextView clientName;

  @NonNull
  public final TextView clientPhone;

  private FragmentClientSearchCellBinding(@NonNull CardView rootView,
      @NonNull TextView clientEmail, @NonNull TextView clientName, @NonNull TextView clientPhone) {
    this.rootView = rootView;
    this.clientEmail = clientEmail;
    this.clientName = clientName;
    this.clientPhone = clientPhone;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClientSearchCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout parameters for the card. The card is added to parent only when
   * attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static FragmentClientSearchCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_client_search_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClientSearchCellBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so the failure path below can name the one that was
    // missing, e.g. R.id.client_name when the email label was found but the name label was not.
    int id;
    missingId: {
      id = R.id.client_email;
      TextView clientEmail = ViewBindings.findChildViewById(rootView, id);
      if (clientEmail == null) {
        break missingId;
      }

      id = R.id.client_name;
      TextView clientName = ViewBindings.findChildViewById(rootView, id);
      if (clientName == null) {
        break missingId;
      }

      id = R.id.client_phone;
      TextView clientPhone = ViewBindings.findChildViewById(rootView, id);
      if (clientPhone == null) {
        break missingId;
      }

      return new FragmentClientSearchCellBinding((CardView) rootView, clientEmail, clientName,
          clientPhone);
    }
    // For example "com.dalmerix.app:id/client_phone".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
