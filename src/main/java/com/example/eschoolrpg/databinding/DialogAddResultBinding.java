/*
 * Gives typed access to the seven controls of a result-entry layout with a LinearLayout root:
 * class and section autocomplete fields, date, marks, subject and time inputs, and a submit
 * button. Whether the view is created by an inflate overload or passed in, bind does the lookups.
 * It returns a fully populated binding, or throws a NullPointerException naming the first control
 * it could not find.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Binding Class for Dialog Add Result Layout-File
 */
public final class DialogAddResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoCompleteTextView autocompleteClass;

  @NonNull
  public final AutoCompleteTextView autocompleteSection;

  @NonNull
  public final Button buttonSubmit;

  @NonNull
  public final TextInputEditText edittextDate;

  @NonNull
  public final TextInputEditText edittextMarks;

  @NonNull
  public final TextInputEditText edittextSubject;

  @NonNull
  public final TextInputEditText edittextTime;

  /**
   * Private, so instances come only from bind, which passes each argument after it has passed the
   * null check.
   */
  private DialogAddResultBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteTextView autocompleteClass,
      @NonNull AutoCompleteTextView autocompleteSection, @NonNull Button buttonSubmit,
      @NonNull TextInputEditText edittextDate, @NonNull TextInputEditText edittextMarks,
      @NonNull TextInputEditText edittextSubject, @NonNull TextInputEditText edittextTime) {
    this.rootView = rootView;
    this.autocompleteClass = autocompleteClass;
    this.autocompleteSection = autocompleteSection;
    this.buttonSubmit = buttonSubmit;
    this.edittextDate = edittextDate;
    this.edittextMarks = edittextMarks;
    this.edittextSubject = edittextSubject;
    this.edittextTime = edittextTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, producing a detached root with no
    // container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view here; attaching is done by addView below. A true
    // attachToParent therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_add_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddResultBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow the order class, section, submit, date, marks, subject, time. id is updated
    // before each one, so a layout lacking both edittext_marks and edittext_time reports
    // edittext_marks.
    missingId: {
      id = R.id.autocomplete_class;
      AutoCompleteTextView autocompleteClass = ViewBindings.findChildViewById(rootView, id);
      if (autocompleteClass == null) {
        break missingId;
      }

      id = R.id.autocomplete_section;
      AutoCompleteTextView autocompleteSection = ViewBindings.findChildViewById(rootView, id);
      if (autocompleteSection == null) {
        break missingId;
      }

      id = R.id.button_submit;
      Button buttonSubmit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.edittext_date;
      TextInputEditText edittextDate = ViewBindings.findChildViewById(rootView, id);
      if (edittextDate == null) {
        break missingId;
      }

      id = R.id.edittext_marks;
      // The assignment casts the found view to TextInputEditText, so a different view type with
      // this ID throws ClassCastException.
      TextInputEditText edittextMarks = ViewBindings.findChildViewById(rootView, id);
      if (edittextMarks == null) {
        break missingId;
      }

      id = R.id.edittext_subject;
      TextInputEditText edittextSubject = ViewBindings.findChildViewById(rootView, id);
      if (edittextSubject == null) {
        break missingId;
      }

      id = R.id.edittext_time;
      TextInputEditText edittextTime = ViewBindings.findChildViewById(rootView, id);
      if (edittextTime == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. The root must be a LinearLayout or the cast
      // throws.
      return new DialogAddResultBinding((LinearLayout) rootView, autocompleteClass,
          autocompleteSection, buttonSubmit, edittextDate, edittextMarks, edittextSubject,
          edittextTime);
    }
    // id still holds the failed lookup's ID here, so the resource name in the message identifies
    // exactly which control was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
