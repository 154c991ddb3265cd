/*
 * Gives typed access to the ID-card screen under a CoordinatorLayout root: an app bar and toolbar,
 * three spinners, a generate button, a preview image and two progress bars. inflate creates the
 * tree from R.layout.activity_id_card and passes it to bind. bind finds all nine child views
 * before it calls the private constructor, so a returned instance has every field set. If any view
 * is absent, bind throws a NullPointerException that names the first missing id.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Holds one reference per layout view; the fields are final, and only the private constructor,
 * called from bind, assigns them.
 */
public final class ActivityIdCardBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button generateIdCardButton;

  @NonNull
  public final ImageView previewImageView;

  /**
   * previewProgressBar and progressBar are separate views found by different ids, so each is a
   * distinct object.
   */
  @NonNull
  public final ProgressBar previewProgressBar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Spinner templateSpinner;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Spinner uspinnerClass;

  @NonNull
  public final Spinner uspinnerSection;

  private ActivityIdCardBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Button generateIdCardButton,
      @NonNull ImageView previewImageView, @NonNull ProgressBar previewProgressBar,
      @NonNull ProgressBar progressBar, @NonNull Spinner templateSpinner, @NonNull Toolbar toolbar,
      @NonNull Spinner uspinnerClass, @NonNull Spinner uspinnerSection) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.generateIdCardButton = generateIdCardButton;
    this.previewImageView = previewImageView;
    this.previewProgressBar = previewProgressBar;
    this.progressBar = progressBar;
    this.templateSpinner = templateSpinner;
    this.toolbar = toolbar;
    this.uspinnerClass = uspinnerClass;
    this.uspinnerSection = uspinnerSection;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the root passed to bind, typed as CoordinatorLayout by the cast there.
    return rootView;
  }

  @NonNull
  public static ActivityIdCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, leaving the root unattached for the caller to
    // place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIdCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. parent, when given, only supplies layout
    // params, and the explicit addView that follows does the attaching.
    View root = inflater.inflate(R.layout.activity_id_card, parent, false);
    // A true attachToParent with a null parent makes addView run on null and throw
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIdCardBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends the block
    // and its id is reported.
    int id;
    // Each break leaves id set to the lookup that failed. For instance, a layout lacking
    // previewImageView breaks after the third lookup, with id equal to R.id.previewImageView.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.generateIdCardButton;
      Button generateIdCardButton = ViewBindings.findChildViewById(rootView, id);
      if (generateIdCardButton == null) {
        break missingId;
      }

      id = R.id.previewImageView;
      ImageView previewImageView = ViewBindings.findChildViewById(rootView, id);
      if (previewImageView == null) {
        break missingId;
      }

      id = R.id.previewProgressBar;
      ProgressBar previewProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (previewProgressBar == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.templateSpinner;
      Spinner templateSpinner = ViewBindings.findChildViewById(rootView, id);
      if (templateSpinner == null) {
        break missingId;
      }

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

      // Only reached when all nine views were found; the cast fails with ClassCastException if the
      // root is not a CoordinatorLayout.
      return new ActivityIdCardBinding((CoordinatorLayout) rootView, appBarLayout,
          generateIdCardButton, previewImageView, previewProgressBar, progressBar, templateSpinner,
          toolbar, uspinnerClass, uspinnerSection);
    }
    // The numeric id is turned into its resource name so the exception shows which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
