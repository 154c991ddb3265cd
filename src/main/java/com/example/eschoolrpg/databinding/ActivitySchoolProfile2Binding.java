/*
 * Gives typed access to the twenty-one child views of the activity_school_profile2 layout: image
 * views, linear layouts, text views, a button, the app bar and the toolbar, all beneath a
 * ConstraintLayout root. Both inflate overloads turn the layout resource into a view tree and pass
 * its root to bind, which can also be called on a tree inflated elsewhere. bind resolves every id
 * in a fixed order and constructs the binding only if all are found. Otherwise it throws with the
 * name of the first missing id. The fields are final and assigned once in the constructor.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Each required view is a public final field, while the root alone stays private behind getRoot.
 */
public final class ActivitySchoolProfile2Binding implements ViewBinding {
  /**
   * Declared as ConstraintLayout, matching the cast in bind, so getRoot's return type is narrower
   * than View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addressIcon;

  @NonNull
  public final LinearLayout addressLayout;

  @NonNull
  public final ImageView adminMobileIcon;

  @NonNull
  public final LinearLayout adminMobileLayout;

  @NonNull
  public final TextView adminMobileNo;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView medium;

  @NonNull
  public final ImageView mediumIcon;

  @NonNull
  public final LinearLayout mediumLayout;

  @NonNull
  public final TextView pinCode;

  @NonNull
  public final ImageView pinCodeIcon;

  @NonNull
  public final LinearLayout pinCodeLayout;

  @NonNull
  public final TextView postalAddress;

  @NonNull
  public final Button profileEdit;

  @NonNull
  public final ImageView schoolIcon;

  @NonNull
  public final TextView schoolName;

  @NonNull
  public final LinearLayout schoolNameLayout;

  @NonNull
  public final TextView schoolType;

  @NonNull
  public final ImageView schoolTypeIcon;

  @NonNull
  public final LinearLayout schoolTypeLayout;

  @NonNull
  public final Toolbar toolbar;

  private ActivitySchoolProfile2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addressIcon, @NonNull LinearLayout addressLayout,
      @NonNull ImageView adminMobileIcon, @NonNull LinearLayout adminMobileLayout,
      @NonNull TextView adminMobileNo, @NonNull AppBarLayout appBarLayout,
      @NonNull TextView medium, @NonNull ImageView mediumIcon, @NonNull LinearLayout mediumLayout,
      @NonNull TextView pinCode, @NonNull ImageView pinCodeIcon,
      @NonNull LinearLayout pinCodeLayout, @NonNull TextView postalAddress,
      @NonNull Button profileEdit, @NonNull ImageView schoolIcon, @NonNull TextView schoolName,
      @NonNull LinearLayout schoolNameLayout, @NonNull TextView schoolType,
      @NonNull ImageView schoolTypeIcon, @NonNull LinearLayout schoolTypeLayout,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addressIcon = addressIcon;
    this.addressLayout = addressLayout;
    this.adminMobileIcon = adminMobileIcon;
    this.adminMobileLayout = adminMobileLayout;
    this.adminMobileNo = adminMobileNo;
    this.appBarLayout = appBarLayout;
    this.medium = medium;
    this.mediumIcon = mediumIcon;
    this.mediumLayout = mediumLayout;
    this.pinCode = pinCode;
    this.pinCodeIcon = pinCodeIcon;
    this.pinCodeLayout = pinCodeLayout;
    this.postalAddress = postalAddress;
    this.profileEdit = profileEdit;
    this.schoolIcon = schoolIcon;
    this.schoolName = schoolName;
    this.schoolNameLayout = schoolNameLayout;
    this.schoolType = schoolType;
    this.schoolTypeIcon = schoolTypeIcon;
    this.schoolTypeLayout = schoolTypeLayout;
    this.toolbar = toolbar;
  }

  /**
   * Returns the same root on every call. All public fields refer to views beneath it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so at this point the root gets no layout params from its XML layout
   * attributes.
   */
  @NonNull
  public static ActivitySchoolProfile2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, since addView is called on it.
   */
  @NonNull
  public static ActivitySchoolProfile2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive layout params from parent's type while
    // still returning the layout's own root, which bind expects. Passing true would make it return
    // parent instead.
    View root = inflater.inflate(R.layout.activity_school_profile2, parent, false);
    // Adding the view here, rather than inside the inflater, keeps root pointing at the layout
    // itself.
    if (attachToParent) {
      parent.addView(root);
    }
    // Called on the layout root whether or not it was attached.
    return bind(root);
  }

  /**
   * Accepts any view whose descendants carry all twenty-one ids, for example a tree already
   * inflated elsewhere. Views outside rootView are not searched.
   */
  @NonNull
  public static ActivitySchoolProfile2Binding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its id below.
    int id;
    // Lookups run in this order and stop at the first null. If both pinCode and profileEdit were
    // missing, the exception would name pinCode, since profileEdit is never reached.
    missingId: {
      id = R.id.addressIcon;
      ImageView addressIcon = ViewBindings.findChildViewById(rootView, id);
      if (addressIcon == null) {
        break missingId;
      }

      id = R.id.addressLayout;
      LinearLayout addressLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLayout == null) {
        break missingId;
      }

      id = R.id.adminMobileIcon;
      ImageView adminMobileIcon = ViewBindings.findChildViewById(rootView, id);
      if (adminMobileIcon == null) {
        break missingId;
      }

      id = R.id.adminMobileLayout;
      LinearLayout adminMobileLayout = ViewBindings.findChildViewById(rootView, id);
      if (adminMobileLayout == null) {
        break missingId;
      }

      id = R.id.adminMobileNo;
      TextView adminMobileNo = ViewBindings.findChildViewById(rootView, id);
      if (adminMobileNo == null) {
        break missingId;
      }

      // appBarLayout and toolbar are id names that the other layouts bound here also declare. R.id
      // values are shared app-wide, so scoping the lookup to rootView is what picks this layout's
      // instances.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.medium;
      TextView medium = ViewBindings.findChildViewById(rootView, id);
      if (medium == null) {
        break missingId;
      }

      id = R.id.mediumIcon;
      ImageView mediumIcon = ViewBindings.findChildViewById(rootView, id);
      if (mediumIcon == null) {
        break missingId;
      }

      id = R.id.mediumLayout;
      LinearLayout mediumLayout = ViewBindings.findChildViewById(rootView, id);
      if (mediumLayout == null) {
        break missingId;
      }

      id = R.id.pinCode;
      TextView pinCode = ViewBindings.findChildViewById(rootView, id);
      if (pinCode == null) {
        break missingId;
      }

      id = R.id.pinCodeIcon;
      ImageView pinCodeIcon = ViewBindings.findChildViewById(rootView, id);
      if (pinCodeIcon == null) {
        break missingId;
      }

      id = R.id.pinCodeLayout;
      LinearLayout pinCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (pinCodeLayout == null) {
        break missingId;
      }

      id = R.id.postalAddress;
      TextView postalAddress = ViewBindings.findChildViewById(rootView, id);
      if (postalAddress == null) {
        break missingId;
      }

      // findChildViewById is generic, and this assignment casts its result to Button. The layout
      // element must therefore be a Button or subclass, or a ClassCastException is thrown here.
      id = R.id.profileEdit;
      Button profileEdit = ViewBindings.findChildViewById(rootView, id);
      if (profileEdit == null) {
        break missingId;
      }

      id = R.id.schoolIcon;
      ImageView schoolIcon = ViewBindings.findChildViewById(rootView, id);
      if (schoolIcon == null) {
        break missingId;
      }

      id = R.id.schoolName;
      TextView schoolName = ViewBindings.findChildViewById(rootView, id);
      if (schoolName == null) {
        break missingId;
      }

      id = R.id.schoolNameLayout;
      LinearLayout schoolNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (schoolNameLayout == null) {
        break missingId;
      }

      id = R.id.schoolType;
      TextView schoolType = ViewBindings.findChildViewById(rootView, id);
      if (schoolType == null) {
        break missingId;
      }

      id = R.id.schoolTypeIcon;
      ImageView schoolTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (schoolTypeIcon == null) {
        break missingId;
      }

      id = R.id.schoolTypeLayout;
      LinearLayout schoolTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (schoolTypeLayout == null) {
        break missingId;
      }

      // Last lookup. Getting past it means all twenty-one views exist.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Requires the layout's top element to be a ConstraintLayout. Any other root type throws
      // ClassCastException here even though every child was found.
      return new ActivitySchoolProfile2Binding((ConstraintLayout) rootView, addressIcon,
          addressLayout, adminMobileIcon, adminMobileLayout, adminMobileNo, appBarLayout, medium,
          mediumIcon, mediumLayout, pinCode, pinCodeIcon, pinCodeLayout, postalAddress, profileEdit,
          schoolIcon, schoolName, schoolNameLayout, schoolType, schoolTypeIcon, schoolTypeLayout,
          toolbar);
    }
    // Converts the numeric id into a package:id/name string, so the message reads something like
    // id/schoolTypeLayout instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so it escapes through both inflate overloads without a throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
