/*
 * Holds typed references to the views of the activity_staff_attendance layout: a date label with
 * previous and next buttons, a selection card, a tab strip, a toolbar and a ViewPager2. Both
 * inflate overloads end in bind, and bind can also be called on a view tree that already exists.
 * Every view is looked up before the object is built, so an instance never holds a null field, and
 * a layout lacking any of the seven ids fails inside bind.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.example.eschoolrpg.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;

public final class ActivityStaffAttendanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView currentDate;

  @NonNull
  public final ImageButton nextDateButton;

  @NonNull
  public final ImageButton prevDateButton;

  @NonNull
  public final MaterialCardView selectionCard;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityStaffAttendanceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView currentDate, @NonNull ImageButton nextDateButton,
      @NonNull ImageButton prevDateButton, @NonNull MaterialCardView selectionCard,
      @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.currentDate = currentDate;
    this.nextDateButton = nextDateButton;
    this.prevDateButton = prevDateButton;
    this.selectionCard = selectionCard;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStaffAttendanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStaffAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root from it.
    // Attaching is left to the addView below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_staff_attendance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStaffAttendanceBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its id can be reported.
    int id;
    missingId: {
      id = R.id.currentDate;
      TextView currentDate = ViewBindings.findChildViewById(rootView, id);
      if (currentDate == null) {
        break missingId;
      }

      id = R.id.nextDateButton;
      ImageButton nextDateButton = ViewBindings.findChildViewById(rootView, id);
      if (nextDateButton == null) {
        break missingId;
      }

      id = R.id.prevDateButton;
      ImageButton prevDateButton = ViewBindings.findChildViewById(rootView, id);
      if (prevDateButton == null) {
        break missingId;
      }

      id = R.id.selectionCard;
      MaterialCardView selectionCard = ViewBindings.findChildViewById(rootView, id);
      if (selectionCard == null) {
        break missingId;
      }

      // The ids here are snake case (tab_layout, view_pager) while the fields are camel case, so
      // the two names differ when searching the layout.
      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast needs the top view to be a LinearLayout; any other root type throws
      // ClassCastException even after all seven lookups pass.
      return new ActivityStaffAttendanceBinding((LinearLayout) rootView, currentDate, nextDateButton,
          prevDateButton, selectionCard, tabLayout, toolbar, viewPager);
    }
    // Only reached after a null lookup. id still holds that view's id, and getResourceName turns
    // it into a package:type/entry name for the message. Checks run in field order, so if both
    // currentDate and toolbar are missing, only currentDate is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
