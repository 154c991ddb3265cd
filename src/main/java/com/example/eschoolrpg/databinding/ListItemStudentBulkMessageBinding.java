/*
 * Binds the list_item_student_bulk_message layout, a LinearLayout row with a CheckBox and four
 * text views, to typed final fields. Both inflate overloads inflate the layout and pass its root
 * to bind, which can also be called directly on an existing root. bind checks the five ids in a
 * fixed order and either returns an instance with every field set or throws, naming the first
 * missing id.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;

public final class ListItemStudentBulkMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fatherNameTextView;

  @NonNull
  public final TextView mobileNumberTextView;

  /**
   * The only child that is not a TextView. bind assigns it as a CheckBox, so a view with this id
   * of another type makes bind throw ClassCastException.
   */
  @NonNull
  public final CheckBox studentCheckBox;

  @NonNull
  public final TextView studentCountTextView;

  @NonNull
  public final TextView studentNameTextView;

  private ListItemStudentBulkMessageBinding(@NonNull LinearLayout rootView,
      @NonNull TextView fatherNameTextView, @NonNull TextView mobileNumberTextView,
      @NonNull CheckBox studentCheckBox, @NonNull TextView studentCountTextView,
      @NonNull TextView studentNameTextView) {
    this.rootView = rootView;
    this.fatherNameTextView = fatherNameTextView;
    this.mobileNumberTextView = mobileNumberTextView;
    this.studentCheckBox = studentCheckBox;
    this.studentCountTextView = studentCountTextView;
    this.studentNameTextView = studentNameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemStudentBulkMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attach false, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemStudentBulkMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the row root rather than the parent. The row is then
    // added by hand, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_student_bulk_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemStudentBulkMessageBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      // fatherNameTextView is checked first, then mobileNumberTextView, studentCheckBox,
      // studentCountTextView and studentNameTextView.
      id = R.id.fatherNameTextView;
      TextView fatherNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (fatherNameTextView == null) {
        break missingId;
      }

      id = R.id.mobileNumberTextView;
      TextView mobileNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (mobileNumberTextView == null) {
        break missingId;
      }

      id = R.id.studentCheckBox;
      CheckBox studentCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (studentCheckBox == null) {
        break missingId;
      }

      id = R.id.studentCountTextView;
      TextView studentCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (studentCountTextView == null) {
        break missingId;
      }

      id = R.id.studentNameTextView;
      TextView studentNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (studentNameTextView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ListItemStudentBulkMessageBinding((LinearLayout) rootView, fatherNameTextView,
          mobileNumberTextView, studentCheckBox, studentCountTextView, studentNameTextView);
    }
    // Example: if studentCheckBox is absent, id holds R.id.studentCheckBox after the third lookup,
    // and the message carries its package:id/studentCheckBox name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
