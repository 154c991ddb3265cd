/*
 * Holds direct references to the views of the school profile layout, so callers reach them through
 * typed fields instead of repeated lookups. The two inflate methods turn the layout resource into
 * a view tree and hand it to bind. bind finds each required child by ID in a fixed order and
 * either builds the holder or throws, naming the first ID it could not find. Every field is final
 * and set once, so a holder never exists with a missing view.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Instances come only from bind, since the constructor is private; each field points into the same
 * view tree as rootView.
 */
public final class ActivitySchoolProfileBinding implements ViewBinding {
  /**
   * Top of the bound tree; bind casts the view it receives to CoordinatorLayout, so a layout with
   * another root type fails there with ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextInputEditText adminMobileNo;

  @NonNull
  public final TextInputEditText licenseExpiry;

  @NonNull
  public final TextInputEditText licenseStatus;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextInputEditText medium;

  @NonNull
  public final TextInputEditText pinCode;

  @NonNull
  public final TextInputEditText postalAddress;

  @NonNull
  public final Button profileEdit;

  @NonNull
  public final Button profileSave;

  @NonNull
  public final TextInputEditText registrationNumber;

  @NonNull
  public final Button removeImageButton;

  @NonNull
  public final ProgressBar saveProgressBar;

  @NonNull
  public final TextInputEditText schoolName;

  @NonNull
  public final ImageView schoolProfilePic;

  @NonNull
  public final TextInputEditText schoolType;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Button uploadImageButton;

  /**
   * Stores the references as given without checking them; bind calls it only after every lookup
   * has returned a non-null view.
   */
  private ActivitySchoolProfileBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextInputEditText adminMobileNo, @NonNull TextInputEditText licenseExpiry,
      @NonNull TextInputEditText licenseStatus, @NonNull LinearLayout linearLayout,
      @NonNull TextInputEditText medium, @NonNull TextInputEditText pinCode,
      @NonNull TextInputEditText postalAddress, @NonNull Button profileEdit,
      @NonNull Button profileSave, @NonNull TextInputEditText registrationNumber,
      @NonNull Button removeImageButton, @NonNull ProgressBar saveProgressBar,
      @NonNull TextInputEditText schoolName, @NonNull ImageView schoolProfilePic,
      @NonNull TextInputEditText schoolType, @NonNull Toolbar toolbar,
      @NonNull Button uploadImageButton) {
    this.rootView = rootView;
    this.adminMobileNo = adminMobileNo;
    this.licenseExpiry = licenseExpiry;
    this.licenseStatus = licenseStatus;
    this.linearLayout = linearLayout;
    this.medium = medium;
    this.pinCode = pinCode;
    this.postalAddress = postalAddress;
    this.profileEdit = profileEdit;
    this.profileSave = profileSave;
    this.registrationNumber = registrationNumber;
    this.removeImageButton = removeImageButton;
    this.saveProgressBar = saveProgressBar;
    this.schoolName = schoolName;
    this.schoolProfilePic = schoolProfilePic;
    this.schoolType = schoolType;
    this.toolbar = toolbar;
    this.uploadImageButton = uploadImageButton;
  }

  /**
   * Returns the same view that was passed to bind, already typed as CoordinatorLayout so callers
   * need no cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate with no parent and no attaching, so the returned tree is detached and
   * the root's layout attributes are not resolved against any parent.
   */
  @NonNull
  public static ActivitySchoolProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without letting the inflater attach, then adds the root to parent itself when asked;
   * parent still supplies the root's layout params even when it is not attached. A null parent
   * with attachToParent true throws NullPointerException at addView.
   */
  @NonNull
  public static ActivitySchoolProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_school_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks IDs in a fixed order and stops at the first lookup that returns null, so when several
   * views are missing only the earliest in this sequence is reported. findChildViewById searches
   * below rootView, and its result is cast to each local's type, so a view of the wrong class
   * under a matching ID throws ClassCastException instead.
   */
  @NonNull
  public static ActivitySchoolProfileBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first missing view.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the ID that failed.
      id = R.id.adminMobileNo;
      TextInputEditText adminMobileNo = ViewBindings.findChildViewById(rootView, id);
      if (adminMobileNo == null) {
        break missingId;
      }

      id = R.id.licenseExpiry;
      TextInputEditText licenseExpiry = ViewBindings.findChildViewById(rootView, id);
      if (licenseExpiry == null) {
        break missingId;
      }

      id = R.id.licenseStatus;
      TextInputEditText licenseStatus = ViewBindings.findChildViewById(rootView, id);
      if (licenseStatus == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.medium;
      TextInputEditText medium = ViewBindings.findChildViewById(rootView, id);
      if (medium == null) {
        break missingId;
      }

      id = R.id.pinCode;
      TextInputEditText pinCode = ViewBindings.findChildViewById(rootView, id);
      if (pinCode == null) {
        break missingId;
      }

      id = R.id.postalAddress;
      TextInputEditText postalAddress = ViewBindings.findChildViewById(rootView, id);
      if (postalAddress == null) {
        break missingId;
      }

      id = R.id.profileEdit;
      Button profileEdit = ViewBindings.findChildViewById(rootView, id);
      if (profileEdit == null) {
        break missingId;
      }

      id = R.id.profileSave;
      Button profileSave = ViewBindings.findChildViewById(rootView, id);
      if (profileSave == null) {
        break missingId;
      }

      id = R.id.registrationNumber;
      TextInputEditText registrationNumber = ViewBindings.findChildViewById(rootView, id);
      if (registrationNumber == null) {
        break missingId;
      }

      id = R.id.removeImageButton;
      Button removeImageButton = ViewBindings.findChildViewById(rootView, id);
      if (removeImageButton == null) {
        break missingId;
      }

      id = R.id.saveProgressBar;
      ProgressBar saveProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (saveProgressBar == null) {
        break missingId;
      }

      id = R.id.schoolName;
      TextInputEditText schoolName = ViewBindings.findChildViewById(rootView, id);
      if (schoolName == null) {
        break missingId;
      }

      id = R.id.schoolProfilePic;
      ImageView schoolProfilePic = ViewBindings.findChildViewById(rootView, id);
      if (schoolProfilePic == null) {
        break missingId;
      }

      id = R.id.schoolType;
      TextInputEditText schoolType = ViewBindings.findChildViewById(rootView, id);
      if (schoolType == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.uploadImageButton;
      Button uploadImageButton = ViewBindings.findChildViewById(rootView, id);
      if (uploadImageButton == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded; the cast of rootView happens here,
      // after its children were found.
      return new ActivitySchoolProfileBinding((CoordinatorLayout) rootView, adminMobileNo,
          licenseExpiry, licenseStatus, linearLayout, medium, pinCode, postalAddress, profileEdit,
          profileSave, registrationNumber, removeImageButton, saveProgressBar, schoolName,
          schoolProfilePic, schoolType, toolbar, uploadImageButton);
    }
    // Turns the numeric ID into its resource name of the form package:type/entry, e.g. ending in
    // id/toolbar when the toolbar lookup was the first to fail.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, which keeps the NonNull contract of bind; no partly filled
    // holder is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
