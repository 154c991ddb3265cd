/*
 * Binds the item_staff_attendance_manual layout, a CardView with a CheckBox, a ShapeableImageView,
 * two TextViews and a LinearLayout, to typed final fields. An inflate overload or a direct bind
 * call produces an instance. bind finds each of the five views by id under the root in a fixed
 * order and throws on the first one it cannot find. Once an instance exists, its fields stay fixed
 * to the views of that one tree.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemStaffAttendanceManualBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot with its concrete CardView type.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CheckBox attendanceCheckbox;

  @NonNull
  public final TextView staffDesignationText;

  @NonNull
  public final ShapeableImageView staffImage;

  @NonNull
  public final TextView staffNameText;

  @NonNull
  public final LinearLayout textContainer;

  private ItemStaffAttendanceManualBinding(@NonNull CardView rootView,
      @NonNull CheckBox attendanceCheckbox, @NonNull TextView staffDesignationText,
      @NonNull ShapeableImageView staffImage, @NonNull TextView staffNameText,
      @NonNull LinearLayout textContainer) {
    this.rootView = rootView;
    this.attendanceCheckbox = attendanceCheckbox;
    this.staffDesignationText = staffDesignationText;
    this.staffImage = staffImage;
    this.staffNameText = staffNameText;
    this.textContainer = textContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStaffAttendanceManualBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attach false, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStaffAttendanceManualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root itself. Attaching afterwards keeps that
    // root as the value passed to bind. When parent is not null, the root's layout params come
    // from it.
    View root = inflater.inflate(R.layout.item_staff_attendance_manual, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStaffAttendanceManualBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      // findChildViewById searches the views below rootView, not rootView itself, so each id must
      // belong to a descendant of the card.
      id = R.id.attendance_checkbox;
      CheckBox attendanceCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (attendanceCheckbox == null) {
        break missingId;
      }

      id = R.id.staff_designation_text;
      TextView staffDesignationText = ViewBindings.findChildViewById(rootView, id);
      if (staffDesignationText == null) {
        break missingId;
      }

      id = R.id.staff_image;
      // The result is assigned to the declared type, so a view with this id that is not a
      // ShapeableImageView makes bind throw ClassCastException.
      ShapeableImageView staffImage = ViewBindings.findChildViewById(rootView, id);
      if (staffImage == null) {
        break missingId;
      }

      id = R.id.staff_name_text;
      TextView staffNameText = ViewBindings.findChildViewById(rootView, id);
      if (staffNameText == null) {
        break missingId;
      }

      id = R.id.text_container;
      LinearLayout textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CardView.
      return new ItemStaffAttendanceManualBinding((CardView) rootView, attendanceCheckbox,
          staffDesignationText, staffImage, staffNameText, textContainer);
    }
    // Example: if only staff_name_text is missing, the first three lookups pass and id holds
    // R.id.staff_name_text when the block is left, so that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
