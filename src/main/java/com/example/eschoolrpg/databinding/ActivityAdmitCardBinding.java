/*
 * Binds the activity_admit_card layout: a CoordinatorLayout root holding an AppBarLayout, a
 * TabLayout, a Toolbar, two Spinner views and a ViewPager2. inflate creates the root unattached,
 * optionally adds it to the parent, and passes it to bind. bind resolves all six children by id,
 * then either builds the holder or throws for the first id not found.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.example.eschoolrpg.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public final class ActivityAdmitCardBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * uspinnerClass and uspinnerSection are separate Spinner fields with distinct ids. This class
   * only holds them and sets no adapters or selections.
   */
  @NonNull
  public final Spinner uspinnerClass;

  @NonNull
  public final Spinner uspinnerSection;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityAdmitCardBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar,
      @NonNull Spinner uspinnerClass, @NonNull Spinner uspinnerSection,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.uspinnerClass = uspinnerClass;
    this.uspinnerSection = uspinnerSection;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdmitCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdmitCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the returned view is its own root. Attaching below,
    // when requested, needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_admit_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdmitCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups go appBarLayout, tab_layout, toolbar, uspinnerClass, uspinnerSection, view_pager.
      // The first that returns null ends the block with id still set to it.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // R.id.toolbar is the same constant other bindings use, but findChildViewById searches only
      // under this rootView, so the shared id finds this layout's toolbar.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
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

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires a CoordinatorLayout root and throws ClassCastException for any other
      // type.
      return new ActivityAdmitCardBinding((CoordinatorLayout) rootView, appBarLayout, tabLayout,
          toolbar, uspinnerClass, uspinnerSection, viewPager);
    }
    // If uspinnerSection is missing, for example, id holds R.id.uspinnerSection here and the
    // message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
