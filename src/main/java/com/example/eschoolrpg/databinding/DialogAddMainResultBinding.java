/*
 * Provides typed references to the controls of a result-entry layout with a LinearLayout root:
 * class and section autocomplete fields, a result-name input, a RecyclerView of result details,
 * and buttons to add a subject and to submit. A binding comes from bind, called either directly on
 * an existing view or after one of the inflate overloads creates the view. bind resolves the six
 * controls one by one and stops at the first absent one with a NullPointerException carrying its
 * resource name. As a result, a constructed binding never holds a null field.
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
 * Binding Class for Dialog Add Main Result Layout-File
 */
public final class DialogAddMainResultBinding implements ViewBinding {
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
  public final TextInputEditText edittextResultName;

  @NonNull
  public final RecyclerView recyclerviewResultDetails;

  private DialogAddMainResultBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteTextView autocompleteClass,
      @NonNull AutoCompleteTextView autocompleteSection, @NonNull Button buttonAddSubject,
      @NonNull Button buttonSubmit, @NonNull TextInputEditText edittextResultName,
      @NonNull RecyclerView recyclerviewResultDetails) {
    this.rootView = rootView;
    this.autocompleteClass = autocompleteClass;
    this.autocompleteSection = autocompleteSection;
    this.buttonAddSubject = buttonAddSubject;
    this.buttonSubmit = buttonSubmit;
    this.edittextResultName = edittextResultName;
    this.recyclerviewResultDetails = recyclerviewResultDetails;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddMainResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddMainResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; the optional attach happens in the explicit addView
    // below. If attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.dialog_add_main_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddMainResultBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so breaking out of this block leaves it pointing at the
    // first control that is missing.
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

      id = R.id.edittext_result_name;
      TextInputEditText edittextResultName = ViewBindings.findChildViewById(rootView, id);
      if (edittextResultName == null) {
        break missingId;
      }

      id = R.id.recyclerview_result_details;
      // The generic result is cast to RecyclerView on assignment. A view with this ID but a
      // different type throws ClassCastException rather than being treated as missing.
      RecyclerView recyclerviewResultDetails = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewResultDetails == null) {
        break missingId;
      }

      // The private constructor is called only here, after all six checks pass. A root that is not
      // a LinearLayout makes the cast throw.
      return new DialogAddMainResultBinding((LinearLayout) rootView, autocompleteClass,
          autocompleteSection, buttonAddSubject, buttonSubmit, edittextResultName,
          recyclerviewResultDetails);
    }
    // Converts the numeric ID into a readable name of the form package:id/entry, for example one
    // ending in id/recyclerview_result_details.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
