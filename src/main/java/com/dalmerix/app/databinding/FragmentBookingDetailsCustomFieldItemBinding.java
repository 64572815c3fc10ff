/*
 * Binds one custom-field row: a ConstraintLayout root with TextViews for the question and answer
 * labels and their content. inflate builds the row and passes it to bind. bind checks the four
 * text views by id and returns a binding whose fragmentBookingDetailsCustomFieldItem field is the
 * root itself. A missing text view ends bind with a NullPointerException naming the first absent
 * id.
 */
package com.dalmerix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmerix.app.R;

public final class FragmentBookingDetailsCustomFieldItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView answerContent;

  @NonNull
  public final TextView answerLabel;

  /**
   * Alias of rootView, filled by a cast in bind rather than a lookup.
   */
  @NonNull
  public final ConstraintLayout fragmentBookingDetailsCustomFieldItem;

  @NonNull
  public final TextView questionContent;

  @NonNull
  public final TextView questionLabel;

  private FragmentBookingDetailsCustomFieldItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView answerContent, @NonNull TextView answerLabel,
      @NonNull ConstraintLayout fragmentBookingDetailsCustomFieldItem,
      @NonNull TextView questionContent, @NonNull TextView questionLabel) {
    this.rootView = rootView;
    this.answerContent = answerContent;
    this.answerLabel = answerLabel;
    this.fragmentBookingDetailsCustomFieldItem = fragmentBookingDetailsCustomFieldItem;
    this.questionContent = questionContent;
    this.questionLabel = questionLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookingDetailsCustomFieldItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookingDetailsCustomFieldItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout params here. Attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_booking_details_custom_field_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookingDetailsCustomFieldItemBinding bind(@NonNull View rootView) {
    // On the first missing child view, falls through to the throw with its id.
    int id;
    missingId: {
      id = R.id.answer_content;
      // Check order is answer_content, answer_label, question_content, question_label. With
      // answer_label and question_label both missing, the message names answer_label.
      TextView answerContent = ViewBindings.findChildViewById(rootView, id);
      if (answerContent == null) {
        break missingId;
      }

      id = R.id.answer_label;
      TextView answerLabel = ViewBindings.findChildViewById(rootView, id);
      if (answerLabel == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root of the wrong type throws ClassCastException only
      // after both answer views were found.
      ConstraintLayout fragmentBookingDetailsCustomFieldItem = (ConstraintLayout) rootView;

      id = R.id.question_content;
      TextView questionContent = ViewBindings.findChildViewById(rootView, id);
      if (questionContent == null) {
        break missingId;
      }

      id = R.id.question_label;
      TextView questionLabel = ViewBindings.findChildViewById(rootView, id);
      if (questionLabel == null) {
        break missingId;
      }

      return new FragmentBookingDetailsCustomFieldItemBinding((ConstraintLayout) rootView,
          answerContent, answerLabel, fragmentBookingDetailsCustomFieldItem, questionContent,
          questionLabel);
    }
    // id holds the lookup that came back null when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
