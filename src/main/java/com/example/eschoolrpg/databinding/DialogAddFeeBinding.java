/*
 * Binds the six EditText inputs of a fee-entry form whose root is a ScrollView: due date,
 * installment name, notes, paid amount, payment mode and total amount. Instances are created only
 * through bind, either directly or after inflate, and only when all six inputs are present.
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
 * Binding Class for Dialog Add Fee Layout-File
 */
public final class DialogAddFeeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText etDueDate;

  @NonNull
  public final EditText etInstallmentName;

  @NonNull
  public final EditText etNotes;

  @NonNull
  public final EditText etPaidAmount;

  @NonNull
  public final EditText etPaymentMode;

  @NonNull
  public final EditText etTotalAmount;

  /**
   * Private, so every instance comes from bind with arguments that have already passed the null
   * checks.
   */
  private DialogAddFeeBinding(@NonNull ScrollView rootView, @NonNull EditText etDueDate,
      @NonNull EditText etInstallmentName, @NonNull EditText etNotes,
      @NonNull EditText etPaidAmount, @NonNull EditText etPaymentMode,
      @NonNull EditText etTotalAmount) {
    this.rootView = rootView;
    this.etDueDate = etDueDate;
    this.etInstallmentName = etInstallmentName;
    this.etNotes = etNotes;
    this.etPaidAmount = etPaidAmount;
    this.etPaymentMode = etPaymentMode;
    this.etTotalAmount = etTotalAmount;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddFeeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, so the view comes back detached and
    // without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddFeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. The flag is honoured by the explicit addView below, which
    // needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.dialog_add_fee, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddFeeBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block to the shared error path. Because id
    // was assigned just before that lookup, it identifies the missing input.
    missingId: {
      id = R.id.et_due_date;
      EditText etDueDate = ViewBindings.findChildViewById(rootView, id);
      if (etDueDate == null) {
        break missingId;
      }

      id = R.id.et_installment_name;
      EditText etInstallmentName = ViewBindings.findChildViewById(rootView, id);
      if (etInstallmentName == null) {
        break missingId;
      }

      id = R.id.et_notes;
      EditText etNotes = ViewBindings.findChildViewById(rootView, id);
      if (etNotes == null) {
        break missingId;
      }

      id = R.id.et_paid_amount;
      EditText etPaidAmount = ViewBindings.findChildViewById(rootView, id);
      if (etPaidAmount == null) {
        break missingId;
      }

      id = R.id.et_payment_mode;
      EditText etPaymentMode = ViewBindings.findChildViewById(rootView, id);
      if (etPaymentMode == null) {
        break missingId;
      }

      id = R.id.et_total_amount;
      EditText etTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (etTotalAmount == null) {
        break missingId;
      }

      // Casting the root to ScrollView throws ClassCastException if bind receives a view of
      // another type, even when all six children were found.
      return new DialogAddFeeBinding((ScrollView) rootView, etDueDate, etInstallmentName, etNotes,
          etPaidAmount, etPaymentMode, etTotalAmount);
    }
    // getResourceName yields a name of the form package:id/entry. For example, when only the notes
    // field is absent, the name ends in id/et_notes.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
