/*
 * Gives typed, non-null access to the controls of an exam-entry layout with a LinearLayout root:
 * two autocomplete fields, four text inputs and a submit button. Callers either inflate the layout
 * through the inflate overloads or wrap an existing view with bind, and both routes end in bind.
 * bind resolves each control by ID and only then calls the private constructor. A binding
 * therefore has every field set or is never created, because any missing control aborts with a
 * NullPointerException that names the absent ID.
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
 * Binding Class for Dialog Add Exam Layout-File
 */
public final class DialogAddExamBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it typed as a LinearLayout rather than a plain
   * View.
   */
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
  public final TextInputEditText edittextSubject;

  @NonNull
  public final TextInputEditText edittextSyllabus;

  @NonNull
  public final TextInputEditText edittextTime;

  private DialogAddExamBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteTextView autocompleteClass,
      @NonNull AutoCompleteTextView autocompleteSection, @NonNull Button buttonSubmit,
      @NonNull TextInputEditText edittextDate, @NonNull TextInputEditText edittextSubject,
      @NonNull TextInputEditText edittextSyllabus, @NonNull TextInputEditText edittextTime) {
    this.rootView = rootView;
    this.autocompleteClass = autocompleteClass;
    this.autocompleteSection = autocompleteSection;
    this.buttonSubmit = buttonSubmit;
    this.edittextDate = edittextDate;
    this.edittextSubject = edittextSubject;
    this.edittextSyllabus = edittextSyllabus;
    this.edittextTime = edittextTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddExamBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below keeps attaching under this method's control,
    // while parent still shapes the root's layout parameters. If attachToParent is true and parent
    // is null, the call throws at addView.
    View root = inflater.inflate(R.layout.dialog_add_exam, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddExamBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order: class, section, submit, date, subject, syllabus, time. id is
    // updated before each one, so a break reports the first missing control. For example, a layout
    // lacking both date and time reports edittext_date.
    missingId: {
      id = R.id.autocomplete_class;
      // The generic return is cast to AutoCompleteTextView on assignment, so a view with this ID
      // but another type raises ClassCastException instead of returning null.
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

      id = R.id.edittext_subject;
      TextInputEditText edittextSubject = ViewBindings.findChildViewById(rootView, id);
      if (edittextSubject == null) {
        break missingId;
      }

      id = R.id.edittext_syllabus;
      TextInputEditText edittextSyllabus = ViewBindings.findChildViewById(rootView, id);
      if (edittextSyllabus == null) {
        break missingId;
      }

      id = R.id.edittext_time;
      TextInputEditText edittextTime = ViewBindings.findChildViewById(rootView, id);
      if (edittextTime == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. The root must be a LinearLayout or this cast
      // throws.
      return new DialogAddExamBinding((LinearLayout) rootView, autocompleteClass,
          autocompleteSection, buttonSubmit, edittextDate, edittextSubject, edittextSyllabus,
          edittextTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
