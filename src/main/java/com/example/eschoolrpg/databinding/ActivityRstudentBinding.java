/*
 * Gives typed access to the ten child views of the activity_rstudent layout, held as public final
 * fields next to a private ConstraintLayout root. Instances come from inflate, which inflates the
 * resource and hands its root to bind, or from bind called directly on an inflated tree. bind
 * checks each id in a fixed order, so the object exists only when all ten views are present. The
 * first absent view aborts the lookup with an exception naming it.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Each field refers to a view inside the tree under rootView, so changes made through a field act
 * on the displayed views directly.
 */
public final class ActivityRstudentBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout so getRoot can return it without a cast at the call site.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FloatingActionButton floatingActionButton2;

  @NonNull
  public final TextView noDataTextView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recView;

  @NonNull
  public final TextView selectClass;

  @NonNull
  public final MaterialCardView selectionCard;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AutoCompleteTextView uspinnerClass;

  @NonNull
  public final AutoCompleteTextView uspinnerSection;

  /**
   * Private, so every instance passes through bind's null checks first.
   */
  private ActivityRstudentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull FloatingActionButton floatingActionButton2,
      @NonNull TextView noDataTextView, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recView, @NonNull TextView selectClass,
      @NonNull MaterialCardView selectionCard, @NonNull Toolbar toolbar,
      @NonNull AutoCompleteTextView uspinnerClass, @NonNull AutoCompleteTextView uspinnerSection) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.floatingActionButton2 = floatingActionButton2;
    this.noDataTextView = noDataTextView;
    this.progressBar = progressBar;
    this.recView = recView;
    this.selectClass = selectClass;
    this.selectionCard = selectionCard;
    this.toolbar = toolbar;
    this.uspinnerClass = uspinnerClass;
    this.uspinnerSection = uspinnerSection;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attachment. The caller places getRoot()
   * wherever it is needed.
   */
  @NonNull
  public static ActivityRstudentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * An attachToParent of true requires a non-null parent, which addView dereferences.
   */
  @NonNull
  public static ActivityRstudentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is wanted. Inflating with true would return parent
    // instead of the layout root that bind must receive.
    View root = inflater.inflate(R.layout.activity_rstudent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids such as toolbar and appBarLayout are also used by the other bindings here. Lookups are
   * scoped to rootView's descendants, so they resolve only to this layout's copies.
   */
  @NonNull
  public static ActivityRstudentBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its id below.
    int id;
    // For example, if only uspinnerSection is absent, nine lookups succeed and the tenth breaks
    // out with id set to R.id.uspinnerSection.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.floatingActionButton2;
      FloatingActionButton floatingActionButton2 = ViewBindings.findChildViewById(rootView, id);
      if (floatingActionButton2 == null) {
        break missingId;
      }

      id = R.id.noDataTextView;
      TextView noDataTextView = ViewBindings.findChildViewById(rootView, id);
      if (noDataTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recView;
      RecyclerView recView = ViewBindings.findChildViewById(rootView, id);
      if (recView == null) {
        break missingId;
      }

      id = R.id.selectClass;
      TextView selectClass = ViewBindings.findChildViewById(rootView, id);
      if (selectClass == null) {
        break missingId;
      }

      id = R.id.selectionCard;
      MaterialCardView selectionCard = ViewBindings.findChildViewById(rootView, id);
      if (selectionCard == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.uspinnerClass;
      AutoCompleteTextView uspinnerClass = ViewBindings.findChildViewById(rootView, id);
      if (uspinnerClass == null) {
        break missingId;
      }

      id = R.id.uspinnerSection;
      AutoCompleteTextView uspinnerSection = ViewBindings.findChildViewById(rootView, id);
      if (uspinnerSection == null) {
        break missingId;
      }

      // The cast requires the layout's outermost element to be a ConstraintLayout. Another root
      // type would raise ClassCastException here after all lookups pass.
      return new ActivityRstudentBinding((ConstraintLayout) rootView, appBarLayout,
          floatingActionButton2, noDataTextView, progressBar, recView, selectClass, selectionCard,
          toolbar, uspinnerClass, uspinnerSection);
    }
    // getResourceName yields a readable package:id/name string for the failed id, such as one
    // ending in id/selectClass.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
