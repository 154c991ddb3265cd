/*
 * Binds the item_view_result layout, a LinearLayout with two text views, to typed final fields.
 * Both inflate overloads end in bind, which requires both views and throws with the first missing
 * id's name if either is absent.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;

public final class ItemViewResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textviewMarks;

  @NonNull
  public final TextView textviewStudentName;

  private ItemViewResultBinding(@NonNull LinearLayout rootView, @NonNull TextView textviewMarks,
      @NonNull TextView textviewStudentName) {
    this.rootView = rootView;
    this.textviewMarks = textviewMarks;
    this.textviewStudentName = textviewStudentName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than the parent. The root is
    // attached afterwards only on request, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_view_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewResultBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      // textview_marks is checked before textview_student_name, so the name of whichever of the
      // two comes first in this order is reported when the lookup fails.
      id = R.id.textview_marks;
      TextView textviewMarks = ViewBindings.findChildViewById(rootView, id);
      if (textviewMarks == null) {
        break missingId;
      }

      id = R.id.textview_student_name;
      TextView textviewStudentName = ViewBindings.findChildViewById(rootView, id);
      if (textviewStudentName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ItemViewResultBinding((LinearLayout) rootView, textviewMarks, textviewStudentName);
    }
    // Example: if textview_marks is missing, the block is left at once, and the message names
    // textview_marks without checking the second view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
