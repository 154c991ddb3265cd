/*
 * Gives typed access to the fees-management screen: a root LinearLayout and eight child views,
 * among them three text inputs, a load button, a list and a summary label. inflate builds the tree
 * from R.layout.activity_fees_management and hands it to bind. bind can also be called on a tree
 * that was inflated elsewhere. bind finds all eight views before the private constructor runs, so
 * no instance exists with a null field. A missing view raises a NullPointerException that names
 * its resource instead.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Every field is final and is set once by the private constructor, which in this class only bind
 * calls.
 */
public final class ActivityFeesManagementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLoadFees;

  @NonNull
  public final TextInputEditText etClassName;

  @NonNull
  public final TextInputEditText etSectionName;

  @NonNull
  public final TextInputEditText etSrNo;

  @NonNull
  public final FloatingActionButton fabAddFee;

  @NonNull
  public final RecyclerView rvFeesRecords;

  @NonNull
  public final MaterialToolbar toolbarFees;

  @NonNull
  public final TextView tvFeesSummary;

  private ActivityFeesManagementBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnLoadFees, @NonNull TextInputEditText etClassName,
      @NonNull TextInputEditText etSectionName, @NonNull TextInputEditText etSrNo,
      @NonNull FloatingActionButton fabAddFee, @NonNull RecyclerView rvFeesRecords,
      @NonNull MaterialToolbar toolbarFees, @NonNull TextView tvFeesSummary) {
    this.rootView = rootView;
    this.btnLoadFees = btnLoadFees;
    this.etClassName = etClassName;
    this.etSectionName = etSectionName;
    this.etSrNo = etSrNo;
    this.fabAddFee = fabAddFee;
    this.rvFeesRecords = rvFeesRecords;
    this.toolbarFees = toolbarFees;
    this.tvFeesSummary = tvFeesSummary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view given to bind, already cast to LinearLayout there.
    return rootView;
  }

  /**
   * With a null parent, the root is attached nowhere and gets no layout params from a container.
   */
  @NonNull
  public static ActivityFeesManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeesManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here, so the inflater returns the layout's root rather than
    // parent. parent still lets the root's layout params be built, and the code below attaches the
    // root by hand.
    View root = inflater.inflate(R.layout.activity_fees_management, parent, false);
    // When attachToParent is true, parent must not be null; otherwise addView is called on null
    // and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeesManagementBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends the block
    // and its id is reported.
    int id;
    // A failed check breaks out with id still holding the id just tried. For example, if
    // et_section_name is absent, the first three lookups set id in turn and the error names
    // et_section_name.
    missingId: {
      id = R.id.btn_load_fees;
      Button btnLoadFees = ViewBindings.findChildViewById(rootView, id);
      if (btnLoadFees == null) {
        break missingId;
      }

      id = R.id.et_class_name;
      TextInputEditText etClassName = ViewBindings.findChildViewById(rootView, id);
      if (etClassName == null) {
        break missingId;
      }

      id = R.id.et_section_name;
      TextInputEditText etSectionName = ViewBindings.findChildViewById(rootView, id);
      if (etSectionName == null) {
        break missingId;
      }

      id = R.id.et_sr_no;
      TextInputEditText etSrNo = ViewBindings.findChildViewById(rootView, id);
      if (etSrNo == null) {
        break missingId;
      }

      id = R.id.fab_add_fee;
      FloatingActionButton fabAddFee = ViewBindings.findChildViewById(rootView, id);
      if (fabAddFee == null) {
        break missingId;
      }

      id = R.id.rv_fees_records;
      RecyclerView rvFeesRecords = ViewBindings.findChildViewById(rootView, id);
      if (rvFeesRecords == null) {
        break missingId;
      }

      id = R.id.toolbar_fees;
      MaterialToolbar toolbarFees = ViewBindings.findChildViewById(rootView, id);
      if (toolbarFees == null) {
        break missingId;
      }

      id = R.id.tv_fees_summary;
      TextView tvFeesSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvFeesSummary == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new ActivityFeesManagementBinding((LinearLayout) rootView, btnLoadFees, etClassName,
          etSectionName, etSrNo, fabAddFee, rvFeesRecords, toolbarFees, tvFeesSummary);
    }
    // getResourceName turns the numeric id into its readable package:type/entry form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
