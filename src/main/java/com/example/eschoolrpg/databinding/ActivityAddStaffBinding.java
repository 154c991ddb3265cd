/*
 * Wraps the inflated activity_add_staff layout in one object holding its root ScrollView and 21
 * typed references to child views. The one-argument inflate delegates to the three-argument one,
 * which inflates the layout unattached, adds the root to the parent if asked, and passes the root
 * to bind. bind is the only caller of the private constructor. It either finds every required
 * child by id and builds the holder, or throws naming the first id it could not find. The fields
 * never change after construction.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityAddStaffBinding implements ViewBinding {
  /**
   * Exposed through getRoot. bind casts the view it is given to ScrollView, so the layout's
   * top-level element must be a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field is final and set once by the constructor. bind never passes null for any of
   * them, which is what the NonNull annotations rely on.
   */
  @NonNull
  public final Button addStaffButton;

  /**
   * The ten cb fields are separate CheckBox instances, each found by its own cb_ id. Adding or
   * removing one means changing the field, the constructor parameter and the matching lookup in
   * bind together.
   */
  @NonNull
  public final CheckBox cbAddStudent;

  @NonNull
  public final CheckBox cbBulkMessage;

  @NonNull
  public final CheckBox cbEditDeleteStudent;

  @NonNull
  public final CheckBox cbExamSchedule;

  @NonNull
  public final CheckBox cbMarkAttendance;

  @NonNull
  public final CheckBox cbSendAbsentStudentMessage;

  @NonNull
  public final CheckBox cbUploadResult;

  @NonNull
  public final CheckBox cbViewAttendanceReport;

  @NonNull
  public final CheckBox cbViewNewsFeed;

  @NonNull
  public final CheckBox cbViewStudent;

  /**
   * Lookups use the id alone, so each declared type must match the layout. If image_progress_bar
   * were not a ProgressBar, the assignment in bind would throw ClassCastException.
   */
  @NonNull
  public final ProgressBar imageProgressBar;

  @NonNull
  public final TextInputEditText staffAddressEditText;

  @NonNull
  public final TextInputEditText staffDesignationEditText;

  @NonNull
  public final TextInputEditText staffDobEditText;

  @NonNull
  public final TextInputEditText staffEmailEditText;

  @NonNull
  public final TextInputEditText staffJoiningDateEditText;

  @NonNull
  public final TextInputEditText staffMobileEditText;

  @NonNull
  public final TextInputEditText staffNameEditText;

  @NonNull
  public final ImageView staffProfileImage;

  @NonNull
  public final TextInputEditText staffQualificationEditText;

  /**
   * Arguments arrive in the same order bind looks them up. The constructor only copies them and
   * does no checks, relying on bind having rejected nulls.
   */
  private ActivityAddStaffBinding(@NonNull ScrollView rootView, @NonNull Button addStaffButton,
      @NonNull CheckBox cbAddStudent, @NonNull CheckBox cbBulkMessage,
      @NonNull CheckBox cbEditDeleteStudent, @NonNull CheckBox cbExamSchedule,
      @NonNull CheckBox cbMarkAttendance, @NonNull CheckBox cbSendAbsentStudentMessage,
      @NonNull CheckBox cbUploadResult, @NonNull CheckBox cbViewAttendanceReport,
      @NonNull CheckBox cbViewNewsFeed, @NonNull CheckBox cbViewStudent,
      @NonNull ProgressBar imageProgressBar, @NonNull TextInputEditText staffAddressEditText,
      @NonNull TextInputEditText staffDesignationEditText,
      @NonNull TextInputEditText staffDobEditText, @NonNull TextInputEditText staffEmailEditText,
      @NonNull TextInputEditText staffJoiningDateEditText,
      @NonNull TextInputEditText staffMobileEditText, @NonNull TextInputEditText staffNameEditText,
      @NonNull ImageView staffProfileImage,
      @NonNull TextInputEditText staffQualificationEditText) {
    this.rootView = rootView;
    this.addStaffButton = addStaffButton;
    this.cbAddStudent = cbAddStudent;
    this.cbBulkMessage = cbBulkMessage;
    this.cbEditDeleteStudent = cbEditDeleteStudent;
    this.cbExamSchedule = cbExamSchedule;
    this.cbMarkAttendance = cbMarkAttendance;
    this.cbSendAbsentStudentMessage = cbSendAbsentStudentMessage;
    this.cbUploadResult = cbUploadResult;
    this.cbViewAttendanceReport = cbViewAttendanceReport;
    this.cbViewNewsFeed = cbViewNewsFeed;
    this.cbViewStudent = cbViewStudent;
    this.imageProgressBar = imageProgressBar;
    this.staffAddressEditText = staffAddressEditText;
    this.staffDesignationEditText = staffDesignationEditText;
    this.staffDobEditText = staffDobEditText;
    this.staffEmailEditText = staffEmailEditText;
    this.staffJoiningDateEditText = staffJoiningDateEditText;
    this.staffMobileEditText = staffMobileEditText;
    this.staffNameEditText = staffNameEditText;
    this.staffProfileImage = staffProfileImage;
    this.staffQualificationEditText = staffQualificationEditText;
  }

  /**
   * For the inflate path this is the freshly inflated layout root, not the parent it may have been
   * added to.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddStaffBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, since it is dereferenced when attaching.
   */
  @NonNull
  public static ActivityAddStaffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because inflating with true would return the parent
    // instead of the layout root, and bind needs the layout's own root.
    View root = inflater.inflate(R.layout.activity_add_staff, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddStaffBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching. When a lookup returns null, the break leaves the
    // block with id still naming that view. Success returns from inside the block and never
    // reaches the code after it.
    missingId: {
      // Lookups run in a fixed order starting here, and only the first missing view is reported.
      // For example, with cb_bulk_message and staff_name_edit_text both absent, the break happens
      // at cb_bulk_message and the later lookups never run.
      id = R.id.add_staff_button;
      Button addStaffButton = ViewBindings.findChildViewById(rootView, id);
      if (addStaffButton == null) {
        break missingId;
      }

      id = R.id.cb_add_student;
      CheckBox cbAddStudent = ViewBindings.findChildViewById(rootView, id);
      if (cbAddStudent == null) {
        break missingId;
      }

      id = R.id.cb_bulk_message;
      CheckBox cbBulkMessage = ViewBindings.findChildViewById(rootView, id);
      if (cbBulkMessage == null) {
        break missingId;
      }

      id = R.id.cb_edit_delete_student;
      CheckBox cbEditDeleteStudent = ViewBindings.findChildViewById(rootView, id);
      if (cbEditDeleteStudent == null) {
        break missingId;
      }

      id = R.id.cb_exam_schedule;
      CheckBox cbExamSchedule = ViewBindings.findChildViewById(rootView, id);
      if (cbExamSchedule == null) {
        break missingId;
      }

      id = R.id.cb_mark_attendance;
      CheckBox cbMarkAttendance = ViewBindings.findChildViewById(rootView, id);
      if (cbMarkAttendance == null) {
        break missingId;
      }

      id = R.id.cb_send_absent_student_message;
      CheckBox cbSendAbsentStudentMessage = ViewBindings.findChildViewById(rootView, id);
      if (cbSendAbsentStudentMessage == null) {
        break missingId;
      }

      id = R.id.cb_upload_result;
      CheckBox cbUploadResult = ViewBindings.findChildViewById(rootView, id);
      if (cbUploadResult == null) {
        break missingId;
      }

      id = R.id.cb_view_attendance_report;
      CheckBox cbViewAttendanceReport = ViewBindings.findChildViewById(rootView, id);
      if (cbViewAttendanceReport == null) {
        break missingId;
      }

      id = R.id.cb_view_news_feed;
      CheckBox cbViewNewsFeed = ViewBindings.findChildViewById(rootView, id);
      if (cbViewNewsFeed == null) {
        break missingId;
      }

      id = R.id.cb_view_student;
      CheckBox cbViewStudent = ViewBindings.findChildViewById(rootView, id);
      if (cbViewStudent == null) {
        break missingId;
      }

      id = R.id.image_progress_bar;
      ProgressBar imageProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (imageProgressBar == null) {
        break missingId;
      }

      id = R.id.staff_address_edit_text;
      TextInputEditText staffAddressEditText = ViewBindings.findChildViewById(rootView, id);
      if (staffAddressEditText == null) {
        break missingId;
      }

      id = R.id.staff_designation_edit_text;
      TextInputEditText staffDesignationEditText = ViewBindings.findChildViewById(rootView, id);
      if (staffDesignationEditText == null) {
        break missingId;
      }

      id = R.id.staff_dob_edit_text;
      TextInputEditText staffDobEditText = ViewBindings.findChildViewById(rootView, id);
      if (staffDobEditText == null) {
        break missingId;
      }

      id = R.id.staff_email_edit_text;
      TextInputEditText staffEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (staffEmailEditText == null) {
        break missingId;
      }

      id = R.id.staff_joining_date_edit_text;
      TextInputEditText staffJoiningDateEditText = ViewBindings.findChildViewById(rootView, id);
      if (staffJoiningDateEditText == null) {
        break missingId;
      }

      id = R.id.staff_mobile_edit_text;
      TextInputEditText staffMobileEditText = ViewBindings.findChildViewById(rootView, id);
      if (staffMobileEditText == null) {
        break missingId;
      }

      id = R.id.staff_name_edit_text;
      TextInputEditText staffNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (staffNameEditText == null) {
        break missingId;
      }

      id = R.id.staff_profile_image;
      ImageView staffProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (staffProfileImage == null) {
        break missingId;
      }

      id = R.id.staff_qualification_edit_text;
      TextInputEditText staffQualificationEditText = ViewBindings.findChildViewById(rootView, id);
      if (staffQualificationEditText == null) {
        break missingId;
      }

      // Reached only after all 21 lookups returned non-null. The cast throws ClassCastException if
      // the root is any other view type.
      return new ActivityAddStaffBinding((ScrollView) rootView, addStaffButton, cbAddStudent,
          cbBulkMessage, cbEditDeleteStudent, cbExamSchedule, cbMarkAttendance,
          cbSendAbsentStudentMessage, cbUploadResult, cbViewAttendanceReport, cbViewNewsFeed,
          cbViewStudent, imageProgressBar, staffAddressEditText, staffDesignationEditText,
          staffDobEditText, staffEmailEditText, staffJoiningDateEditText, staffMobileEditText,
          staffNameEditText, staffProfileImage, staffQualificationEditText);
    }
    // getResourceName turns the integer id into a package:type/entry name, for example
    // com.example.eschoolrpg:id/cb_bulk_message, so the message names the layout entry rather than
    // a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
