/*
 * Holds typed references to every view of the single-student layout, whose root is a ScrollView,
 * so callers can read and fill the student form without repeated lookups. Both inflate overloads
 * inflate the layout and pass its root to bind. bind is the only caller of the private
 * constructor. It looks up each required view by resource id in a fixed order and, on success,
 * returns an object whose fields are all non-null and never reassigned. If any view is absent it
 * throws a NullPointerException that names the first id it could not find.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Instances can only be obtained through inflate or bind, so every object of this type has already
 * passed the presence check for each view it exposes.
 */
public final class FragmentSingleStudentBinding implements ViewBinding {
  /**
   * Kept private and typed as ScrollView; getRoot exposes it, and bind casts the bound view to
   * this type, so the layout's outermost element must be a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextInputLayout addressLayout;

  @NonNull
  public final TextView bloodGroupLabel;

  @NonNull
  public final TextView classLabel;

  @NonNull
  public final TextInputLayout dobLayout;

  @NonNull
  public final TextInputLayout fatherNameLayout;

  /**
   * A Guideline is an invisible ConstraintLayout positioning helper, yet it is still treated as a
   * required view: a layout version without it makes bind fail.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextInputLayout mobileLayout;

  @NonNull
  public final TextInputLayout motherNameLayout;

  @NonNull
  public final TextInputLayout nameLayout;

  @NonNull
  public final FrameLayout profileImageFrame;

  @NonNull
  public final ImageView profileImageView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextInputLayout rollNoLayout;

  @NonNull
  public final TextView sectionLabel;

  @NonNull
  public final MaterialCardView singleStudentCard;

  @NonNull
  public final TextView singleStudentTitle;

  @NonNull
  public final TextInputLayout srNoLayout;

  @NonNull
  public final TextInputEditText ueditTextDate;

  @NonNull
  public final TextInputEditText ueditTextPhone;

  @NonNull
  public final TextInputEditText ueditTextTextPersonName;

  @NonNull
  public final TextInputEditText ueditTextTextPersonName2;

  @NonNull
  public final TextInputEditText ueditTextTextPersonName22;

  @NonNull
  public final TextInputEditText ueditTextTextPersonName3;

  @NonNull
  public final TextInputEditText ueditTextTextPersonName4;

  @NonNull
  public final TextInputEditText ueditTextTextPostalAddress;

  @NonNull
  public final MaterialButton updateButton;

  @NonNull
  public final Spinner uspinnerBloodGroup;

  @NonNull
  public final Spinner uspinnerClass;

  @NonNull
  public final Spinner uspinnerSection;

  /**
   * Performs no checks of its own and relies on bind having verified every argument is non-null
   * before calling it, which is why it is private.
   */
  private FragmentSingleStudentBinding(@NonNull ScrollView rootView,
      @NonNull TextInputLayout addressLayout, @NonNull TextView bloodGroupLabel,
      @NonNull TextView classLabel, @NonNull TextInputLayout dobLayout,
      @NonNull TextInputLayout fatherNameLayout, @NonNull Guideline guideline,
      @NonNull TextInputLayout mobileLayout, @NonNull TextInputLayout motherNameLayout,
      @NonNull TextInputLayout nameLayout, @NonNull FrameLayout profileImageFrame,
      @NonNull ImageView profileImageView, @NonNull ProgressBar progressBar,
      @NonNull TextInputLayout rollNoLayout, @NonNull TextView sectionLabel,
      @NonNull MaterialCardView singleStudentCard, @NonNull TextView singleStudentTitle,
      @NonNull TextInputLayout srNoLayout, @NonNull TextInputEditText ueditTextDate,
      @NonNull TextInputEditText ueditTextPhone,
      @NonNull TextInputEditText ueditTextTextPersonName,
      @NonNull TextInputEditText ueditTextTextPersonName2,
      @NonNull TextInputEditText ueditTextTextPersonName22,
      @NonNull TextInputEditText ueditTextTextPersonName3,
      @NonNull TextInputEditText ueditTextTextPersonName4,
      @NonNull TextInputEditText ueditTextTextPostalAddress, @NonNull MaterialButton updateButton,
      @NonNull Spinner uspinnerBloodGroup, @NonNull Spinner uspinnerClass,
      @NonNull Spinner uspinnerSection) {
    // Plain field assignments with no dependency between them, so their order has no effect.
    this.rootView = rootView;
    this.addressLayout = addressLayout;
    this.bloodGroupLabel = bloodGroupLabel;
    this.classLabel = classLabel;
    this.dobLayout = dobLayout;
    this.fatherNameLayout = fatherNameLayout;
    this.guideline = guideline;
    this.mobileLayout = mobileLayout;
    this.motherNameLayout = motherNameLayout;
    this.nameLayout = nameLayout;
    this.profileImageFrame = profileImageFrame;
    this.profileImageView = profileImageView;
    this.progressBar = progressBar;
    this.rollNoLayout = rollNoLayout;
    this.sectionLabel = sectionLabel;
    this.singleStudentCard = singleStudentCard;
    this.singleStudentTitle = singleStudentTitle;
    this.srNoLayout = srNoLayout;
    this.ueditTextDate = ueditTextDate;
    this.ueditTextPhone = ueditTextPhone;
    this.ueditTextTextPersonName = ueditTextTextPersonName;
    this.ueditTextTextPersonName2 = ueditTextTextPersonName2;
    this.ueditTextTextPersonName22 = ueditTextTextPersonName22;
    this.ueditTextTextPersonName3 = ueditTextTextPersonName3;
    this.ueditTextTextPersonName4 = ueditTextTextPersonName4;
    this.ueditTextTextPostalAddress = ueditTextTextPostalAddress;
    this.updateButton = updateButton;
    this.uspinnerBloodGroup = uspinnerBloodGroup;
    this.uspinnerClass = uspinnerClass;
    this.uspinnerSection = uspinnerSection;
  }

