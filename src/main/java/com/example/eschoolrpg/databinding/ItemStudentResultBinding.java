/*
 * Binds the item_student_result layout, a LinearLayout row with an EditText for marks and three
 * text views, to typed final fields. Both inflate overloads inflate the layout and hand its root
 * to bind. bind resolves each view by id and returns an instance only when all four views are
 * found; otherwise it throws, naming the first missing id.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;

public final class ItemStudentResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edittextMarks;

  @NonNull
  public final TextView textviewFatherName;

  @NonNull
  public final TextView textviewSrNo;

  @NonNull
  public final TextView textviewStudentName;

  /**
   * Private. Instances come only from bind, which has already checked that each view argument is
   * non-null.
   */
  private ItemStudentResultBinding(@NonNull LinearLayout rootView,
      @NonNull EditText edittextMarks, @NonNull TextView textviewFatherName,
      @NonNull TextView textviewSrNo, @NonNull TextView textviewStudentName) {
    this.rootView = rootView;
    this.edittextMarks = edittextMarks;
    this.textviewFatherName = textviewFatherName;
    this.textviewSrNo = textviewSrNo;
    this.textviewStudentName = textviewStudentName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStudentResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStudentResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the inflated LinearLayout rather than the parent. The manual
    // addView then attaches it when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_student_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStudentResultBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      // edittext_marks is looked up first, so a layout missing it is reported under that name even
      // if later views are also missing.
      id = R.id.edittext_marks;
      EditText edittextMarks = ViewBindings.findChildViewById(rootView, id);
      if (edittextMarks == null) {
        break missingId;
      }

      // This id and the two after it are also looked up by ItemStudentSendMessageBinding. R.id
      // constants are shared across the app's layouts, so the same constant finds each layout's
      // own view.
      id = R.id.textview_father_name;
      TextView textviewFatherName = ViewBindings.findChildViewById(rootView, id);
      if (textviewFatherName == null) {
        break missingId;
      }

      id = R.id.textview_sr_no;
      TextView textviewSrNo = ViewBindings.findChildViewById(rootView, id);
      if (textviewSrNo == null) {
        break missingId;
      }

      id = R.id.textview_student_name;
      TextView textviewStudentName = ViewBindings.findChildViewById(rootView, id);
      if (textviewStudentName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ItemStudentResultBinding((LinearLayout) rootView, edittextMarks,
          textviewFatherName, textviewSrNo, textviewStudentName);
    }
    // Reached only after a break. id then holds the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
