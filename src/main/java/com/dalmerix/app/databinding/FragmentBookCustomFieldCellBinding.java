/*
 * Binds one question-and-answer row inflated from R.layout.fragment_book_custom_field_cell: a
 * LinearLayout root holding a TextView and a TextInputEditText. inflate builds the row and bind
 * finds both children, throwing if either is absent, so every instance has both references set.
 */
package com.dalmerix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.dalmerix.app.R;

public final class FragmentBookCustomFieldCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText answer;

  @NonNull
  public final TextView question;

  private FragmentBookCustomFieldCellBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText answer, @NonNull TextView question) {
    this.rootView = rootView;
    this.answer = answer;
    this.question = question;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookCustomFieldCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookCustomFieldCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the larger bindings, parent is used only for layout params and attaching happens
    // separately, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_book_custom_field_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookCustomFieldCellBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // answer is looked up before question, so when both are missing the error names answer.
    missingId: {
      id = R.id.answer;
      TextInputEditText answer = ViewBindings.findChildViewById(rootView, id);
      if (answer == null) {
        break missingId;
      }

      id = R.id.question;
      TextView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException for a root of another class, but only
      // after both lookups succeed.
      return new FragmentBookCustomFieldCellBinding((LinearLayout) rootView, answer, question);
    }
    // Reached only by a break, with id holding the id that failed. getResourceName turns it into
    // the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
