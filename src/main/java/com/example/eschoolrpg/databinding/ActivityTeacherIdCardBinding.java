/*
 * Holds typed references to the views of the activity_teacher_id_card layout: an app bar with
 * toolbar, a template spinner, a generate button, a preview image and two progress bars. Both
 * inflate overloads end in bind, which looks up all seven views by id before building the object.
 * As a result a constructed instance has no null fields, and a layout missing any listed id throws
 * from bind with that id's resource name.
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

public final class ActivityTeacherIdCardBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button generateTeacherIdCardButton;

  @NonNull
  public final ImageView previewImageView;

  /**
   * One of two progress bars, told apart only by id: previewProgressBar here and progressBar
   * below. Swapping the ids in the layout would swap which bar each field controls without any
   * error.
   */
  @NonNull
  public final ProgressBar previewProgressBar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Spinner templateSpinner;

  @NonNull
  public final Toolbar toolbar;

  private ActivityTeacherIdCardBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Button generateTeacherIdCardButton,
      @NonNull ImageView previewImageView, @NonNull ProgressBar previewProgressBar,
      @NonNull ProgressBar progressBar, @NonNull Spinner templateSpinner,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.generateTeacherIdCardButton = generateTeacherIdCardButton;
    this.previewImageView = previewImageView;
    this.previewProgressBar = previewProgressBar;
    this.progressBar = progressBar;
    this.templateSpinner = templateSpinner;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTeacherIdCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container supplies layout parameters and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTeacherIdCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the parent serves only for layout
    // parameters, and attaching happens through addView, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_teacher_id_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTeacherIdCardBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its id can be reported.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      // The lookup's result type follows the declared variable. If the view with this id is of
      // another class, the assignment throws ClassCastException instead of taking the missing-id
      // path.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.generateTeacherIdCardButton;
      Button generateTeacherIdCardButton = ViewBindings.findChildViewById(rootView, id);
      if (generateTeacherIdCardButton == null) {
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

      // Reached only when all seven lookups succeeded; the cast then requires the top view to be a
      // CoordinatorLayout.
      return new ActivityTeacherIdCardBinding((CoordinatorLayout) rootView, appBarLayout,
          generateTeacherIdCardButton, previewImageView, previewProgressBar, progressBar,
          templateSpinner, toolbar);
    }
    // id holds the first id whose lookup returned null, in field order; for example, if
    // previewImageView and toolbar are both absent, only previewImageView's name appears in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
