/*
 * Keeps direct references to the five text views of the dialog_class_test_details layout, so
 * callers can fill them in without searching the view tree each time. A caller gets an instance
 * from inflate, which builds the layout and hands its root to bind, or from bind alone for a tree
 * that already exists. bind looks up each view by ID and reaches the private constructor only
 * after every lookup succeeds, so no public field is ever null. getRoot returns the ScrollView
 * that the dialog displays.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;

public final class DialogClassTestDetailsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView textviewClass;

  @NonNull
  public final TextView textviewDate;

  @NonNull
  public final TextView textviewSection;

  @NonNull
  public final TextView textviewSyllabus;

  @NonNull
  public final TextView textviewTime;

  private DialogClassTestDetailsBinding(@NonNull ScrollView rootView,
      @NonNull TextView textviewClass, @NonNull TextView textviewDate,
      @NonNull TextView textviewSection, @NonNull TextView textviewSyllabus,
      @NonNull TextView textviewTime) {
    this.rootView = rootView;
    this.textviewClass = textviewClass;
    this.textviewDate = textviewDate;
    this.textviewSection = textviewSection;
    this.textviewSyllabus = textviewSyllabus;
    this.textviewTime = textviewTime;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogClassTestDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogClassTestDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false here, LayoutInflater returns the layout's own root rather than the parent, which
    // is what bind needs. The parent is still used to build layout params, and attaching is done
    // by hand below.
    View root = inflater.inflate(R.layout.dialog_class_test_details, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogClassTestDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is missing.
    int id;
    // Example: if textview_class and textview_date are found but textview_section is not, id still
    // holds R.id.textview_section when the break runs, and that name goes into the exception. The
    // two later views are never looked up.
    missingId: {
      id = R.id.textview_class;
      TextView textviewClass = ViewBindings.findChildViewById(rootView, id);
      if (textviewClass == null) {
        break missingId;
      }

      id = R.id.textview_date;
      TextView textviewDate = ViewBindings.findChildViewById(rootView, id);
      if (textviewDate == null) {
        break missingId;
      }

      id = R.id.textview_section;
      TextView textviewSection = ViewBindings.findChildViewById(rootView, id);
      if (textviewSection == null) {
        break missingId;
      }

      id = R.id.textview_syllabus;
      TextView textviewSyllabus = ViewBindings.findChildViewById(rootView, id);
      if (textviewSyllabus == null) {
        break missingId;
      }

      id = R.id.textview_time;
      TextView textviewTime = ViewBindings.findChildViewById(rootView, id);
      if (textviewTime == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView; any other root type fails here with
      // ClassCastException.
      return new DialogClassTestDetailsBinding((ScrollView) rootView, textviewClass, textviewDate,
          textviewSection, textviewSyllabus, textviewTime);
    }
    // Converts the numeric ID into its resource name, so the message names the view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
