/*
 * Holds typed references to the views of one attendance_card_item card: student name, father's
 * name and a mark-present button. The inflate overloads end in bind, which resolves all three
 * views by id before building the object. A constructed instance has no null fields, and a card
 * layout missing any of the ids makes bind throw with the first missing id's resource name.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;

public final class AttendanceCardItemBinding implements ViewBinding {
  /**
   * Top view of the card, cast to CardView in bind; getRoot returns it with that type.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView fatherNameAttendance;

  @NonNull
  public final Button markPresentButton;

  @NonNull
  public final TextView studentNameAttendance;

  private AttendanceCardItemBinding(@NonNull CardView rootView,
      @NonNull TextView fatherNameAttendance, @NonNull Button markPresentButton,
      @NonNull TextView studentNameAttendance) {
    this.rootView = rootView;
    this.fatherNameAttendance = fatherNameAttendance;
    this.markPresentButton = markPresentButton;
    this.studentNameAttendance = studentNameAttendance;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AttendanceCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the card is not attached and gets no container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttendanceCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; addView attaches the card only when
    // attachToParent is true, and needs a non-null parent then.
    View root = inflater.inflate(R.layout.attendance_card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttendanceCardItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its id can be reported.
    int id;
    missingId: {
      // The ids are snake case (father_name_attendance, mark_present_button,
      // student_name_attendance) while the fields are camel case, so the names differ when
      // searching the layout.
      id = R.id.father_name_attendance;
      TextView fatherNameAttendance = ViewBindings.findChildViewById(rootView, id);
      if (fatherNameAttendance == null) {
        break missingId;
      }

      id = R.id.mark_present_button;
      Button markPresentButton = ViewBindings.findChildViewById(rootView, id);
      if (markPresentButton == null) {
        break missingId;
      }

      id = R.id.student_name_attendance;
      TextView studentNameAttendance = ViewBindings.findChildViewById(rootView, id);
      if (studentNameAttendance == null) {
        break missingId;
      }

      // After all three lookups pass, the cast still needs the top view to be a CardView or a
      // subclass of it.
      return new AttendanceCardItemBinding((CardView) rootView, fatherNameAttendance,
          markPresentButton, studentNameAttendance);
    }
    // id holds the first id in field order whose lookup returned null, which getResourceName turns
    // into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
