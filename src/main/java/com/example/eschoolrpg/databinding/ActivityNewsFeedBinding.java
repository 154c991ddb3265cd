/*
 * Binds the five required child views of the activity_news_feed layout to public final fields,
 * with the top ConstraintLayout kept private and returned by getRoot. inflate inflates the layout
 * and passes the root to bind. bind looks each child up by id and either constructs the binding
 * with all of them or throws, naming the first id it could not find.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityNewsFeedBinding implements ViewBinding {
  /**
   * Typed ConstraintLayout to match the cast in bind, so getRoot needs no cast at the call site.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FloatingActionButton floatingActionButton5;

  @NonNull
  public final ProgressBar progressBarNewsFeed;

  @NonNull
  public final RecyclerView recyclerViewNewsFeed;

  @NonNull
  public final Toolbar toolbar;

  private ActivityNewsFeedBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull FloatingActionButton floatingActionButton5,
      @NonNull ProgressBar progressBarNewsFeed, @NonNull RecyclerView recyclerViewNewsFeed,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.floatingActionButton5 = floatingActionButton5;
    this.progressBarNewsFeed = progressBarNewsFeed;
    this.recyclerViewNewsFeed = recyclerViewNewsFeed;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewsFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params for the root during inflation; attaching happens through
   * addView, so attachToParent true needs a non-null parent.
   */
  @NonNull
  public static ActivityNewsFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_news_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewsFeedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out leaves id set to the lookup that returned null. Lookups run with appBarLayout
    // first and toolbar last, so if floatingActionButton5 and toolbar are both absent, the error
    // names floatingActionButton5.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.floatingActionButton5;
      FloatingActionButton floatingActionButton5 = ViewBindings.findChildViewById(rootView, id);
      if (floatingActionButton5 == null) {
        break missingId;
      }

      id = R.id.progressBarNewsFeed;
      ProgressBar progressBarNewsFeed = ViewBindings.findChildViewById(rootView, id);
      if (progressBarNewsFeed == null) {
        break missingId;
      }

      id = R.id.recyclerViewNewsFeed;
      RecyclerView recyclerViewNewsFeed = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewNewsFeed == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all five views are found, so a root of another
      // class fails here with ClassCastException.
      return new ActivityNewsFeedBinding((ConstraintLayout) rootView, appBarLayout,
          floatingActionButton5, progressBarNewsFeed, recyclerViewNewsFeed, toolbar);
    }
    // The message uses the full resource name, for example one ending in :id/progressBarNewsFeed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
