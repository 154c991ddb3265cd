/*
 * Holds typed references to the five text views of one all_school_list_item row: class, section,
 * total, present and absent student counts. The inflate overloads end in bind, which resolves all
 * five by id before building the object. A constructed instance has no null fields, and a row
 * layout missing any of the ids makes bind throw with that id's resource name.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;

public final class AllSchoolListItemBinding implements ViewBinding {
  /**
   * The row's top view, cast to LinearLayout in bind and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * All five fields are TextView, so the layout may use any TextView subclass for them; each count
   * is shown as text and this class sets no values.
   */
  @NonNull
  public final TextView absentStudentsTv;

  @NonNull
  public final TextView classTv;

  @NonNull
  public final TextView presentStudentsTv;

  @NonNull
  public final TextView sectionTv;

  @NonNull
  public final TextView totalStudentsTv;

  private AllSchoolListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView absentStudentsTv, @NonNull TextView classTv,
      @NonNull TextView presentStudentsTv, @NonNull TextView sectionTv,
      @NonNull TextView totalStudentsTv) {
    this.rootView = rootView;
    this.absentStudentsTv = absentStudentsTv;
    this.classTv = classTv;
    this.presentStudentsTv = presentStudentsTv;
    this.sectionTv = sectionTv;
    this.totalStudentsTv = totalStudentsTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AllSchoolListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row gets no container layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AllSchoolListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters. With attachToParent false, as is usual for
    // list rows, the root stays detached; with true, addView attaches it and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.all_school_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AllSchoolListItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its id can be reported.
    int id;
    missingId: {
      // Layout ids are snake case with a _tv suffix (absent_students_tv), while the fields are
      // camel case with Tv, so the two names differ when searching the layout.
      id = R.id.absent_students_tv;
      TextView absentStudentsTv = ViewBindings.findChildViewById(rootView, id);
      if (absentStudentsTv == null) {
        break missingId;
      }

      id = R.id.class_tv;
      TextView classTv = ViewBindings.findChildViewById(rootView, id);
      if (classTv == null) {
        break missingId;
      }

      id = R.id.present_students_tv;
      TextView presentStudentsTv = ViewBindings.findChildViewById(rootView, id);
      if (presentStudentsTv == null) {
        break missingId;
      }

      id = R.id.section_tv;
      TextView sectionTv = ViewBindings.findChildViewById(rootView, id);
      if (sectionTv == null) {
        break missingId;
      }

      id = R.id.total_students_tv;
      TextView totalStudentsTv = ViewBindings.findChildViewById(rootView, id);
      if (totalStudentsTv == null) {
        break missingId;
      }

      // All five lookups passed; the cast still throws ClassCastException if the row's top view is
      // not a LinearLayout.
      return new AllSchoolListItemBinding((LinearLayout) rootView, absentStudentsTv, classTv,
          presentStudentsTv, sectionTv, totalStudentsTv);
    }
    // id holds the first id in field order whose lookup returned null; for example, if class_tv
    // and section_tv are both missing, only class_tv is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
