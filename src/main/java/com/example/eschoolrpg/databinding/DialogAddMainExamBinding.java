/*
 * Binds the controls of a dialog for entering a main exam: class and section autocomplete fields,
 * an exam-name input, a RecyclerView for per-subject details, and buttons to add a subject and to
 * submit. Inflating through either overload and binding an existing view both go through bind.
 * bind checks each ID in the order the fields are declared and constructs the binding only when
 * all six controls exist. The RecyclerView is handed out as found; nothing here sets an adapter or
 * layout manager on it.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Binding Class for Dialog Add Main Exam Layout-File
 */
public final class DialogAddMainExamBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoCompleteTextView autocompleteClass;

  @NonNull
  public final AutoCompleteTextView autocompleteSection;

  @NonNull
  public final Button buttonAddSubject;

  @NonNull
  public final Button buttonSubmit;

  @NonNull
  public final TextInputEditText edittextExamName;

  @NonNull
  public final RecyclerView recyclerviewExamDetails;

  private DialogAddMainExamBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteTextView autocompleteClass,
      @NonNull AutoCompleteTextView autocompleteSection, @NonNull Button buttonAddSubject,
      @NonNull Button buttonSubmit, @NonNull TextInputEditText edittextExamName,
      @NonNull RecyclerView recyclerviewExamDetails) {
    this.rootView = rootView;
    this.autocompleteClass = autocompleteClass;
    this.autocompleteSection = autocompleteSection;
    this.buttonAddSubject = buttonAddSubject;
    this.buttonSubmit = buttonSubmit;
    this.edittextExamName = edittextExamName;
    this.recyclerviewExamDetails = recyclerviewExamDetails;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddMainExamBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent is supplied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddMainExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the root's layout parameters during inflation. Attaching is
    // left to the addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_add_main_exam, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddMainExamBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block gives every lookup one shared failure exit, and id is set before each
    // lookup so that exit knows which control was missing. For example, a layout without
    // button_add_subject reports that ID even if later controls are also absent.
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

      id = R.id.button_add_subject;
      Button buttonAddSubject = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddSubject == null) {
        break missingId;
      }

      id = R.id.button_submit;
      Button buttonSubmit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.edittext_exam_name;
      TextInputEditText edittextExamName = ViewBindings.findChildViewById(rootView, id);
      if (edittextExamName == null) {
        break missingId;
      }

      id = R.id.recyclerview_exam_details;
      // The assignment casts the found view to RecyclerView, so a view of another type with this
      // ID throws ClassCastException instead of reaching the null check.
      RecyclerView recyclerviewExamDetails = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewExamDetails == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The root must be a LinearLayout or this cast
      // throws.
      return new DialogAddMainExamBinding((LinearLayout) rootView, autocompleteClass,
          autocompleteSection, buttonAddSubject, buttonSubmit, edittextExamName,
          recyclerviewExamDetails);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
