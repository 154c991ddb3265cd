/*
 * Binds the item_student_send_message layout, a LinearLayout row with a selection CheckBox and
 * four text views, to typed final fields. An instance comes from an inflate overload or from bind
 * on an existing root. bind checks the five children in a fixed order and either builds the
 * instance or throws with the name of the first missing view. Callers use the public fields
 * directly, and getRoot gives the row itself.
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

public final class ItemStudentSendMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkboxSelect;

  @NonNull
  public final TextView textviewFatherName;

  @NonNull
  public final TextView textviewMobileNo;

  @NonNull
  public final TextView textviewSrNo;

  @NonNull
  public final TextView textviewStudentName;

  /**
   * Argument order must match the call in bind. Four of the arguments share the TextView type, so
   * a swapped pair would still compile.
   */
  private ItemStudentSendMessageBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkboxSelect, @NonNull TextView textviewFatherName,
      @NonNull TextView textviewMobileNo, @NonNull TextView textviewSrNo,
      @NonNull TextView textviewStudentName) {
    this.rootView = rootView;
    this.checkboxSelect = checkboxSelect;
    this.textviewFatherName = textviewFatherName;
    this.textviewMobileNo = textviewMobileNo;
    this.textviewSrNo = textviewSrNo;
    this.textviewStudentName = textviewStudentName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStudentSendMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container, so its layout_
    // attributes wait until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStudentSendMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. Attaching below keeps root as the layout root, which bind
    // needs.
    View root = inflater.inflate(R.layout.item_student_send_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStudentSendMessageBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      // The checkbox is looked up first and assigned as a CheckBox, so a view with this id of
      // another type makes bind throw ClassCastException.
      id = R.id.checkbox_select;
      CheckBox checkboxSelect = ViewBindings.findChildViewById(rootView, id);
      if (checkboxSelect == null) {
        break missingId;
      }

      id = R.id.textview_father_name;
      TextView textviewFatherName = ViewBindings.findChildViewById(rootView, id);
      if (textviewFatherName == null) {
        break missingId;
      }

      // textview_mobile_no is the one id this row has beyond those in ItemStudentResultBinding's
      // text views, so a layout without it fails here.
      id = R.id.textview_mobile_no;
      TextView textviewMobileNo = ViewBindings.findChildViewById(rootView, id);
      if (textviewMobileNo == null) {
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
      return new ItemStudentSendMessageBinding((LinearLayout) rootView, checkboxSelect,
          textviewFatherName, textviewMobileNo, textviewSrNo, textviewStudentName);
    }
    // Example: with every view present except textview_student_name, the last lookup breaks out,
    // and the message ends with that id's package:id/textview_student_name name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
