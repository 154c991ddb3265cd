/*
 * Exposes the five EditText inputs of a fee-template form under a ScrollView root: amount, due
 * date, fee name, notes and payment mode. Both inflate overloads funnel into bind, which looks up
 * each input by ID in that order. It builds the binding only after all five are found and
 * otherwise throws a NullPointerException that names the first missing ID.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;

/**
 * Binding Class for Dialog Add Fee Template Layout-File
 */
public final class DialogAddFeeTemplateBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText etTemplateAmount;

  @NonNull
  public final EditText etTemplateDueDate;

  @NonNull
  public final EditText etTemplateFeeName;

  @NonNull
  public final EditText etTemplateNotes;

  @NonNull
  public final EditText etTemplatePaymentMode;

  /**
   * Private; bind is the only caller and passes only views it has confirmed are non-null.
   */
  private DialogAddFeeTemplateBinding(@NonNull ScrollView rootView,
      @NonNull EditText etTemplateAmount, @NonNull EditText etTemplateDueDate,
      @NonNull EditText etTemplateFeeName, @NonNull EditText etTemplateNotes,
      @NonNull EditText etTemplatePaymentMode) {
    this.rootView = rootView;
    this.etTemplateAmount = etTemplateAmount;
    this.etTemplateDueDate = etTemplateDueDate;
    this.etTemplateFeeName = etTemplateFeeName;
    this.etTemplateNotes = etTemplateNotes;
    this.etTemplatePaymentMode = etTemplatePaymentMode;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddFeeTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment, leaving the returned root
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddFeeTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation does not attach the view. When attachToParent is true, the root is added to parent
    // afterwards, and a null parent then fails with NullPointerException.
    View root = inflater.inflate(R.layout.dialog_add_fee_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddFeeTemplateBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so the error path reports exactly the first input not
    // found. For example, a layout without both et_template_due_date and et_template_notes reports
    // the due-date ID.
    missingId: {
      id = R.id.et_template_amount;
      EditText etTemplateAmount = ViewBindings.findChildViewById(rootView, id);
      if (etTemplateAmount == null) {
        break missingId;
      }

      id = R.id.et_template_due_date;
      EditText etTemplateDueDate = ViewBindings.findChildViewById(rootView, id);
      if (etTemplateDueDate == null) {
        break missingId;
      }

      id = R.id.et_template_fee_name;
      EditText etTemplateFeeName = ViewBindings.findChildViewById(rootView, id);
      if (etTemplateFeeName == null) {
        break missingId;
      }

      id = R.id.et_template_notes;
      EditText etTemplateNotes = ViewBindings.findChildViewById(rootView, id);
      if (etTemplateNotes == null) {
        break missingId;
      }

      id = R.id.et_template_payment_mode;
      EditText etTemplatePaymentMode = ViewBindings.findChildViewById(rootView, id);
      if (etTemplatePaymentMode == null) {
        break missingId;
      }

      // Reached only after every lookup succeeds, so each public field is non-null. The root must
      // be a ScrollView or the cast throws ClassCastException.
      return new DialogAddFeeTemplateBinding((ScrollView) rootView, etTemplateAmount,
          etTemplateDueDate, etTemplateFeeName, etTemplateNotes, etTemplatePaymentMode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
