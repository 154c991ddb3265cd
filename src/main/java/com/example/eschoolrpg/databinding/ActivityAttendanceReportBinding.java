/*
 * Binds the activity_attendance_report layout, whose ConstraintLayout root contains an
 * AppBarLayout, a Toolbar with a toolbarTitle TextView, a currentDate TextView, prevDateButton and
 * nextDateButton image buttons, a MaterialCardView, a TabLayout and a ViewPager2. The class keeps
 * only references: it sets no text and wires no click handlers. inflate produces the unattached
 * root, attaches it when asked, and passes it to bind, which requires all nine children and throws
 * for the first absent one.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.example.eschoolrpg.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;

public final class ActivityAttendanceReportBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout, so the layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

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
  public final TextView toolbarTitle;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityAttendanceReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull TextView currentDate,
      @NonNull ImageButton nextDateButton, @NonNull ImageButton prevDateButton,
      @NonNull MaterialCardView selectionCard, @NonNull TabLayout tabLayout,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.currentDate = currentDate;
    this.nextDateButton = nextDateButton;
    this.prevDateButton = prevDateButton;
    this.selectionCard = selectionCard;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAttendanceReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAttendanceReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root that bind needs; attaching is done
    // separately next.
    View root = inflater.inflate(R.layout.activity_attendance_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAttendanceReportBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Nine lookups run in declaration order, from appBarLayout to viewPager. The first null
      // skips the rest and leaves id naming the missing view.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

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

      // prevDateButton is checked after nextDateButton, so if both are missing the message names
      // nextDateButton.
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

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The id here is viewPager, while other bindings in this package use view_pager. Each
      // binding must look up the exact id its own layout declares.
      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all nine views were found. The cast fails with ClassCastException for
      // any root type other than ConstraintLayout.
      return new ActivityAttendanceReportBinding((ConstraintLayout) rootView, appBarLayout,
          currentDate, nextDateButton, prevDateButton, selectionCard, tabLayout, toolbar,
          toolbarTitle, viewPager);
    }
    // Maps the stored id to its package:type/entry name; for example, the message ends in
    // id/selectionCard when that card is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
