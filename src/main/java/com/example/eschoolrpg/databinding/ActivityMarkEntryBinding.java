/*
 * Gives typed access to the mark-entry screen under a RelativeLayout root: an app bar with a
 * toolbar, an exam-name label, a subject spinner, a student list, a save button, a content
 * container and a progress bar. inflate builds the tree from R.layout.activity_mark_entry and
 * passes it to bind. bind looks up all eight views and only then calls the private constructor.
 * The first view not found ends bind with a NullPointerException that names its resource.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Every field is final and is assigned once in the private constructor, so the views stay tied to
 * the tree they came from.
 */
public final class ActivityMarkEntryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button buttonSave;

  /**
   * If the view with id content_layout is not a LinearLayout, the assignment in bind fails with
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerviewStudents;

  @NonNull
  public final Spinner spinnerSubject;

  @NonNull
  public final TextView textviewExamName;

  @NonNull
  public final Toolbar toolbar;

  private ActivityMarkEntryBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Button buttonSave,
      @NonNull LinearLayout contentLayout, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerviewStudents, @NonNull Spinner spinnerSubject,
      @NonNull TextView textviewExamName, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.buttonSave = buttonSave;
    this.contentLayout = contentLayout;
    this.progressBar = progressBar;
    this.recyclerviewStudents = recyclerviewStudents;
    this.spinnerSubject = spinnerSubject;
    this.textviewExamName = textviewExamName;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root given to bind, cast to RelativeLayout there.
    return rootView;
  }

  @NonNull
  public static ActivityMarkEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMarkEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView below, so the inflater returns the root itself. parent, if
    // given, is used for the root's layout params.
    View root = inflater.inflate(R.layout.activity_mark_entry, parent, false);
    // If attachToParent is true, parent must be non-null; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMarkEntryBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends the block
    // and its id is reported.
    int id;
    // The ids appBarLayout, progressBar and toolbar also appear in ActivityIdCardBinding, but each
    // lookup searches only inside this rootView, so the shared names do not clash. A break keeps
    // id at the failing lookup, for example R.id.toolbar when only the toolbar is absent.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.button_save;
      Button buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerview_students;
      RecyclerView recyclerviewStudents = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewStudents == null) {
        break missingId;
      }

      id = R.id.spinner_subject;
      Spinner spinnerSubject = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSubject == null) {
        break missingId;
      }

      id = R.id.textview_exam_name;
      TextView textviewExamName = ViewBindings.findChildViewById(rootView, id);
      if (textviewExamName == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; a root other than a RelativeLayout makes the
      // cast throw ClassCastException.
      return new ActivityMarkEntryBinding((RelativeLayout) rootView, appBarLayout, buttonSave,
          contentLayout, progressBar, recyclerviewStudents, spinnerSubject, textviewExamName,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