  /**
   * Narrows the View return type of ViewBinding to ScrollView, so callers get the scroll container
   * without casting; it is the same object that was passed to bind.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent the inflater has nothing to build layout params from, so the root element's
   * layout_ attributes are not applied until the view is added to a container elsewhere.
   */
  @NonNull
  public static FragmentSingleStudentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSingleStudentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the call returns the layout's own root rather than the
    // parent; the parent, when given, is used only to create matching layout params, and attaching
    // is done separately below.
    View root = inflater.inflate(R.layout.fragment_single_student, parent, false);
    if (attachToParent) {
      // Appends the new root as the parent's last child, giving the same result as inflating with
      // attachToRoot true while still keeping a reference to the root itself.
      parent.addView(root);
    }
    // Runs the same lookup-and-check path used for views inflated elsewhere, so a missing view
    // fails here at inflate time rather than on first use.
    return bind(root);
  }

  @NonNull
  public static FragmentSingleStudentBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the lookup
    // that failed, which the error message after the block needs.
    int id;
    // The labeled block has exactly two exits: the return at its end when every view was found, or
    // a break on the first null, which skips to the throw below.
    missingId: {
      // id is always assigned before its lookup. For example, if addressLayout is found but
      // bloodGroupLabel is not, the break happens with id equal to R.id.bloodGroupLabel, so the
      // message names that view; any missing views later in the order are not reported.
      id = R.id.addressLayout;
      TextInputLayout addressLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLayout == null) {
        break missingId;
      }

      id = R.id.bloodGroupLabel;
      TextView bloodGroupLabel = ViewBindings.findChildViewById(rootView, id);
      if (bloodGroupLabel == null) {
        break missingId;
      }

      id = R.id.classLabel;
      TextView classLabel = ViewBindings.findChildViewById(rootView, id);
      if (classLabel == null) {
        break missingId;
      }

      id = R.id.dobLayout;
      TextInputLayout dobLayout = ViewBindings.findChildViewById(rootView, id);
      if (dobLayout == null) {
        break missingId;
      }

      id = R.id.fatherNameLayout;
      TextInputLayout fatherNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (fatherNameLayout == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.mobileLayout;
      TextInputLayout mobileLayout = ViewBindings.findChildViewById(rootView, id);
      if (mobileLayout == null) {
        break missingId;
      }

      id = R.id.motherNameLayout;
      TextInputLayout motherNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (motherNameLayout == null) {
        break missingId;
      }

      id = R.id.nameLayout;
      TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.profileImageFrame;
      FrameLayout profileImageFrame = ViewBindings.findChildViewById(rootView, id);
      if (profileImageFrame == null) {
        break missingId;
      }

      id = R.id.profileImageView;
      ImageView profileImageView = ViewBindings.findChildViewById(rootView, id);
      if (profileImageView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rollNoLayout;
      TextInputLayout rollNoLayout = ViewBindings.findChildViewById(rootView, id);
      if (rollNoLayout == null) {
        break missingId;
      }

      id = R.id.sectionLabel;
      TextView sectionLabel = ViewBindings.findChildViewById(rootView, id);
      if (sectionLabel == null) {
        break missingId;
      }

      id = R.id.singleStudentCard;
      MaterialCardView singleStudentCard = ViewBindings.findChildViewById(rootView, id);
      if (singleStudentCard == null) {
        break missingId;
      }

      id = R.id.singleStudentTitle;
      TextView singleStudentTitle = ViewBindings.findChildViewById(rootView, id);
      if (singleStudentTitle == null) {
        break missingId;
      }

      id = R.id.srNoLayout;
      TextInputLayout srNoLayout = ViewBindings.findChildViewById(rootView, id);
      if (srNoLayout == null) {
        break missingId;
      }

      // These edit-text and spinner lookups follow the same pattern; renaming an id in the layout
      // XML means changing the matching R.id reference here, or the build fails.
      id = R.id.ueditTextDate;
      TextInputEditText ueditTextDate = ViewBindings.findChildViewById(rootView, id);
      if (ueditTextDate == null) {
        break missingId;
      }

      id = R.id.ueditTextPhone;
      TextInputEditText ueditTextPhone = ViewBindings.findChildViewById(rootView, id);
      if (ueditTextPhone == null) {
        break missingId;
      }

      id = R.id.ueditTextTextPersonName;
      TextInputEditText ueditTextTextPersonName = ViewBindings.findChildViewById(rootView, id);
      if (ueditTextTextPersonName == null) {
        break missingId;
      }

      id = R.id.ueditTextTextPersonName2;
      TextInputEditText ueditTextTextPersonName2 = ViewBindings.findChildViewById(rootView, id);
      if (ueditTextTextPersonName2 == null) {
        break missingId;
      }

      id = R.id.ueditTextTextPersonName22;
      TextInputEditText ueditTextTextPersonName22 = ViewBindings.findChildViewById(rootView, id);
      if (ueditTextTextPersonName22 == null) {
        break missingId;
      }

      id = R.id.ueditTextTextPersonName3;
      TextInputEditText ueditTextTextPersonName3 = ViewBindings.findChildViewById(rootView, id);
      if (ueditTextTextPersonName3 == null) {
        break missingId;
      }

      id = R.id.ueditTextTextPersonName4;
      TextInputEditText ueditTextTextPersonName4 = ViewBindings.findChildViewById(rootView, id);
      if (ueditTextTextPersonName4 == null) {
        break missingId;
      }

      id = R.id.ueditTextTextPostalAddress;
      TextInputEditText ueditTextTextPostalAddress = ViewBindings.findChildViewById(rootView, id);
      if (ueditTextTextPostalAddress == null) {
        break missingId;
      }

      id = R.id.updateButton;
      MaterialButton updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      id = R.id.uspinnerBloodGroup;
      Spinner uspinnerBloodGroup = ViewBindings.findChildViewById(rootView, id);
      if (uspinnerBloodGroup == null) {
        break missingId;
      }

      id = R.id.uspinnerClass;
      Spinner uspinnerClass = ViewBindings.findChildViewById(rootView, id);
      if (uspinnerClass == null) {
        break missingId;
      }

      id = R.id.uspinnerSection;
      Spinner uspinnerSection = ViewBindings.findChildViewById(rootView, id);
      if (uspinnerSection == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeded, so a missing child is reported by the
      // NullPointerException first; a root of another type instead raises ClassCastException here.
      return new FragmentSingleStudentBinding((ScrollView) rootView, addressLayout, bloodGroupLabel,
          classLabel, dobLayout, fatherNameLayout, guideline, mobileLayout, motherNameLayout,
          nameLayout, profileImageFrame, profileImageView, progressBar, rollNoLayout, sectionLabel,
          singleStudentCard, singleStudentTitle, srNoLayout, ueditTextDate, ueditTextPhone,
          ueditTextTextPersonName, ueditTextTextPersonName2, ueditTextTextPersonName22,
          ueditTextTextPersonName3, ueditTextTextPersonName4, ueditTextTextPostalAddress,
          updateButton, uspinnerBloodGroup, uspinnerClass, uspinnerSection);
    }
    // getResourceName returns the full package:type/entry form, for example
    // com.example.eschoolrpg:id/updateButton when the update button is missing, which makes the
    // failing view easy to locate in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException, not an inflation or resource exception, so any
    // caller that wants to recover from an incomplete layout has to catch this type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
