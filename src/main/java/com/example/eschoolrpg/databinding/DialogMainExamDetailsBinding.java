/*
 * Binds dialog_main_exam_details, a ScrollView that holds class and section text views and a
 * LinearLayout container. inflate creates the layout and passes its root to bind, which finds the
 * three views and builds the binding only when all of them exist. The container is exposed as a
 * plain LinearLayout reference, so callers can add child views to it. getRoot returns the
 * ScrollView for display.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;

public final class DialogMainExamDetailsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout linearlayoutSubjectsContainer;

  @NonNull
  public final TextView textviewClass;

  @NonNull
  public final TextView textviewSection;

  private DialogMainExamDetailsBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout linearlayoutSubjectsContainer, @NonNull TextView textviewClass,
      @NonNull TextView textviewSection) {
    this.rootView = rootView;
    this.linearlayoutSubjectsContainer = linearlayoutSubjectsContainer;
    this.textviewClass = textviewClass;
    this.textviewSection = textviewSection;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMainExamDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMainExamDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attach false means inflate returns this layout's root; the parent, if any, only
    // shapes its layout params until addView runs.
    View root = inflater.inflate(R.layout.dialog_main_exam_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMainExamDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is missing.
    int id;
    // The container is checked first. Example: if linearlayout_subjects_container is missing, the
    // block is left straight away with that ID, even when both text views are present.
    missingId: {
      id = R.id.linearlayout_subjects_container;
      LinearLayout linearlayoutSubjectsContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutSubjectsContainer == null) {
        break missingId;
      }

      // textview_class is also bound by the class test bindings, but each lookup searches only
      // below the rootView it is given, so views in other dialogs are never matched.
      id = R.id.textview_class;
      TextView textviewClass = ViewBindings.findChildViewById(rootView, id);
      if (textviewClass == null) {
        break missingId;
      }

      id = R.id.textview_section;
      TextView textviewSection = ViewBindings.findChildViewById(rootView, id);
      if (textviewSection == null) {
        break missingId;
      }

      // The cast requires a ScrollView root; a different root type throws ClassCastException.
      return new DialogMainExamDetailsBinding((ScrollView) rootView, linearlayoutSubjectsContainer,
          textviewClass, textviewSection);
    }
    // Reports the first missing ID by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
