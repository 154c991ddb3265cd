/*
 * Binds the fragment_by_class layout to typed fields: two LinearLayouts, two
 * AutoCompleteTextViews, two text views, a progress bar and a RecyclerView under a
 * ConstraintLayout root. inflate produces the view tree and delegates to bind, which checks the
 * eight children one at a time in declaration order. The first absent id stops the search and is
 * reported in a NullPointerException. Later children are then never looked up, and no partial
 * binding is returned.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;

public final class FragmentByClassBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout classSectionLayout;

  @NonNull
  public final AutoCompleteTextView classSpinnerReport;

  @NonNull
  public final LinearLayout listHeader;

  @NonNull
  public final TextView noDataTextView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recView2;

  @NonNull
  public final AutoCompleteTextView sectionSpinnerReport;

  @NonNull
  public final TextView selectClass;

  /**
   * Takes views that bind has already checked; the parameters follow the same order as the fields.
   */
  private FragmentByClassBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout classSectionLayout,
      @NonNull AutoCompleteTextView classSpinnerReport, @NonNull LinearLayout listHeader,
      @NonNull TextView noDataTextView, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recView2, @NonNull AutoCompleteTextView sectionSpinnerReport,
      @NonNull TextView selectClass) {
    this.rootView = rootView;
    this.classSectionLayout = classSectionLayout;
    this.classSpinnerReport = classSpinnerReport;
    this.listHeader = listHeader;
    this.noDataTextView = noDataTextView;
    this.progressBar = progressBar;
    this.recView2 = recView2;
    this.sectionSpinnerReport = sectionSpinnerReport;
    this.selectClass = selectClass;
  }

  /**
   * Returns the same ConstraintLayout that was cast in bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentByClassBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the result is detached and must be added to a container by
    // the caller if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentByClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent is used here only for layout params; attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_by_class, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentByClassBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id of the lookup in progress, which the error path after this block
    // depends on.
    missingId: {
      id = R.id.class_section_layout;
      LinearLayout classSectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (classSectionLayout == null) {
        break missingId;
      }

      id = R.id.class_spinner_report;
      AutoCompleteTextView classSpinnerReport = ViewBindings.findChildViewById(rootView, id);
      if (classSpinnerReport == null) {
        break missingId;
      }

      id = R.id.list_header;
      LinearLayout listHeader = ViewBindings.findChildViewById(rootView, id);
      if (listHeader == null) {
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

      // The lookup result is cast to RecyclerView at this assignment, so a view with this id of
      // another type causes a ClassCastException rather than the missing-view error.
      id = R.id.recView2;
      RecyclerView recView2 = ViewBindings.findChildViewById(rootView, id);
      if (recView2 == null) {
        break missingId;
      }

      id = R.id.section_spinner_report;
      AutoCompleteTextView sectionSpinnerReport = ViewBindings.findChildViewById(rootView, id);
      if (sectionSpinnerReport == null) {
        break missingId;
      }

      id = R.id.selectClass;
      TextView selectClass = ViewBindings.findChildViewById(rootView, id);
      if (selectClass == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the tree's top view is not a ConstraintLayout.
      return new FragmentByClassBinding((ConstraintLayout) rootView, classSectionLayout,
          classSpinnerReport, listHeader, noDataTextView, progressBar, recView2,
          sectionSpinnerReport, selectClass);
    }
    // Example: a layout lacking section_spinner_report passes the first six checks, then breaks
    // with id set to that view's id, and the exception message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
