/*
 * Holds typed references to the four TextViews of the attendance_list_item layout, whose root is a
 * LinearLayout. Either inflate overload builds the view tree and passes its root to bind, which
 * looks up each child by id and returns the instance; bind can also be called on a view that is
 * already inflated. The fields are final, so a binding stays tied to the one view tree it was
 * built from.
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

public final class AttendanceListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fatherNameAttendance;

  @NonNull
  public final TextView serialNo;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView studentNameAttendance;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument.
   */
  private AttendanceListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView fatherNameAttendance, @NonNull TextView serialNo,
      @NonNull TextView statusText, @NonNull TextView studentNameAttendance) {
    this.rootView = rootView;
    this.fatherNameAttendance = fatherNameAttendance;
    this.serialNo = serialNo;
    this.statusText = statusText;
    this.studentNameAttendance = studentNameAttendance;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttendanceListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttendanceListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here still lets parent supply layout params for the root but leaves attaching
    // to the next step; when attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.attendance_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttendanceListItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block, and id was set just before that lookup, so the
    // exception below names the first missing view in this order; if father_name_attendance is
    // present but serial_no is not, the message names serial_no.
    missingId: {
      id = R.id.father_name_attendance;
      TextView fatherNameAttendance = ViewBindings.findChildViewById(rootView, id);
      if (fatherNameAttendance == null) {
        break missingId;
      }

      id = R.id.serial_no;
      TextView serialNo = ViewBindings.findChildViewById(rootView, id);
      if (serialNo == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.student_name_attendance;
      TextView studentNameAttendance = ViewBindings.findChildViewById(rootView, id);
      if (studentNameAttendance == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; it runs only after all four lookups
      // succeed.
      return new AttendanceListItemBinding((LinearLayout) rootView, fatherNameAttendance, serialNo,
          statusText, studentNameAttendance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
