/*
 * Binds the exam-report layout, a RelativeLayout root with an app bar, a toolbar, two
 * AutoCompleteTextView selectors, a tab strip, a ViewPager2 and a floating add button. The inflate
 * methods create the views and delegate to bind. bind looks each view up by id in a fixed order
 * and constructs the binding only when all seven exist. Otherwise it throws with the name of the
 * first missing id.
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public final class ActivityExamReportBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FloatingActionButton fabAddExam;

  /**
   * Although the field is named spinnerClass, its type is AutoCompleteTextView, not Spinner, so it
   * takes text-view and adapter calls rather than Spinner ones. spinnerSection is the same.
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

  private ActivityExamReportBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull FloatingActionButton fabAddExam,
      @NonNull AutoCompleteTextView spinnerClass, @NonNull AutoCompleteTextView spinnerSection,
      @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.fabAddExam = fabAddExam;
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
  public static ActivityExamReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent must be paired with attachToParent set to false, because attaching calls
   * parent.addView directly.
   */
  @NonNull
  public static ActivityExamReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches by itself here. The explicit addView below keeps the returned
    // view the new root, which bind then wraps.
    View root = inflater.inflate(R.layout.activity_exam_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Any missing view ends in NullPointerException, and a root that is not a RelativeLayout ends in
   * ClassCastException at construction.
   */
  @NonNull
  public static ActivityExamReportBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup leaves the labeled block early. The most recent value of id then
    // identifies the missing view for the error message.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // The ids fab_add_exam, spinner_class and spinner_section are snake_case, while their fields
      // are camelCase, so renaming one requires updating both sides.
      id = R.id.fab_add_exam;
      FloatingActionButton fabAddExam = ViewBindings.findChildViewById(rootView, id);
      if (fabAddExam == null) {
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

      // The tab strip and the pager are required separately here. Linking tabs to pages is left to
      // whoever uses the binding.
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

      // Reached only when all seven lookups return non-null views.
      return new ActivityExamReportBinding((RelativeLayout) rootView, appBarLayout, fabAddExam,
          spinnerClass, spinnerSection, tabLayout, toolbar, viewPager);
    }
    // For example, if viewPager were the only view missing, the six earlier lookups would pass, id
    // would equal R.id.viewPager, and the message would end with that id's package:type/entry
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
