/*
 * Binds dialog_generate_report, whose LinearLayout root holds a cancel button, a PDF-generation
 * button and month and year spinners. inflate creates the layout and hands its root to bind. bind
 * finds the four views in order and only then calls the private constructor, so every field is set
 * and non-null. getRoot returns the LinearLayout for a dialog to show.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;

public final class DialogGenerateReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonGeneratePdf;

  @NonNull
  public final Spinner spinnerMonth;

  @NonNull
  public final Spinner spinnerYear;

  private DialogGenerateReportBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonGeneratePdf,
      @NonNull Spinner spinnerMonth, @NonNull Spinner spinnerYear) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonGeneratePdf = buttonGeneratePdf;
    this.spinnerMonth = spinnerMonth;
    this.spinnerYear = spinnerYear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGenerateReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attaching off.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGenerateReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the LinearLayout root that bind expects
    // instead of the parent.
    View root = inflater.inflate(R.layout.dialog_generate_report, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGenerateReportBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is missing.
    int id;
    // Order is cancel button, generate-PDF button, month spinner, year spinner. Example: if both
    // buttons exist but spinner_month does not, id is R.id.spinner_month when the block is left,
    // and spinner_year is never checked.
    missingId: {
      id = R.id.button_cancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_generate_pdf;
      Button buttonGeneratePdf = ViewBindings.findChildViewById(rootView, id);
      if (buttonGeneratePdf == null) {
        break missingId;
      }

      id = R.id.spinner_month;
      Spinner spinnerMonth = ViewBindings.findChildViewById(rootView, id);
      if (spinnerMonth == null) {
        break missingId;
      }

      id = R.id.spinner_year;
      Spinner spinnerYear = ViewBindings.findChildViewById(rootView, id);
      if (spinnerYear == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; a different root type throws ClassCastException at this
      // point.
      return new DialogGenerateReportBinding((LinearLayout) rootView, buttonCancel,
          buttonGeneratePdf, spinnerMonth, spinnerYear);
    }
    // Builds the error from the resource name of whichever ID id held at the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
