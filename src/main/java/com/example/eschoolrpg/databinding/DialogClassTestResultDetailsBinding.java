/*
 * Holds the five text views of dialog_class_test_result_details, including a marks field that the
 * class test details binding does not have. inflate builds the layout and passes its root to bind,
 * and bind can also wrap a tree built elsewhere. All fields are set once in the private
 * constructor, which bind reaches only after all five lookups return a view, so holders can use
 * any field without a null check. getRoot exposes the ScrollView for the dialog to show.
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

public final class DialogClassTestResultDetailsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView textviewClass;

  @NonNull
  public final TextView textviewDate;

  @NonNull
  public final TextView textviewMarks;

  @NonNull
  public final TextView textviewSection;

  @NonNull
  public final TextView textviewTime;

  private DialogClassTestResultDetailsBinding(@NonNull ScrollView rootView,
      @NonNull TextView textviewClass, @NonNull TextView textviewDate,
      @NonNull TextView textviewMarks, @NonNull TextView textviewSection,
      @NonNull TextView textviewTime) {
    this.rootView = rootView;
    this.textviewClass = textviewClass;
    this.textviewDate = textviewDate;
    this.textviewMarks = textviewMarks;
    this.textviewSection = textviewSection;
    this.textviewTime = textviewTime;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogClassTestResultDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given a container's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogClassTestResultDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the returned view is the layout root and not
    // the parent. The parent only supplies layout params here.
    View root = inflater.inflate(R.layout.dialog_class_test_result_details, parent, false);
    // addView is called on parent without a check, so callers that pass true must also pass a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogClassTestResultDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is missing.
    int id;
    // Lookups run in the fixed order class, date, marks, section, time. Example: with date and
    // marks present but class absent, the break happens at once with id equal to
    // R.id.textview_class.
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

      id = R.id.textview_marks;
      TextView textviewMarks = ViewBindings.findChildViewById(rootView, id);
      if (textviewMarks == null) {
        break missingId;
      }

      id = R.id.textview_section;
      TextView textviewSection = ViewBindings.findChildViewById(rootView, id);
      if (textviewSection == null) {
        break missingId;
      }

      id = R.id.textview_time;
      TextView textviewTime = ViewBindings.findChildViewById(rootView, id);
      if (textviewTime == null) {
        break missingId;
      }

      // The root must be a ScrollView, or this cast throws ClassCastException even after every
      // child was found.
      return new DialogClassTestResultDetailsBinding((ScrollView) rootView, textviewClass,
          textviewDate, textviewMarks, textviewSection, textviewTime);
    }
    // The resource name, not the raw integer, goes into the message so the failing ID can be read.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
