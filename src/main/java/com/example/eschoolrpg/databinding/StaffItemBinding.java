/*
 * Gives typed access to the views of one staff card: a CardView root whose children include a
 * Guideline, an image progress bar, a shaped staff photo, an overflow ImageButton and a serial
 * number. It also holds eight label TextViews alongside eight value TextViews for name,
 * designation, qualification, date of birth, joining date, mobile, email and address. inflate
 * creates the views from the staff_item layout and hands the root to bind. bind resolves all
 * twenty-one children in a fixed order and constructs the object only when every one is found;
 * otherwise it throws with the name of the first missing id.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class StaffItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * A ConstraintLayout Guideline is an invisible positioning helper, but bind requires it like any
   * other child, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline;

  /**
   * Nothing here changes its visibility; its state is left to whoever holds the binding.
   */
  @NonNull
  public final ProgressBar imageProgressBar;

  /**
   * The label fields and the staff value fields are independent references, and nothing here ties
   * a label to its value view.
   */
  @NonNull
  public final TextView labelAddress;

  @NonNull
  public final TextView labelDesignation;

  @NonNull
  public final TextView labelDob;

  @NonNull
  public final TextView labelEmail;

  @NonNull
  public final TextView labelJoining;

  @NonNull
  public final TextView labelMobile;

  @NonNull
  public final TextView labelName;

  @NonNull
  public final TextView labelQualification;

  /**
   * Only the button reference is exposed; any click handling must be attached by the caller.
   */
  @NonNull
  public final ImageButton overflowMenu;

  @NonNull
  public final TextView serialNumberTextView;

  @NonNull
  public final TextView staffAddressTextView;

  @NonNull
  public final TextView staffDesignationTextView;

  @NonNull
  public final TextView staffDobTextView;

  @NonNull
  public final TextView staffEmailTextView;

  /**
   * Typed as Material's ShapeableImageView, so callers can change its shape appearance without
   * casting.
   */
  @NonNull
  public final ShapeableImageView staffImage;

  @NonNull
  public final TextView staffJoiningDateTextView;

  @NonNull
  public final TextView staffMobileTextView;

  @NonNull
  public final TextView staffNameTextView;

  @NonNull
  public final TextView staffQualificationTextView;

  /**
   * The parameters are positional and seventeen of them are TextViews, so swapping two in the call
   * from bind still compiles yet wires the wrong view to a field. Keep this list and that call in
   * the same order.
   */
  private StaffItemBinding(@NonNull CardView rootView, @NonNull Guideline guideline,
      @NonNull ProgressBar imageProgressBar, @NonNull TextView labelAddress,
      @NonNull TextView labelDesignation, @NonNull TextView labelDob, @NonNull TextView labelEmail,
      @NonNull TextView labelJoining, @NonNull TextView labelMobile, @NonNull TextView labelName,
      @NonNull TextView labelQualification, @NonNull ImageButton overflowMenu,
      @NonNull TextView serialNumberTextView, @NonNull TextView staffAddressTextView,
      @NonNull TextView staffDesignationTextView, @NonNull TextView staffDobTextView,
      @NonNull TextView staffEmailTextView, @NonNull ShapeableImageView staffImage,
      @NonNull TextView staffJoiningDateTextView, @NonNull TextView staffMobileTextView,
      @NonNull TextView staffNameTextView, @NonNull TextView staffQualificationTextView) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.imageProgressBar = imageProgressBar;
    this.labelAddress = labelAddress;
    this.labelDesignation = labelDesignation;
    this.labelDob = labelDob;
    this.labelEmail = labelEmail;
    this.labelJoining = labelJoining;
    this.labelMobile = labelMobile;
    this.labelName = labelName;
    this.labelQualification = labelQualification;
    this.overflowMenu = overflowMenu;
    this.serialNumberTextView = serialNumberTextView;
    this.staffAddressTextView = staffAddressTextView;
    this.staffDesignationTextView = staffDesignationTextView;
    this.staffDobTextView = staffDobTextView;
    this.staffEmailTextView = staffEmailTextView;
    this.staffImage = staffImage;
    this.staffJoiningDateTextView = staffJoiningDateTextView;
    this.staffMobileTextView = staffMobileTextView;
    this.staffNameTextView = staffNameTextView;
    this.staffQualificationTextView = staffQualificationTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static StaffItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no parent layout params are applied and the root stays detached until a
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StaffItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout params but never attaches; attachToParent is honoured by
    // addView so that bind always receives the layout root itself, and a true value requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.staff_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StaffItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Every lookup first records its id, so that on a null result the break leaves id naming the
      // view that was not found. For example, if label_email is absent, the checks for guideline
      // through label_dob have passed and the fifteen lookups after it are never run.
      id = R.id.guideline;
      // findChildViewById searches rootView's descendants, and its generic result is cast to the
      // declared type. A view with this id but a different class therefore throws
      // ClassCastException here rather than reaching the null check.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.image_progress_bar;
      ProgressBar imageProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (imageProgressBar == null) {
        break missingId;
      }

      id = R.id.label_address;
      TextView labelAddress = ViewBindings.findChildViewById(rootView, id);
      if (labelAddress == null) {
        break missingId;
      }

      id = R.id.label_designation;
      TextView labelDesignation = ViewBindings.findChildViewById(rootView, id);
      if (labelDesignation == null) {
        break missingId;
      }

      id = R.id.label_dob;
      TextView labelDob = ViewBindings.findChildViewById(rootView, id);
      if (labelDob == null) {
        break missingId;
      }

      id = R.id.label_email;
      TextView labelEmail = ViewBindings.findChildViewById(rootView, id);
      if (labelEmail == null) {
        break missingId;
      }

      id = R.id.label_joining;
      TextView labelJoining = ViewBindings.findChildViewById(rootView, id);
      if (labelJoining == null) {
        break missingId;
      }

      id = R.id.label_mobile;
      TextView labelMobile = ViewBindings.findChildViewById(rootView, id);
      if (labelMobile == null) {
        break missingId;
      }

      id = R.id.label_name;
      TextView labelName = ViewBindings.findChildViewById(rootView, id);
      if (labelName == null) {
        break missingId;
      }

      id = R.id.label_qualification;
      TextView labelQualification = ViewBindings.findChildViewById(rootView, id);
      if (labelQualification == null) {
        break missingId;
      }

      id = R.id.overflow_menu;
      ImageButton overflowMenu = ViewBindings.findChildViewById(rootView, id);
      if (overflowMenu == null) {
        break missingId;
      }

      // This id is camelCase while its neighbours are snake_case; renaming an id in the layout
      // means editing the matching R.id constant here.
      id = R.id.serialNumberTextView;
      TextView serialNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (serialNumberTextView == null) {
        break missingId;
      }

      id = R.id.staff_address_text_view;
      TextView staffAddressTextView = ViewBindings.findChildViewById(rootView, id);
      if (staffAddressTextView == null) {
        break missingId;
      }

      id = R.id.staff_designation_text_view;
      TextView staffDesignationTextView = ViewBindings.findChildViewById(rootView, id);
      if (staffDesignationTextView == null) {
        break missingId;
      }

      id = R.id.staff_dob_text_view;
      TextView staffDobTextView = ViewBindings.findChildViewById(rootView, id);
      if (staffDobTextView == null) {
        break missingId;
      }

      id = R.id.staff_email_text_view;
      TextView staffEmailTextView = ViewBindings.findChildViewById(rootView, id);
      if (staffEmailTextView == null) {
        break missingId;
      }

      id = R.id.staff_image;
      ShapeableImageView staffImage = ViewBindings.findChildViewById(rootView, id);
      if (staffImage == null) {
        break missingId;
      }

      id = R.id.staff_joining_date_text_view;
      TextView staffJoiningDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (staffJoiningDateTextView == null) {
        break missingId;
      }

      id = R.id.staff_mobile_text_view;
      TextView staffMobileTextView = ViewBindings.findChildViewById(rootView, id);
      if (staffMobileTextView == null) {
        break missingId;
      }

      id = R.id.staff_name_text_view;
      TextView staffNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (staffNameTextView == null) {
        break missingId;
      }

      id = R.id.staff_qualification_text_view;
      TextView staffQualificationTextView = ViewBindings.findChildViewById(rootView, id);
      if (staffQualificationTextView == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups succeed; the cast also requires the layout root
      // to be a CardView.
      return new StaffItemBinding((CardView) rootView, guideline, imageProgressBar, labelAddress,
          labelDesignation, labelDob, labelEmail, labelJoining, labelMobile, labelName,
          labelQualification, overflowMenu, serialNumberTextView, staffAddressTextView,
          staffDesignationTextView, staffDobTextView, staffEmailTextView, staffImage,
          staffJoiningDateTextView, staffMobileTextView, staffNameTextView,
          staffQualificationTextView);
    }
    // Resources.getResourceName expands the int into package:type/entry form, for example ending
    // in id/staff_image when the photo is missing, so the message names the view rather than a raw
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
