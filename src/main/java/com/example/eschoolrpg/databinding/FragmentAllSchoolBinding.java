/*
 * Binds the fragment_all_school layout to typed fields: a LinearLayout root holding a ListView, a
 * progress bar, a no-data text view and four text views named for totals. Callers either inflate
 * the layout, which then passes the new tree to bind, or call bind on a tree they already have.
 * bind looks up each required child by id in a fixed order and throws a NullPointerException
 * naming the first id it cannot find. As a result, an instance exists only when all seven children
 * were found.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;

/**
 * Holds references to one inflated tree; every field is final and set once in the private
 * constructor, so instances come only from inflate or bind.
 */
public final class FragmentAllSchoolBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView allSchoolListView;

  @NonNull
  public final TextView noDataTextView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView totalAbsentTv;

  @NonNull
  public final TextView totalClassesTv;

  @NonNull
  public final TextView totalPresentTv;

  @NonNull
  public final TextView totalStudentsTv;

  private FragmentAllSchoolBinding(@NonNull LinearLayout rootView,
      @NonNull ListView allSchoolListView, @NonNull TextView noDataTextView,
      @NonNull ProgressBar progressBar, @NonNull TextView totalAbsentTv,
      @NonNull TextView totalClassesTv, @NonNull TextView totalPresentTv,
      @NonNull TextView totalStudentsTv) {
    this.rootView = rootView;
    this.allSchoolListView = allSchoolListView;
    this.noDataTextView = noDataTextView;
    this.progressBar = progressBar;
    this.totalAbsentTv = totalAbsentTv;
    this.totalClassesTv = totalClassesTv;
    this.totalPresentTv = totalPresentTv;
    this.totalStudentsTv = totalStudentsTv;
  }

  /**
   * Returns the LinearLayout that bind received and cast, the top of the bound tree.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllSchoolBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout params from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllSchoolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater never attaches by itself, while a non-null parent still
    // supplies layout params for the root. Attaching happens below only when asked, so
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_all_school, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllSchoolBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id in id before searching, so when a check breaks out of this block, id
    // still names the view that was missing.
    missingId: {
      id = R.id.all_school_list_view;
      ListView allSchoolListView = ViewBindings.findChildViewById(rootView, id);
      if (allSchoolListView == null) {
        break missingId;
      }

      id = R.id.noDataTextView;
      TextView noDataTextView = ViewBindings.findChildViewById(rootView, id);
      if (noDataTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.total_absent_tv;
      TextView totalAbsentTv = ViewBindings.findChildViewById(rootView, id);
      if (totalAbsentTv == null) {
        break missingId;
      }

      id = R.id.total_classes_tv;
      TextView totalClassesTv = ViewBindings.findChildViewById(rootView, id);
      if (totalClassesTv == null) {
        break missingId;
      }

      id = R.id.total_present_tv;
      TextView totalPresentTv = ViewBindings.findChildViewById(rootView, id);
      if (totalPresentTv == null) {
        break missingId;
      }

      id = R.id.total_students_tv;
      TextView totalStudentsTv = ViewBindings.findChildViewById(rootView, id);
      if (totalStudentsTv == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the given tree is not a LinearLayout, even when
      // every child was found.
      return new FragmentAllSchoolBinding((LinearLayout) rootView, allSchoolListView, noDataTextView,
          progressBar, totalAbsentTv, totalClassesTv, totalPresentTv, totalStudentsTv);
    }
    // Reached only by a break. For example, a tree without total_present_tv passes the first five
    // lookups and ends with the message "Missing required view with ID: " followed by that id's
    // full resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
