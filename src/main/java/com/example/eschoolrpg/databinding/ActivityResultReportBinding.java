/*
 * Binds six required child views of the activity_result_report layout to public final fields,
 * including two AutoCompleteTextView fields and a TabLayout with a ViewPager2, with its
 * RelativeLayout root returned by getRoot. inflate passes the inflated root to bind. bind looks up
 * each child by id in a fixed order and either builds the binding or throws, naming the first id
 * it could not find.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.example.eschoolrpg.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public final class ActivityResultReportBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * spinnerClass and spinnerSection share the AutoCompleteTextView type, so swapping their
   * positions in the constructor call would compile but bind each field to the other's view.
   */
  @NonNull
  public final AutoCompleteTextView spinnerClass;

  @NonNull
  public final AutoCompleteTextView spinnerSection;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityResultReportBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull AutoCompleteTextView spinnerClass,
      @NonNull AutoCompleteTextView spinnerSection, @NonNull TabLayout tabLayout,
      @NonNull Toolbar toolbar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.spinnerClass = spinnerClass;
    this.spinnerSection = spinnerSection;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResultReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent to get layout params without attaching. addView then attaches the root
   * only on request, and needs a non-null parent to do so.
   */
  @NonNull
  public static ActivityResultReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_result_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResultReportBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.spinner_class;
      AutoCompleteTextView spinnerClass = ViewBindings.findChildViewById(rootView, id);
      if (spinnerClass == null) {
        break missingId;
      }

      id = R.id.spinner_section;
      AutoCompleteTextView spinnerSection = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSection == null) {
        break missingId;
      }

      // This layout's ids are tabLayout and viewPager, not the tab_layout and view_pager used by
      // ActivityRattendanceBinding, so each binding resolves only against its own layout.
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

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reaching this line means all six lookups succeeded; the RelativeLayout cast throws
      // ClassCastException for a root of another class.
      return new ActivityResultReportBinding((RelativeLayout) rootView, appBarLayout, spinnerClass,
          spinnerSection, tabLayout, toolbar, viewPager);
    }
    // Example: a root lacking spinner_section passes the first two lookups and breaks on the
    // third, and the message names the spinner_section id in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
