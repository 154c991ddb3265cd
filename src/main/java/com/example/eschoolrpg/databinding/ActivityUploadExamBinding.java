/*
 * Holds typed references to the views of the activity_upload_exam layout: a title field, a
 * file-select button, a preview image and an upload button. The inflate overloads end in bind,
 * which resolves all four views by id before building the object, so no field of an instance is
 * null. A layout lacking one of the ids makes bind throw with that id's resource name.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;

public final class ActivityUploadExamBinding implements ViewBinding {
  /**
   * Outermost view of the layout, cast to LinearLayout in bind and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonSelectFile;

  @NonNull
  public final Button buttonUploadExam;

  @NonNull
  public final ImageView examFilePreview;

  @NonNull
  public final EditText examTitle;

  private ActivityUploadExamBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonSelectFile, @NonNull Button buttonUploadExam,
      @NonNull ImageView examFilePreview, @NonNull EditText examTitle) {
    this.rootView = rootView;
    this.buttonSelectFile = buttonSelectFile;
    this.buttonUploadExam = buttonUploadExam;
    this.examFilePreview = examFilePreview;
    this.examTitle = examTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUploadExamBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root unattached and without container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUploadExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters during inflation; the addView below does the
    // attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_upload_exam, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUploadExamBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its id can be reported.
    int id;
    missingId: {
      id = R.id.buttonSelectFile;
      Button buttonSelectFile = ViewBindings.findChildViewById(rootView, id);
      if (buttonSelectFile == null) {
        break missingId;
      }

      id = R.id.buttonUploadExam;
      Button buttonUploadExam = ViewBindings.findChildViewById(rootView, id);
      if (buttonUploadExam == null) {
        break missingId;
      }

      id = R.id.examFilePreview;
      ImageView examFilePreview = ViewBindings.findChildViewById(rootView, id);
      if (examFilePreview == null) {
        break missingId;
      }

      id = R.id.examTitle;
      EditText examTitle = ViewBindings.findChildViewById(rootView, id);
      if (examTitle == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException if the layout's top view is another type,
      // even though every child lookup passed.
      return new ActivityUploadExamBinding((LinearLayout) rootView, buttonSelectFile,
          buttonUploadExam, examFilePreview, examTitle);
    }
    // id is the first id, in field order, whose lookup returned null. getResourceName turns it
    // into a package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
